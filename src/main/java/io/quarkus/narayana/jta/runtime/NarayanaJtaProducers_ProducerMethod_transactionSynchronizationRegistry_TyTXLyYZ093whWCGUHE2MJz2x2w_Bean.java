/*
 * Registers an application-scoped bean whose TransactionSynchronizationRegistry comes from the
 * transactionSynchronizationRegistry() producer method of NarayanaJtaProducers. The constructor
 * records the type set and a supplier for the declaring bean's provider. create() gets a declaring
 * instance, calls the producer, rejects a null result and then destroys that declaring instance.
 * Callers of get(CreationalContext) receive one client proxy that is made lazily and shared by all
 * of them.
 */
package io.quarkus.narayana.jta.runtime;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;
import jakarta.enterprise.inject.IllegalProductException;
import jakarta.transaction.NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_ClientProxy;
import jakarta.transaction.TransactionSynchronizationRegistry;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_Bean
        implements InjectableBean,
        Supplier {

    private final Set types;
    /**
     * The object this supplier yields is cast to InjectableReferenceProvider in create() and to
     * InjectableBean in create() and getDeclaringBean(), so it must implement both.
     */
    private final Supplier declaringProviderSupplier;
    private volatile NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_ClientProxy proxy;

    private static final AtomicReferenceFieldUpdater PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_Bean.class,
            NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_ClientProxy.class,
            "proxy");

    /**
     * Lazy, lock-free setup: the first compareAndSet to succeed installs the proxy, and a thread
     * that loses the race reads the winner's proxy back instead of its own.
     */
    private NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_ClientProxy proxy() {
        NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_ClientProxy newProxy = new NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_ClientProxy("lmEKIG6swx5tqVnzBfhCqyhD0w0");
            if (PROXY_UPDATER.compareAndSet(this, null, newProxy)) {
                proxy = newProxy;
            } else {
                proxy = this.proxy;
            }
        }
        return proxy;
    }

    public NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_Bean(Supplier injectProviderSupplier1) {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            // Types
            Set<Type> types = new HashSet<>();
            types.add(Class.forName("jakarta.transaction.TransactionSynchronizationRegistry", false, cl));
            types.add(Object.class);
            // Set.copyOf turns the HashSet into an immutable set, so getTypes never exposes a set
            // that can be changed.
            this.types = Set.copyOf(types);
            this.declaringProviderSupplier = injectProviderSupplier1;
        } catch (Throwable t) {
            // Throws the caught throwable unchanged through the unchecked-cast helper below.
            throw rethrow(t);
        }
    }

    public TransactionSynchronizationRegistry create(CreationalContext creationalContext) {
        try {
            InjectableReferenceProvider declaringProvider = (InjectableReferenceProvider)declaringProviderSupplier.get();
            // This context belongs to this bean and is not a child of the caller's context; it
            // only serves the declaring instance during this call.
            CreationalContextImpl declaringContext = new CreationalContextImpl(this);
            NarayanaJtaProducers instance = (NarayanaJtaProducers)declaringProvider.get(declaringContext);
            // The producer is called on the declaring instance, which is then destroyed once a
            // result is in hand.
            Object result = instance.transactionSynchronizationRegistry();
            // Because the scope is normal, a null product is rejected; this throw skips the
            // destroy call that follows, so the declaring instance is not destroyed on that path.
            if (result == null) {
                throw new IllegalProductException("Normal scoped producer method may not return null: io.quarkus.narayana.jta.runtime.NarayanaJtaProducers.transactionSynchronizationRegistry()");
            }
            ((InjectableBean)declaringProvider).destroy(instance, declaringContext);
            return (TransactionSynchronizationRegistry)result;
        } catch (Exception e) {
            // Unchecked exceptions propagate as they are, and checked ones become
            // CreationException.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new CreationException(e);
            }
        }
    }

    public Object get() {
        return this;
    }

    public TransactionSynchronizationRegistry get(CreationalContext creationalContext) {
        // The creational context is unused; every call returns the shared proxy.
        return proxy();
    }

    public String getIdentifier() {
        return "lmEKIG6swx5tqVnzBfhCqyhD0w0";
    }

    public Set getTypes() {
        return types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public InjectableBean getDeclaringBean() {
        return (InjectableBean) declaringProviderSupplier.get();
    }

    public Class getBeanClass() {
        // The bean class is the declaring producer class, while getImplementationClass below
        // reports the produced type.
        return NarayanaJtaProducers.class;
    }

    public Class getImplementationClass() {
        return TransactionSynchronizationRegistry.class;
    }

    public InjectableBean.Kind getKind() {
        return InjectableBean.Kind.PRODUCER_METHOD;
    }

    public boolean isSuppressed() {
        return false;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof InjectableBean)) return false;
        // Equality rests only on the identifier, so the fixed hashCode stays consistent with it.
        return "lmEKIG6swx5tqVnzBfhCqyhD0w0".equals(((InjectableBean) o).getIdentifier());
    }

    public int hashCode() {
        return 1165658931;
    }

    public String toString() {
        return Beans.toString(this);
    }

    /**
     * The erased cast lets a checked throwable leave the constructor without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
