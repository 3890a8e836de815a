// Client proxy of bean VertxProducer_Bean.
package io.quarkus.vertx.runtime;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.EventBus;
import jakarta.enterprise.inject.spi.BeanManager;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class VertxProducer_ClientProxy extends VertxProducer implements ClientProxy {

    // Only the bean is kept, so every producer call goes to whatever instance the bean's context
    // yields at call time.
    private final InjectableBean bean;

    public VertxProducer_ClientProxy(String beanId) {
        // The bean is resolved once by identifier from the started ArC container.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private VertxProducer arc$delegate() {
        // Because this proxy extends VertxProducer, any method not overridden here would run on
        // the proxy object itself, not on the contextual instance fetched here.
        return (VertxProducer) ClientProxies.getDelegate(bean);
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
    public EventBus eventbus(Vertx a0) {
        return arc$delegate().eventbus(a0);
    }

    @Override
    public io.vertx.mutiny.core.eventbus.EventBus mutinyEventBus(io.vertx.mutiny.core.Vertx a0) {
        return arc$delegate().mutinyEventBus(a0);
    }

    @Override
    public io.vertx.mutiny.core.Vertx mutiny(Vertx a0) {
        return arc$delegate().mutiny(a0);
    }

    @Override
    void undeployVerticles(Object a0, BeanManager a1) {
        // undeployVerticles is package-private in VertxProducer. This override compiles only
        // because the proxy shares that package; without it the call would run the inherited code
        // on the proxy's own uninitialised state.
        arc$delegate().undeployVerticles(a0, a1);
    }
}
