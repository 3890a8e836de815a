// Client proxy of bean TransactionSessions_Bean.
package io.quarkus.hibernate.orm.runtime;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import org.hibernate.Session;
import org.hibernate.StatelessSession;

/**
 * Extends TransactionSessions and sends both session lookups to the container's current instance
 * of the bean; the raw InjectableBean field is why the warnings are suppressed.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class TransactionSessions_ClientProxy extends TransactionSessions implements ClientProxy {

    private final InjectableBean bean;

    // Looks the bean up by id immediately, so the container has to exist before this proxy is
    // created.
    public TransactionSessions_ClientProxy(String beanId) {
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    // Resolved again for every call, never kept in a field, so a change of active instance is
    // picked up at once.
    private TransactionSessions arc$delegate() {
        return (TransactionSessions) ClientProxies.getDelegate(bean);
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
    public Session getSession(String a0) {
        return arc$delegate().getSession(a0);
    }

    @Override
    public StatelessSession getStatelessSession(String a0) {
        return arc$delegate().getStatelessSession(a0);
    }
}
