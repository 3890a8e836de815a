// Client proxy of bean RequestScopedStatelessSessionHolder_Bean.
package io.quarkus.hibernate.orm.runtime;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import org.hibernate.SessionFactory;
import org.hibernate.StatelessSession;

/**
 * Extends the stateless-session holder so it can stand in wherever that type is injected, and
 * implements ClientProxy so the container can reach the bean and its current instance; raw types
 * come from the untyped bean field.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class RequestScopedStatelessSessionHolder_ClientProxy extends RequestScopedStatelessSessionHolder implements ClientProxy {

    private final InjectableBean bean;

    // Resolves the bean right away, not on first use, so the container must be running when the
    // proxy is built.
    public RequestScopedStatelessSessionHolder_ClientProxy(String beanId) {
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    // Looked up on each call instead of being stored, so each call goes to the instance the active
    // context holds at that time.
    private RequestScopedStatelessSessionHolder arc$delegate() {
        return (RequestScopedStatelessSessionHolder) ClientProxies.getDelegate(bean);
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
    public void destroy() {
        arc$delegate().destroy();
    }

    @Override
    public StatelessSession getOrCreateSession(String a0, SessionFactory a1) {
        return arc$delegate().getOrCreateSession(a0, a1);
    }
}
