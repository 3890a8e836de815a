// Client proxy of bean RequestScopedTransaction_Bean.
package io.quarkus.narayana.jta;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;

/**
 * Subclasses RequestScopedTransaction and forwards its calls to the container's current instance
 * of the bean; raw types come from the untyped bean field.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class RequestScopedTransaction_ClientProxy extends RequestScopedTransaction implements ClientProxy {

    private final InjectableBean bean;

    // Looks the bean up immediately, so the container must already be available.
    public RequestScopedTransaction_ClientProxy(String beanId) {
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    // Resolved per call and never cached.
    private RequestScopedTransaction arc$delegate() {
        return (RequestScopedTransaction) ClientProxies.getDelegate(bean);
    }

    @Override
    public Object arc_contextualInstance() {
        return ClientProxies.getDelegate(bean);
    }

    @Override
    public InjectableBean arc_bean() {
        return bean;
    }

    // Package-private, so only callers in io.quarkus.narayana.jta can reach this override and
    // destroy.
    @Override
    void begin(BeginOptions a0) {
        arc$delegate().begin(a0);
    }

    @Override
    void destroy() {
        arc$delegate().destroy();
    }
}
