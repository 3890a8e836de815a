// Client proxy of bean BootstrapFilter$GeneratedServerRequestFilter$filter_Bean.
package org.keycloak.quarkus.runtime.services;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import jakarta.ws.rs.container.ContainerRequestContext;

/**
 * Forwards filter to the wrapper bean's current instance, looked up per call, keeping only the
 * bean.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class BootstrapFilter$GeneratedServerRequestFilter$filter_ClientProxy extends BootstrapFilter$GeneratedServerRequestFilter$filter implements ClientProxy {

    private final InjectableBean bean;

    public BootstrapFilter$GeneratedServerRequestFilter$filter_ClientProxy(String beanId) {
        // The parent constructor needs a delegate, but filter is overridden below and goes to the
        // contextual instance, whose own delegate is the one given when it was constructed.
        super(null);
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private BootstrapFilter$GeneratedServerRequestFilter$filter arc$delegate() {
        return (BootstrapFilter$GeneratedServerRequestFilter$filter) ClientProxies.getDelegate(bean);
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
        // The request context reaches BootstrapFilter through that instance's delegate.
        arc$delegate().filter(a0);
    }
}
