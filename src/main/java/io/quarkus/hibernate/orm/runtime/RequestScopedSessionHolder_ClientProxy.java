// Client proxy of bean RequestScopedSessionHolder_Bean.
package io.quarkus.hibernate.orm.runtime;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Subclasses the holder so it fits any injection point of that type, and forwards each overridden
 * method to the instance the container currently holds for the bean; the raw types come from the
 * untyped bean field.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class RequestScopedSessionHolder_ClientProxy extends RequestScopedSessionHolder implements ClientProxy {

    private final InjectableBean bean;

    // The bean is looked up at construction, so the container must already be available here.
    public RequestScopedSessionHolder_ClientProxy(String beanId) {
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    // Fetched anew on every call and never cached, so forwarded calls follow whichever instance
    // the bean's context holds now.
    private RequestScopedSessionHolder arc$delegate() {
        return (RequestScopedSessionHolder) ClientProxies.getDelegate(bean);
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
    public Session getOrCreateSession(String a0, SessionFactory a1) {
        return arc$delegate().getOrCreateSession(a0, a1);
    }
}
