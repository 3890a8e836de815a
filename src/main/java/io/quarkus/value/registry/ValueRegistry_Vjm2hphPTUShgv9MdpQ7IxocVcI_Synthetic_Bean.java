/*
 * Exposes an application-scoped synthetic bean of type ValueRegistry to the container. The
 * instance comes from a creator function stored under a fixed key in
 * ArcRecorder.syntheticBeanProviders. create runs that function through a
 * SyntheticCreationalContextImpl and turns a failure or a null result into CreationException.
 * get(CreationalContext) creates nothing: it hands out one lazily built client proxy that all
 * callers share. Equality rests only on the identifier string.
 */
package io.quarkus.value.registry;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.SyntheticCreationalContext;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.SyntheticCreationalContextImpl;
import io.quarkus.arc.runtime.ArcRecorder;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Function;
import java.util.function.Supplier;

public class ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_Bean
        implements
            InjectableBean,
            Supplier {

    private final Set<Type> types;
    private final Map<String, Object> params;
    /**
     * Volatile so a proxy installed by one thread is fully visible to other threads that read the
     * field without the updater.
     */
    private volatile ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_ClientProxy proxy;
    private static final AtomicReferenceFieldUpdater<ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_Bean, ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_ClientProxy> PROXY_UPDATER = AtomicReferenceFieldUpdater
            .newUpdater(ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_Bean.class,
                    ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_ClientProxy.class, "proxy");

    public ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_Bean() {
        try {
            ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
            // The type is loaded through the thread context class loader with initialize false, so
            // no static initializer runs here. A failure such as ClassNotFoundException is
            // rethrown as is, checked or not.
            Class<?> beanType = Class.forName("io.quarkus.value.registry.ValueRegistry", false, contextClassLoader);
            this.types = Set.of(beanType, Object.class);
            this.params = Map.of();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public Object createSynthetic(SyntheticCreationalContext ctxParam) {
        // The creator function is registered by the recorder before the bean is first used
        Object instanceCreator = ArcRecorder.syntheticBeanProviders
                .get("io_quarkus_value_registry_ValueRegistry_70832a9fe79dea83f84eed026d6a333ef3afc854");
        // A missing creator means the bean was requested before its function was stored. Failing
        // here gives a message naming the key and the phase rule, instead of a
        // NullPointerException at apply.
        if (instanceCreator == null) {
            throw new CreationException(
                    "Synthetic bean instance for io.quarkus.value.registry.ValueRegistry not initialized yet: io_quarkus_value_registry_ValueRegistry_70832a9fe79dea83f84eed026d6a333ef3afc854\n\t- a synthetic bean initialized during RUNTIME_INIT must not be accessed during STATIC_INIT\n\t- RUNTIME_INIT build steps that require access to synthetic beans initialized during RUNTIME_INIT should consume the SyntheticBeansRuntimeInitBuildItem");
        }
        return ((Function) instanceCreator).apply(ctxParam);
    }

    /**
     * Two threads may both read null and each build a proxy, but only one compareAndSet wins. The
     * loser drops its own copy and returns the one now in the field, so every caller gets the same
     * proxy.
     */
    private ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_ClientProxy proxy() {
        ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_ClientProxy current = proxy;
        if (current == null) {
            current = new ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_ClientProxy("Vjm2hphPTUShgv9MdpQ7IxocVcI");
            if (PROXY_UPDATER.compareAndSet(this, null, current)) {
                return current;
            } else {
                return proxy;
            }
        } else {
            return current;
        }
    }

    /**
     * Any exception from the creator is wrapped in a CreationException whose message holds the
     * bean identifier and the cause's toString. That includes the not-initialized
     * CreationException and a ClassCastException from the result cast.
     */
    @Override
    public ValueRegistry create(CreationalContext creationalContext) {
        try {
            Map<String, Object> innerParams = Map.of();
            SyntheticCreationalContext syntheticCreationalContext = new SyntheticCreationalContextImpl(creationalContext,
                    this.params, innerParams);
            ValueRegistry beanInstance = null;
            try {
                beanInstance = (ValueRegistry) this.createSynthetic(syntheticCreationalContext);
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                builder.append("Error creating synthetic bean [").append("Vjm2hphPTUShgv9MdpQ7IxocVcI")
                        .append("]: ");
                builder.append(e);
                throw new CreationException(builder.toString(), e);
            }
            // A null result is refused for this application-scoped bean, and the message includes
            // this bean's toString.
            if (beanInstance == null) {
                StringBuilder builder = new StringBuilder();
                builder.append("Null contextual instance was produced by a normal scoped synthetic bean: ").append(this);
                throw new CreationException(builder.toString());
            }
            return beanInstance;
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new CreationException(e);
        }
    }

    /**
     * As a Supplier the object yields itself, the bean definition, not a ValueRegistry instance.
     */
    @Override
    public Object get() {
        return this;
    }

    /**
     * Returns the shared proxy rather than calling create, so repeated lookups give the same
     * reference.
     */
    @Override
    public ValueRegistry get(CreationalContext creationalContext) {
        return proxy();
    }

    @Override
    public String getIdentifier() {
        return "Vjm2hphPTUShgv9MdpQ7IxocVcI";
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return ApplicationScoped.class;
    }

    @Override
    public Class<?> getBeanClass() {
        return ValueRegistry.class;
    }

    @Override
    public Class<?> getImplementationClass() {
        return ValueRegistry.class;
    }

    @Override
    public InjectableBean.Kind getKind() {
        return InjectableBean.Kind.SYNTHETIC;
    }

    @Override
    public boolean isSuppressed() {
        return false;
    }

    /**
     * Any InjectableBean that reports the same identifier counts as equal, whatever its class.
     * hashCode returns a constant, so it never depends on fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (!(o instanceof InjectableBean))
            return false;
        return "Vjm2hphPTUShgv9MdpQ7IxocVcI".equals(((InjectableBean) o).getIdentifier());
    }

    @Override
    public int hashCode() {
        return 1819707397;
    }

    @Override
    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
