// Client proxy of bean KeycloakBeanProducer_Bean.
package org.keycloak.quarkus.runtime.integration.cdi;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import org.keycloak.models.KeycloakSession;
import org.keycloak.quarkus.runtime.integration.QuarkusKeycloakSessionFactory;

/**
 * Forwards all four methods, including the interface defaults create and close, to the producer
 * bean's current instance, looked up for each call.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class KeycloakBeanProducer_ClientProxy extends KeycloakBeanProducer implements ClientProxy {

    private final InjectableBean bean;

    public KeycloakBeanProducer_ClientProxy(String beanId) {
        // The inherited factory field stays unset in the proxy; calls use the delegate's field
        // instead.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private KeycloakBeanProducer arc$delegate() {
        return (KeycloakBeanProducer) ClientProxies.getDelegate(bean);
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
    public void close(KeycloakSession a0) {
        arc$delegate().close(a0);
    }

    @Override
    public KeycloakSession create(QuarkusKeycloakSessionFactory a0) {
        // The factory passed in goes to the delegate's create, which begins the transaction before
        // the session is opened, as that default method orders it.
        return arc$delegate().create(a0);
    }

    @Override
    public void dispose(KeycloakSession a0) {
        arc$delegate().dispose(a0);
    }

    @Override
    public KeycloakSession getKeycloakSession() {
        return arc$delegate().getKeycloakSession();
    }
}
