// Client proxy of bean NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_Bean.
package jakarta.transaction;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;

/**
 * Forwards UserTransaction calls to the bean's contextual instance, looking it up again on each
 * call, so begin, commit and rollback each reach the instance current at that moment.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_ClientProxy implements UserTransaction, ClientProxy {

    private final InjectableBean bean;

    public NarayanaJtaProducers_ProducerMethod_userTransaction_LFxBASFdp1JcyDvr_UCqKOnHDO0_ClientProxy(String beanId) {
        // Looked up once; the proxy never replaces this bean.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private UserTransaction arc$delegate() {
        // The cast assumes the bean yields a UserTransaction; any other type fails here with
        // ClassCastException on the first call.
        return (UserTransaction) ClientProxies.getDelegate(bean);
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
    public void begin() throws NotSupportedException, SystemException {
        // The checked exceptions declared by UserTransaction pass through unchanged, and the proxy
        // keeps nothing between begin and the later commit or rollback.
        arc$delegate().begin();
    }

    @Override
    public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SystemException {
        arc$delegate().commit();
    }

    @Override
    public int getStatus() throws SystemException {
        return arc$delegate().getStatus();
    }

    @Override
    public void rollback() throws SystemException {
        arc$delegate().rollback();
    }

    @Override
    public void setRollbackOnly() throws SystemException {
        arc$delegate().setRollbackOnly();
    }

    @Override
    public void setTransactionTimeout(int a0) throws SystemException {
        arc$delegate().setTransactionTimeout(a0);
    }
}
