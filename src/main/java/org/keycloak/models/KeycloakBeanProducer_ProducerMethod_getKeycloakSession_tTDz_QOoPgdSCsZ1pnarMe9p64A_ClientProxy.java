// Client proxy of bean KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_Bean.
package org.keycloak.models;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import jakarta.persistence.EntityManager;

/**
 * Forwards the two KeycloakSession calls to the bean's contextual instance, found anew for each
 * call, so code holding the proxy reaches the session current at that time.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_ClientProxy implements KeycloakSession, ClientProxy {

    private final InjectableBean bean;

    public KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_ClientProxy(String beanId) {
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private KeycloakSession arc$delegate() {
        return (KeycloakSession) ClientProxies.getDelegate(bean);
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
    public void close() {
        // close is forwarded like any other call; the proxy has no resources of its own to
        // release.
        arc$delegate().close();
    }

    @Override
    public EntityManager getEntityManager() {
        // Separate calls may return different EntityManagers if the bean's instance changes in
        // between.
        return arc$delegate().getEntityManager();
    }
}
