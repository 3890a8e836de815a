// Client proxy of bean QuarkusObjectMapperResolver_Bean.
package org.keycloak.quarkus.runtime.integration.jaxrs;

import com.fasterxml.jackson.databind.ObjectMapper;
import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;

/**
 * Forwards getContext to the resolver bean's current instance, fetched per call.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class QuarkusObjectMapperResolver_ClientProxy extends QuarkusObjectMapperResolver implements ClientProxy {

    private final InjectableBean bean;

    public QuarkusObjectMapperResolver_ClientProxy(String beanId) {
        // super() has already built an ObjectMapper in the proxy's inherited field, but the mapper
        // getContext returns is the delegate's.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private QuarkusObjectMapperResolver arc$delegate() {
        return (QuarkusObjectMapperResolver) ClientProxies.getDelegate(bean);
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
    public ObjectMapper getContext(Class a0) {
        // The class argument is passed through, though the delegate answers every class with its
        // one mapper.
        return arc$delegate().getContext(a0);
    }
}
