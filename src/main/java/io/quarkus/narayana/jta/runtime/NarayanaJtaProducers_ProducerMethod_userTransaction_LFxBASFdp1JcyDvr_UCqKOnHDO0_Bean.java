/*
 * Describes an application-scoped UserTransaction bean whose instances come from the
 * userTransaction() producer method of NarayanaJtaProducers. Construction stores an immutable type
 * set and the supplier of the declaring bean's provider. Each create() call borrows a declaring
 * instance in a fresh context owned by this bean, asks it for the product, refuses null and then
 * destroys the borrowed instance. Injection goes through a single client proxy that is made on
 * first request.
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
import jakarta.transaction.NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_ClientProxy;
import jakarta.transaction.UserTransaction;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_Bean
        implements InjectableBean,
                   Supplier {

    private final Set types;
    /**
     * Read each time it is needed; the value must act as both an InjectableReferenceProvider and
     * an InjectableBean, given the casts in create() and getDeclaringBean().
     */
    private final Supplier declaringProviderSupplier;
    private volatile NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_ClientProxy proxy;

    private static final AtomicReferenceFieldUpdater PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_Bean.class,
            NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_ClientProxy.class,
            "proxy");

    /**
     * If two threads race here, compareAndSet lets only one proxy be stored; the loser throws its
     * own away and returns the stored one.
     */
    private NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_ClientProxy proxy() {
        NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_ClientProxy newProxy = new NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_ClientProxy(
                    "WJuZ7nuwjHLPcOMorj5s-Avd4-Q");
            if (PROXY_UPDATER.compareAndSet(this, null, newProxy)) {
                proxy = newProxy;
            } else {
                proxy = this.proxy;
            }
        }
        return proxy;
    }

    public NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_Bean(Supplier injectProviderSupplier1) {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            // Types
            Set<Type> types = new HashSet<>();
            // Loaded by name through the context class loader without initialization; a failure
            // here reaches the catch below and is rethrown unchanged.
            types.add(Class.forName("jakarta.transaction.UserTransaction", false, cl));
            types.add(Object.class);
            // The copy is immutable, and because the HashSet removes duplicates the set holds at
            // most these two types.
            this.types = Set.copyOf(types);
            this.declaringProviderSupplier = injectProviderSupplier1;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Asks the declaring provider for a NarayanaJtaProducers instance under a context tied to this
     * bean, then calls userTransaction() on it.
     */
    public UserTransaction create(CreationalContext creationalContext) {
        try {
            InjectableReferenceProvider declaringProvider = (InjectableReferenceProvider) declaringProviderSupplier
                    .get();
            CreationalContextImpl declaringContext = new CreationalContextImpl(this);
            NarayanaJtaProducers instance = (NarayanaJtaProducers) declaringProvider.get(declaringContext);
            Object result = instance.userTransaction();
            // A null UserTransaction is illegal for this normal-scoped bean; the exception leaves
            // before the declaring instance is destroyed.
            if (result == null) {
                throw new IllegalProductException(
                        "Normal scoped producer method may not return null: io.quarkus.narayana.jta.runtime.NarayanaJtaProducers.userTransaction()");
            }
            ((InjectableBean) declaringProvider).destroy(instance, declaringContext);
            // This line is reached only after the borrowed declaring instance has been destroyed,
            // so the result must not depend on that instance staying alive.
            return (UserTransaction) result;
        } catch (Exception e) {
            // Any RuntimeException, including IllegalProductException, is rethrown as is; other
            // exceptions are wrapped in CreationException.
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

    public UserTransaction get(CreationalContext creationalContext) {
        // Hands back the lazily made proxy whatever context is passed; create() is what builds the
        // real product.
        return proxy();
    }

    public String getIdentifier() {
        return "WJuZ7nuwjHLPcOMorj5s-Avd4-Q";
    }

    public Set getTypes() {
        return types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public InjectableBean getDeclaringBean() {
        // Each call goes through the supplier again and casts its result to InjectableBean.
        return (InjectableBean) declaringProviderSupplier.get();
    }

    public Class getBeanClass() {
        return NarayanaJtaProducers.class;
    }

    public Class getImplementationClass() {
        // Reports the produced UserTransaction type, while getBeanClass above names the declaring
        // class.
        return UserTransaction.class;
    }

    public InjectableBean.Kind getKind() {
        return InjectableBean.Kind.PRODUCER_METHOD;
    }

    public boolean isSuppressed() {
        return false;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (!(o instanceof InjectableBean))
            return false;
        // Any InjectableBean with this identifier counts as equal, whatever its class.
        return "WJuZ7nuwjHLPcOMorj5s-Avd4-Q".equals(((InjectableBean) o).getIdentifier());
    }

    public int hashCode() {
        return 758413087;
    }

    public String toString() {
        return Beans.toString(this);
    }

    /**
     * Throws t as it is through an erased generic cast, so checked exceptions escape unwrapped
     * while callers can still write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
