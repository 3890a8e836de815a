// Client proxy of bean QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_Bean.
package jakarta.ws.rs.ext;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import jakarta.ws.rs.core.MediaType;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Forwards each Providers lookup to the bean's current contextual instance, resolved per call; the
 * proxy holds only the bean it was built for.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_ClientProxy implements Providers, ClientProxy {

    private final InjectableBean bean;

    public QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_ClientProxy(String beanId) {
        // One lookup by id at construction; every later call reuses this bean.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private Providers arc$delegate() {
        // Fetching the delegate each time means the proxy never keeps an instance itself.
        return (Providers) ClientProxies.getDelegate(bean);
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
    public ContextResolver getContextResolver(Class a0, MediaType a1) {
        return arc$delegate().getContextResolver(a0, a1);
    }

    @Override
    public ExceptionMapper getExceptionMapper(Class a0) {
        return arc$delegate().getExceptionMapper(a0);
    }

    @Override
    public MessageBodyReader getMessageBodyReader(Class a0, Type a1, Annotation[] a2, MediaType a3) {
        // Type, annotations and media type go on unchanged. Which reader comes back, or null when
        // none fits, is decided by the delegate alone.
        return arc$delegate().getMessageBodyReader(a0, a1, a2, a3);
    }

    @Override
    public MessageBodyWriter getMessageBodyWriter(Class a0, Type a1, Annotation[] a2, MediaType a3) {
        // Same forwarding for writers, with the same four arguments.
        return arc$delegate().getMessageBodyWriter(a0, a1, a2, a3);
    }
}
