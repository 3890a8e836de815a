// Intercepted subclass of ConfigProducer: its config property producer methods run through the given interceptor.
package io.smallrye.config.inject;

import io.quarkus.arc.ArcUndeclaredThrowableException;
import io.quarkus.arc.InjectableInterceptor;
import io.quarkus.arc.Subclass;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.InterceptedMethodMetadata;
import io.quarkus.arc.impl.InterceptorInvocation;
import io.quarkus.arc.impl.InvocationContexts;
import io.smallrye.config.ConfigValue;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.spi.InjectionPoint;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ConfigProducer_Subclass extends ConfigProducer implements Subclass {

    // The chain holds exactly one around-invoke entry, built once in the constructor and shared by
    // every intercepted producer method below.
    private final List<InterceptorInvocation> chain;
    // These are the interceptor's bindings, handed to each invocation context so the interceptor
    // can see which bindings triggered it.
    private final Set bindings;
    // This flag is false by Java default until the container calls arc$markConstructed. While it
    // is false, calls skip the interceptor entirely.
    private boolean arc$constructed;

    public ConfigProducer_Subclass(CreationalContext creationalContext, InjectableInterceptor interceptor) {
        // The interceptor instance is obtained with a child of the given creational context, so
        // its dependents belong to this bean's creation.
        chain = List.of(InterceptorInvocation.aroundInvoke(interceptor,
                interceptor.get(CreationalContextImpl.child(interceptor, creationalContext))));
        bindings = interceptor.getInterceptorBindings();
    }

    public void arc$markConstructed() {
        // This must be called once construction is complete. Before that, a producer method
        // invoked (for example, from the superclass constructor) runs the plain superclass code.
        arc$constructed = true;
    }

    // Every producer override routes through here, passing its own method name, the injection
    // point and a reference to the superclass implementation, which serves as the last step of the
    // chain.
    private Object intercept(String name, InjectionPoint ip, Function<InjectionPoint, Object> forward) {
        if (!arc$constructed) {
            // This is the pre-construction path: the superclass method runs directly with the
            // original injection point, and no metadata is built.
            return forward.apply(ip);
        }
        try {
            // Metadata is built anew on each call. The method is looked up reflectively on
            // ConfigProducer by name, with a single InjectionPoint parameter, and a name that does
            // not match such a declared method throws NoSuchMethodException.
            InterceptedMethodMetadata metadata = new InterceptedMethodMetadata(chain,
                    ConfigProducer.class.getDeclaredMethod(name, InjectionPoint.class), bindings,
                    (target, ctx) -> forward.apply((InjectionPoint) ctx.getParameters()[0]));
            // This runs the one-entry chain with this object as target and the injection point as
            // the only argument. The interceptor's result is returned as a plain Object.
            return InvocationContexts.performAroundInvoke(this, new Object[] { ip }, metadata);
        } catch (RuntimeException e) {
            // Unchecked exceptions from the interceptor or the superclass method reach the caller
            // unchanged.
            throw e;
        } catch (Exception e) {
            // Checked exceptions, including a failed reflective lookup, are wrapped because none
            // of the producer signatures declares them.
            throw new ArcUndeclaredThrowableException(e);
        }
    }

    @Override
    protected String produceStringConfigProperty(InjectionPoint ip) {
        // Traced example: once constructed, a call here builds metadata for
        // ConfigProducer.produceStringConfigProperty(InjectionPoint), runs the interceptor, which
        // proceeds into the lambda, which calls the superclass method. The Object that comes back
        // is cast to String.
        return (String) intercept("produceStringConfigProperty", ip, super::produceStringConfigProperty);
    }

    @Override
    protected Long getLongValue(InjectionPoint ip) {
        // The name string must match the overridden method exactly, because intercept resolves the
        // reflective Method from it.
        return (Long) intercept("getLongValue", ip, super::getLongValue);
    }

    @Override
    protected Integer getIntegerValue(InjectionPoint ip) {
        return (Integer) intercept("getIntegerValue", ip, super::getIntegerValue);
    }

    @Override
    protected Float produceFloatConfigProperty(InjectionPoint ip) {
        return (Float) intercept("produceFloatConfigProperty", ip, super::produceFloatConfigProperty);
    }

    @Override
    protected Double produceDoubleConfigProperty(InjectionPoint ip) {
        return (Double) intercept("produceDoubleConfigProperty", ip, super::produceDoubleConfigProperty);
    }

    @Override
    protected Boolean produceBooleanConfigProperty(InjectionPoint ip) {
        return (Boolean) intercept("produceBooleanConfigProperty", ip, super::produceBooleanConfigProperty);
    }

    @Override
    protected Short produceShortConfigProperty(InjectionPoint ip) {
        return (Short) intercept("produceShortConfigProperty", ip, super::produceShortConfigProperty);
    }

    @Override
    protected Byte produceByteConfigProperty(InjectionPoint ip) {
        return (Byte) intercept("produceByteConfigProperty", ip, super::produceByteConfigProperty);
    }

    @Override
    protected Character produceCharacterConfigProperty(InjectionPoint ip) {
        return (Character) intercept("produceCharacterConfigProperty", ip, super::produceCharacterConfigProperty);
    }

    @Override
    protected Optional produceOptionalConfigProperty(InjectionPoint ip) {
        return (Optional) intercept("produceOptionalConfigProperty", ip, super::produceOptionalConfigProperty);
    }

    @Override
    protected Supplier produceSupplierConfigProperty(InjectionPoint ip) {
        return (Supplier) intercept("produceSupplierConfigProperty", ip, super::produceSupplierConfigProperty);
    }

    @Override
    protected Set producesSetConfigProperty(InjectionPoint ip) {
        return (Set) intercept("producesSetConfigProperty", ip, super::producesSetConfigProperty);
    }

    @Override
    protected List producesListConfigProperty(InjectionPoint ip) {
        return (List) intercept("producesListConfigProperty", ip, super::producesListConfigProperty);
    }

    @Override
    protected Map producesMapConfigProperty(InjectionPoint ip) {
        return (Map) intercept("producesMapConfigProperty", ip, super::producesMapConfigProperty);
    }

    @Override
    protected OptionalInt produceOptionalIntConfigProperty(InjectionPoint ip) {
        // If an interceptor returns something other than the declared type, the cast here fails
        // with ClassCastException.
        return (OptionalInt) intercept("produceOptionalIntConfigProperty", ip, super::produceOptionalIntConfigProperty);
    }

    @Override
    protected OptionalLong produceOptionalLongConfigProperty(InjectionPoint ip) {
        return (OptionalLong) intercept("produceOptionalLongConfigProperty", ip, super::produceOptionalLongConfigProperty);
    }

    @Override
    protected OptionalDouble produceOptionalDoubleConfigProperty(InjectionPoint ip) {
        return (OptionalDouble) intercept("produceOptionalDoubleConfigProperty", ip,
                super::produceOptionalDoubleConfigProperty);
    }

    @Override
    protected ConfigValue produceConfigValue(InjectionPoint ip) {
        // The ConfigValue produced by the superclass passes back through the interceptor before it
        // is cast.
        return (ConfigValue) intercept("produceConfigValue", ip, super::produceConfigValue);
    }
}
