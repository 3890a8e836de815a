// Client proxy of bean ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_Bean.
package io.quarkus.value.registry;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_ClientProxy implements ValueRegistry, ClientProxy {

    // The only state this proxy keeps is the bean found at construction. It never stores a
    // registry instance, so every call below resolves its target again.
    private final InjectableBean bean;

    public ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_ClientProxy(String beanId) {
        // The bean is looked up by its identifier in the running ArC container, so the container
        // must already be started when this proxy is built.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private ValueRegistry arc$delegate() {
        // ClientProxies.getDelegate asks the bean's context for its current contextual instance on
        // every call. Each registry method then passes its arguments through unchanged and returns
        // the delegate's result.
        return (ValueRegistry) ClientProxies.getDelegate(bean);
    }

    @Override
    public Object arc_contextualInstance() {
        // This returns the same resolved instance as the method above, but uncast, for callers
        // that only know the ClientProxy interface.
        return ClientProxies.getDelegate(bean);
    }

    @Override
    public InjectableBean arc_bean() {
        return bean;
    }

    @Override
    public boolean containsKey(ValueRegistry.RuntimeKey a0) {
        return arc$delegate().containsKey(a0);
    }

    @Override
    public Object getOrDefault(ValueRegistry.RuntimeKey a0, Object a1) {
        return arc$delegate().getOrDefault(a0, a1);
    }

    @Override
    public Object get(ValueRegistry.RuntimeKey a0) {
        return arc$delegate().get(a0);
    }

    @Override
    public ValueRegistry.RuntimeInfo get(String a0) {
        return arc$delegate().get(a0);
    }

    @Override
    public void registerInfo(ValueRegistry.RuntimeKey a0, ValueRegistry.RuntimeInfo a1) {
        arc$delegate().registerInfo(a0, a1);
    }

    @Override
    public void register(ValueRegistry.RuntimeKey a0, Object a1) {
        arc$delegate().register(a0, a1);
    }
}
