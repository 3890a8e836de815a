/*
 * Registers RequestScopedTransaction as a request-scoped bean and builds its instances. The
 * constructor records the bean's types and three suppliers of dependency providers. create()
 * resolves a UserTransaction, a TransactionManager and a TransactionManagerConfiguration, each in
 * its own child creational context, and passes them to the constructor. get(CreationalContext)
 * returns one shared client proxy that is made lazily, and destroy() runs the instance's own
 * destroy(), releases its dependents and logs any failure instead of throwing it.
 */
package io.quarkus.narayana.jta;

import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.Qualifiers;
import io.quarkus.arc.impl.Reflections;
import io.quarkus.arc.impl.UncaughtExceptions;
import io.quarkus.narayana.jta.runtime.TransactionManagerConfiguration;

import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;
import jakarta.transaction.TransactionManager;
import jakarta.transaction.UserTransaction;

import java.lang.reflect.Type;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

import org.jboss.logging.Logger;

public class RequestScopedTransaction_Bean
        implements InjectableBean,
        Supplier {

    /**
     * Immutable set of the bean class and Object; getTypes returns it as is.
     */
    private final Set types;
    /**
     * Starts null and is set at most once, through PROXY_UPDATER, so every caller of proxy() gets
     * the same object.
     */
    private volatile RequestScopedTransaction_ClientProxy proxy;

    /**
     * The updater finds its field by the name "proxy", so renaming that field or dropping its
     * volatile modifier makes class initialization fail.
     */
    private static final AtomicReferenceFieldUpdater PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(RequestScopedTransaction_Bean.class,
            RequestScopedTransaction_ClientProxy.class,
            "proxy");

    /**
     * Reads the volatile field first; only when it is null does it build a candidate and try to
     * install it with compareAndSet. If another thread installed one first, the candidate is
     * dropped and the winner is read back, so racing threads still end up with one proxy.
     */
    private RequestScopedTransaction_ClientProxy proxy() {
        RequestScopedTransaction_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            RequestScopedTransaction_ClientProxy newProxy = new RequestScopedTransaction_ClientProxy("Eal2KzLEQkBmS8kZbPK6P5s6A0k");
            if (PROXY_UPDATER.compareAndSet(this, null, newProxy)) {
                proxy = newProxy;
            } else {
                proxy = this.proxy;
            }
        }
        return proxy;
    }

    /**
     * The suppliers are only called in create(), so the providers they yield are resolved per
     * creation, not when the constructor runs.
     */
    private final Supplier injectProviderSupplier1;
    private final Supplier injectProviderSupplier2;
    private final Supplier injectProviderSupplier3;

    public RequestScopedTransaction_Bean(Supplier injectProviderSupplier1, Supplier injectProviderSupplier2, Supplier injectProviderSupplier3) {
        try {
            // Passing false to Class.forName loads the class through the context class loader
            // without running its static initializers.
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            this.types = Set.<Type>of(Class.forName("io.quarkus.narayana.jta.RequestScopedTransaction", false, cl), Object.class);
            this.injectProviderSupplier1 = injectProviderSupplier1;
            this.injectProviderSupplier2 = injectProviderSupplier2;
            // The third supplier is wrapped with a description of where it is injected: the
            // TransactionManagerConfiguration type, default qualifiers, an empty annotation set,
            // the three-argument constructor found by reflection and index 2, its third parameter.
            // FixedValueSupplier then returns that same wrapper on every get().
            this.injectProviderSupplier3 = new FixedValueSupplier(new CurrentInjectionPointProvider(this, injectProviderSupplier3, Class.forName("io.quarkus.narayana.jta.runtime.TransactionManagerConfiguration", false, cl), Qualifiers.IP_DEFAULT_QUALIFIERS, Set.of(), Reflections.findConstructor(RequestScopedTransaction.class, UserTransaction.class,TransactionManager.class,TransactionManagerConfiguration.class), 2, false));
        } catch (Throwable t) {
            // Rethrows any failure unchanged, including checked exceptions, rather than wrapping
            // it.
            throw rethrow(t);
        }
    }

    /**
     * The order of the three lookups matches the constructor's parameter order. Each child context
     * is tied to the caller's context, so releasing that context in destroy() also releases the
     * dependencies made here.
     */
    public RequestScopedTransaction create(CreationalContext creationalContext) {
        try {
            InjectableReferenceProvider provider1 = (InjectableReferenceProvider) injectProviderSupplier1.get();
            CreationalContextImpl childContext1 = CreationalContextImpl.child(provider1, creationalContext);
            Object userTransaction = ((UserTransaction) provider1.get(childContext1));
            InjectableReferenceProvider provider2 = (InjectableReferenceProvider) injectProviderSupplier2.get();
            CreationalContextImpl childContext2 = CreationalContextImpl.child(provider2, creationalContext);
            Object transactionManager = ((TransactionManager) provider2.get(childContext2));
            InjectableReferenceProvider provider3 = (InjectableReferenceProvider) injectProviderSupplier3.get();
            CreationalContextImpl childContext3 = CreationalContextImpl.child(provider3, creationalContext);
            Object transactionManagerConfiguration = ((TransactionManagerConfiguration) provider3.get(childContext3));
            return new RequestScopedTransaction((UserTransaction) userTransaction,(TransactionManager) transactionManager,(TransactionManagerConfiguration) transactionManagerConfiguration);
        } catch (Exception e) {
            // Runtime exceptions pass through unchanged; checked ones are wrapped in
            // CreationException.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new CreationException(e);
            }
        }
    }

    public void destroy(RequestScopedTransaction instance, CreationalContext creationalContext) {
        try {
            // Unwrapping makes sure destroy() runs on the underlying instance when a client proxy
            // is passed in.
            RequestScopedTransaction target = ClientProxy.unwrap(instance);
            target.destroy();
            // Released only after target.destroy(), so the dependencies are still live while that
            // callback runs.
            creationalContext.release();
        } catch (Throwable t) {
            Logger logger = UncaughtExceptions.LOGGER;
            // With debug on, the throwable goes to the logger, so its stack trace is logged;
            // otherwise only the message and t.toString() are written.
            if (logger.isDebugEnabled()) {
                logger.error("Error occurred while destroying instance of CLASS bean [types=[io.quarkus.narayana.jta.RequestScopedTransaction, java.lang.Object], qualifiers=[@Any, @Default], target=io.quarkus.narayana.jta.RequestScopedTransaction]", t);
            } else {
                logger.error(new StringBuilder().append("Error occurred while destroying instance of CLASS bean [types=[io.quarkus.narayana.jta.RequestScopedTransaction, java.lang.Object], qualifiers=[@Any, @Default], target=io.quarkus.narayana.jta.RequestScopedTransaction]").append(": ").append(t).toString());
            }
        }
    }

    public void destroy(Object instance, CreationalContext creationalContext) {
        // The cast runs outside any try, so an argument of the wrong type throws
        // ClassCastException instead of being logged.
        destroy((RequestScopedTransaction) instance, creationalContext);
    }

    /**
     * Returns the bean itself, which lets the bean serve as its own Supplier.
     */
    public Object get() {
        return this;
    }

    /**
     * Ignores the creational context and always returns the shared proxy; real instances come only
     * from create().
     */
    public RequestScopedTransaction get(CreationalContext creationalContext) {
        return proxy();
    }

    public String getIdentifier() {
        return "Eal2KzLEQkBmS8kZbPK6P5s6A0k";
    }

    public Set getTypes() {
        return types;
    }

    public Class getScope() {
        return RequestScoped.class;
    }

    public Class getBeanClass() {
        return RequestScopedTransaction.class;
    }

    public boolean isSuppressed() {
        return false;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof InjectableBean)) return false;
        // Two beans are equal whenever their identifiers match, whatever their classes, which fits
        // the fixed hashCode below.
        return "Eal2KzLEQkBmS8kZbPK6P5s6A0k".equals(((InjectableBean) o).getIdentifier());
    }

    public int hashCode() {
        return -1028609224;
    }

    public String toString() {
        return Beans.toString(this);
    }

    /**
     * Because the cast to T is unchecked and erased, t is thrown as it is, checked or not. The
     * RuntimeException return type lets callers write "throw rethrow(t)" so the compiler treats
     * that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
