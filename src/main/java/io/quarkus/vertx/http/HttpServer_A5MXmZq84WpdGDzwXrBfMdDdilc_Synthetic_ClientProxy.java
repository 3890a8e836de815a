// Client proxy of bean HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_Bean.
package io.quarkus.vertx.http;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import java.net.URI;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_ClientProxy implements HttpServer, ClientProxy {

    // Only the bean is kept. Ports and the base URI are never cached here, so each getter reads
    // whatever server instance the bean's context supplies at that moment.
    private final InjectableBean bean;

    public HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_ClientProxy(String beanId) {
        // The bean identifier is resolved once, here, against a container that must already be
        // running.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private HttpServer arc$delegate() {
        // The cast assumes the bean's contextual instance implements HttpServer. A different
        // instance type would fail with ClassCastException on the first forwarded call.
        return (HttpServer) ClientProxies.getDelegate(bean);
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
    public URI getLocalBaseUri() {
        return arc$delegate().getLocalBaseUri();
    }

    @Override
    public int getManagementPort() {
        return arc$delegate().getManagementPort();
    }

    @Override
    public int getPort() {
        return arc$delegate().getPort();
    }

    @Override
    public int getSecurePort() {
        return arc$delegate().getSecurePort();
    }
}
