// Client proxy of bean NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_Bean.
package jakarta.transaction;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;

/**
 * Forwards every TransactionSynchronizationRegistry call to the bean's current contextual
 * instance, found anew for each call; the proxy itself holds only the bean.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_ClientProxy implements TransactionSynchronizationRegistry, ClientProxy {

    private final InjectableBean bean;

    public NarayanaJtaProducers_ProducerMethod_transactionSynchronizationRegistry_TyTXLyYZ093whWCGUHE2MJz2x2w_ClientProxy(String beanId) {
        // The id must name a bean of this container; it is resolved once here.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private TransactionSynchronizationRegistry arc$delegate() {
        // Not cached, so the instance reached is whatever the bean's context gives at call time.
        return (TransactionSynchronizationRegistry) ClientProxies.getDelegate(bean);
    }

    @Override
    public Object arc_contextualInstance() {
        return ClientProxies.getDelegate(bean);
    }

    @Override
    public InjectableBean arc_bean() {
        return bean;
    }

    @Override
    public Object getResource(Object a0) {
        // Resources put and read through the registry belong to the transaction active on the
        // calling thread; the proxy adds no state between putResource and getResource.
        return arc$delegate().getResource(a0);
    }

    @Override
    public boolean getRollbackOnly() {
        return arc$delegate().getRollbackOnly();
    }

    @Override
    public Object getTransactionKey() {
        return arc$delegate().getTransactionKey();
    }

    @Override
    public int getTransactionStatus() {
        return arc$delegate().getTransactionStatus();
    }

    @Override
    public void putResource(Object a0, Object a1) {
        arc$delegate().putResource(a0, a1);
    }

    @Override
    public void registerInterposedSynchronization(Synchronization a0) {
        arc$delegate().registerInterposedSynchronization(a0);
    }

    @Override
    public void setRollbackOnly() {
        arc$delegate().setRollbackOnly();
    }
}
