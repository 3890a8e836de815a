// Client proxy of bean BasicServerJacksonMessageBodyWriter_Bean.
package io.quarkus.resteasy.reactive.jackson.runtime.serialisers;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import org.jboss.resteasy.reactive.server.spi.ServerRequestContext;

/**
 * Subclasses the basic writer so it can be injected as that type, and implements ClientProxy so
 * the container can reach the bean and its current instance; the raw InjectableBean field is why
 * warnings are suppressed.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class BasicServerJacksonMessageBodyWriter_ClientProxy extends BasicServerJacksonMessageBodyWriter implements ClientProxy {

    private final InjectableBean bean;

    // The bean is fetched during construction, not on first use, so the container has to be
    // running by then.
    public BasicServerJacksonMessageBodyWriter_ClientProxy(String beanId) {
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    // Resolved afresh on every call and never held in a field, so each write reaches whichever
    // instance the bean's context currently holds.
    private BasicServerJacksonMessageBodyWriter arc$delegate() {
        return (BasicServerJacksonMessageBodyWriter) ClientProxies.getDelegate(bean);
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
    public long getSize(Object a0, Class a1, Type a2, Annotation[] a3, MediaType a4) {
        return arc$delegate().getSize(a0, a1, a2, a3, a4);
    }

    // Both write paths forward unchanged, and any IOException thrown by the delegate reaches the
    // caller as is.
    @Override
    public void writeResponse(Object a0, Type a1, ServerRequestContext a2) throws IOException {
        arc$delegate().writeResponse(a0, a1, a2);
    }

    @Override
    public void writeTo(Object a0, Class a1, Type a2, Annotation[] a3, MediaType a4, MultivaluedMap a5, OutputStream a6) throws IOException {
        arc$delegate().writeTo(a0, a1, a2, a3, a4, a5, a6);
    }
}
