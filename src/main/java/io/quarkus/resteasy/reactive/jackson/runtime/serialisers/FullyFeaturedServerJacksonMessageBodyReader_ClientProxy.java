// Client proxy of bean FullyFeaturedServerJacksonMessageBodyReader_Bean.
package io.quarkus.resteasy.reactive.jackson.runtime.serialisers;

import com.fasterxml.jackson.databind.ObjectReader;
import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import org.jboss.resteasy.reactive.server.spi.ResteasyReactiveResourceInfo;
import org.jboss.resteasy.reactive.server.spi.ServerRequestContext;

/**
 * Extends the fully featured reader so it fits any injection point of that type, and forwards each
 * overridden method to the container's current instance of the bean; raw types come from the
 * untyped bean field.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class FullyFeaturedServerJacksonMessageBodyReader_ClientProxy extends FullyFeaturedServerJacksonMessageBodyReader implements ClientProxy {

    private final InjectableBean bean;

    // Looks up the bean at construction, so the container must already exist when this runs.
    public FullyFeaturedServerJacksonMessageBodyReader_ClientProxy(String beanId) {
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    // Looked up on every call rather than cached, so each read goes to whatever instance the
    // bean's context holds at that moment.
    private FullyFeaturedServerJacksonMessageBodyReader arc$delegate() {
        return (FullyFeaturedServerJacksonMessageBodyReader) ClientProxies.getDelegate(bean);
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
    public boolean isReadable(Class a0, Type a1, Annotation[] a2, MediaType a3) {
        return arc$delegate().isReadable(a0, a1, a2, a3);
    }

    // The two isReadable overloads differ only in taking an annotation array or resource info;
    // both forward unchanged, as do the two readFrom overloads.
    @Override
    public boolean isReadable(Class a0, Type a1, ResteasyReactiveResourceInfo a2, MediaType a3) {
        return arc$delegate().isReadable(a0, a1, a2, a3);
    }

    @Override
    public Object readFrom(Class a0, Type a1, Annotation[] a2, MediaType a3, MultivaluedMap a4, InputStream a5) throws IOException {
        return arc$delegate().readFrom(a0, a1, a2, a3, a4, a5);
    }

    @Override
    public Object readFrom(Class a0, Type a1, MediaType a2, ServerRequestContext a3) throws IOException {
        return arc$delegate().readFrom(a0, a1, a2, a3);
    }

    // Forwarding this protected method as well means superclass code calling getEffectiveReader on
    // the proxy gets the delegate's reader, not one built from the proxy's own inherited state.
    @Override
    protected ObjectReader getEffectiveReader() {
        return arc$delegate().getEffectiveReader();
    }
}
