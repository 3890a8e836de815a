// Client proxy of bean KeycloakMain_Bean.
package org.keycloak.quarkus.runtime;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;

/**
 * Extends KeycloakMain instead of implementing an interface, so it fits wherever a KeycloakMain is
 * expected. run is the only KeycloakMain method it overrides, since main is static.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class KeycloakMain_ClientProxy extends KeycloakMain implements ClientProxy {

    private final InjectableBean bean;

    public KeycloakMain_ClientProxy(String beanId) {
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private KeycloakMain arc$delegate() {
        return (KeycloakMain) ClientProxies.getDelegate(bean);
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
    public int run(String[] a0) {
        // String[] matches run's String... parameter; the arguments go to the current instance
        // unchanged and its exit code comes back.
        return arc$delegate().run(a0);
    }
}
