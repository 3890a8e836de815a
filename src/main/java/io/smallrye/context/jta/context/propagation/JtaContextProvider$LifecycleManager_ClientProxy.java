// Client proxy of bean JtaContextProvider$LifecycleManager_Bean.
package io.smallrye.context.jta.context.propagation;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class JtaContextProvider$LifecycleManager_ClientProxy extends JtaContextProvider.LifecycleManager implements ClientProxy {

    // Only the bean is kept. The lifecycle manager reached by each call is resolved from the
    // bean's context at call time.
    private final InjectableBean bean;

    public JtaContextProvider$LifecycleManager_ClientProxy(String beanId) {
        // This is a one-time lookup by identifier, so the container must already be running.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private JtaContextProvider.LifecycleManager arc$delegate() {
        // Because the proxy extends LifecycleManager, any method left un-overridden would act on
        // the proxy object instead of this contextual instance.
        return (JtaContextProvider.LifecycleManager) ClientProxies.getDelegate(bean);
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
    public JtaContextProvider getProvider() {
        return arc$delegate().getProvider();
    }

    @Override
    public JtaContextProvider.LifecycleManager setProvider(JtaContextProvider a0) {
        // This returns the delegate's own result, not this proxy, so chained calls continue on
        // that returned object.
        return arc$delegate().setProvider(a0);
    }

    @Override
    void shutdown() {
        // shutdown is package-private, so this override only works because the proxy sits in the
        // same package as JtaContextProvider.
        arc$delegate().shutdown();
    }
}
