// Client proxy of bean ConfigProducer_Bean.
package io.smallrye.config.inject;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import io.smallrye.config.ConfigValue;
import io.smallrye.config.SmallRyeConfig;
import jakarta.enterprise.inject.spi.InjectionPoint;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;
import java.util.function.Supplier;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ConfigProducer_ClientProxy extends ConfigProducer implements ClientProxy {

    // Only the bean is held. Each config lookup resolves the contextual ConfigProducer anew, so no
    // produced value is cached in the proxy.
    private final InjectableBean bean;

    public ConfigProducer_ClientProxy(String beanId) {
        // The container must be running here, because the bean is looked up once by identifier and
        // kept for the proxy's lifetime.
        this.bean = (InjectableBean) Arc.container().bean(beanId);
    }

    private ConfigProducer arc$delegate() {
        // Every overridden method funnels through this lookup. The cast requires the contextual
        // instance to be a ConfigProducer, which includes any subclass the container builds for
        // it.
        return (ConfigProducer) ClientProxies.getDelegate(bean);
    }

    @Override
    public Object arc_contextualInstance() {
        // This returns the uncast contextual instance for code that works through the ClientProxy
        // interface.
        return ClientProxies.getDelegate(bean);
    }

    @Override
    public InjectableBean arc_bean() {
        return bean;
    }

    @Override
    protected SmallRyeConfig getConfig() {
        // These methods are protected. Calling them on another ConfigProducer instance compiles
        // only because this proxy lives in ConfigProducer's own package, so moving the class
        // elsewhere would break every forwarding call.
        return arc$delegate().getConfig();
    }

    @Override
    protected Integer getIntegerValue(InjectionPoint a0) {
        // The InjectionPoint is passed through untouched, so the delegate reads the property name
        // and target type from the original injection point, not from anything in the proxy.
        return arc$delegate().getIntegerValue(a0);
    }

    @Override
    protected Long getLongValue(InjectionPoint a0) {
        return arc$delegate().getLongValue(a0);
    }

    @Override
    protected Boolean produceBooleanConfigProperty(InjectionPoint a0) {
        return arc$delegate().produceBooleanConfigProperty(a0);
    }

    @Override
    protected Byte produceByteConfigProperty(InjectionPoint a0) {
        return arc$delegate().produceByteConfigProperty(a0);
    }

    @Override
    protected Character produceCharacterConfigProperty(InjectionPoint a0) {
        return arc$delegate().produceCharacterConfigProperty(a0);
    }

    @Override
    protected ConfigValue produceConfigValue(InjectionPoint a0) {
        // The ConfigValue comes straight from the delegate, with nothing wrapped or copied in the
        // proxy.
        return arc$delegate().produceConfigValue(a0);
    }

    @Override
    protected Double produceDoubleConfigProperty(InjectionPoint a0) {
        return arc$delegate().produceDoubleConfigProperty(a0);
    }

    @Override
    protected Float produceFloatConfigProperty(InjectionPoint a0) {
        return arc$delegate().produceFloatConfigProperty(a0);
    }

    @Override
    protected Optional produceOptionalConfigProperty(InjectionPoint a0) {
        // The Optional variants are raw types here, and the unchecked warnings are suppressed. The
        // element type is carried only by the InjectionPoint the delegate inspects.
        return arc$delegate().produceOptionalConfigProperty(a0);
    }

    @Override
    protected OptionalDouble produceOptionalDoubleConfigProperty(InjectionPoint a0) {
        return arc$delegate().produceOptionalDoubleConfigProperty(a0);
    }

    @Override
    protected OptionalInt produceOptionalIntConfigProperty(InjectionPoint a0) {
        return arc$delegate().produceOptionalIntConfigProperty(a0);
    }

    @Override
    protected OptionalLong produceOptionalLongConfigProperty(InjectionPoint a0) {
        return arc$delegate().produceOptionalLongConfigProperty(a0);
    }

    @Override
    protected Short produceShortConfigProperty(InjectionPoint a0) {
        return arc$delegate().produceShortConfigProperty(a0);
    }

    @Override
    protected String produceStringConfigProperty(InjectionPoint a0) {
        return arc$delegate().produceStringConfigProperty(a0);
    }

    @Override
    protected Supplier produceSupplierConfigProperty(InjectionPoint a0) {
        // A produced Supplier is returned as the delegate built it, so when it is later evaluated
        // it runs inside the delegate's code, not the proxy's.
        return arc$delegate().produceSupplierConfigProperty(a0);
    }

    @Override
    protected List producesListConfigProperty(InjectionPoint a0) {
        // The collection producers return raw List, Map and Set. Any generic checks happen in the
        // delegate, based on the injection point's declared type.
        return arc$delegate().producesListConfigProperty(a0);
    }

    @Override
    protected Map producesMapConfigProperty(InjectionPoint a0) {
        return arc$delegate().producesMapConfigProperty(a0);
    }

    @Override
    protected Set producesSetConfigProperty(InjectionPoint a0) {
        return arc$delegate().producesSetConfigProperty(a0);
    }
}
