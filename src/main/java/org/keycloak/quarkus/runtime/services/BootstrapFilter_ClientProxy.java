// Client proxy of bean BootstrapFilter_Bean.
package org.keycloak.quarkus.runtime.services;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import jakarta.ws.rs.container.ContainerRequestContext;

/**
 * Forwards filter to the BootstrapFilter bean's current instance, looked up per call.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class BootstrapFilter_ClientProxy extends BootstrapFilter implements ClientProxy {

    private final InjectableBean bean;

    public BootstrapFilter_ClientProxy(String beanId) {
        // The factory field inherited from BootstrapFilter is left unset here; the delegate's own
        // field is the one in effect.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private BootstrapFilter arc$delegate() {
        return (BootstrapFilter) ClientProxies.getDelegate(bean);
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
    public void filter(ContainerRequestContext a0) {
        // The session put into the request's properties is the one the delegate resolves, not any
        // state of the proxy.
        arc$delegate().filter(a0);
    }
}
