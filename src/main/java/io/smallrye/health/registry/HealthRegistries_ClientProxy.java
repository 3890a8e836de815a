// Client proxy of bean HealthRegistries_Bean.
package io.smallrye.health.registry;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import io.smallrye.health.api.HealthRegistry;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class HealthRegistries_ClientProxy extends HealthRegistries implements ClientProxy {

    // Only the bean is held. Each registry getter resolves the current HealthRegistries instance
    // through the bean's context.
    private final InjectableBean bean;

    public HealthRegistries_ClientProxy(String beanId) {
        // The bean is resolved once by identifier from a container that must already be started.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private HealthRegistries arc$delegate() {
        // The cast expects the contextual instance to be a HealthRegistries. Its registries are
        // returned as the delegate holds them.
        return (HealthRegistries) ClientProxies.getDelegate(bean);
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
    public HealthRegistry getLivenessRegistry() {
        // Each getter returns the delegate's registry object directly, so checks registered on it
        // are visible through any other reference to the same instance.
        return arc$delegate().getLivenessRegistry();
    }

    @Override
    public HealthRegistry getReadinessRegistry() {
        return arc$delegate().getReadinessRegistry();
    }

    @Override
    public HealthRegistry getStartupRegistry() {
        return arc$delegate().getStartupRegistry();
    }

    @Override
    public HealthRegistry getWellnessRegistry() {
        return arc$delegate().getWellnessRegistry();
    }
}
