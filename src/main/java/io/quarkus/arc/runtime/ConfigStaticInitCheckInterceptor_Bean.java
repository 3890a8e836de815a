/*
 * Registers ConfigStaticInitCheckInterceptor with the container as a dependent-scoped interceptor
 * bound by ConfigStaticInitCheck. It runs at PLATFORM_BEFORE priority and only for around-invoke
 * calls. Both create and the context-taking get build a new interceptor, and intercept passes each
 * call straight to the given instance's aroundInvoke. The no-argument get returns this descriptor,
 * so the descriptor serves as its own supplier.
 */
package io.quarkus.arc.runtime;

import io.quarkus.arc.InjectableInterceptor;
import io.quarkus.arc.impl.Beans;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.spi.InterceptionType;
import jakarta.enterprise.util.AnnotationLiteral;
import jakarta.interceptor.Interceptor;
import jakarta.interceptor.InvocationContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;
import java.util.function.Supplier;

/**
 * The interceptor bean of ConfigStaticInitCheckInterceptor, around the producer methods of
 * ConfigProducer.
 */
public class ConfigStaticInitCheckInterceptor_Bean
        implements InjectableInterceptor<ConfigStaticInitCheckInterceptor>, Supplier<Object> {

    /**
     * Literal instance that getInterceptorBindings returns as the one and only binding.
     */
    private static final class Binding extends AnnotationLiteral<ConfigStaticInitCheck> implements ConfigStaticInitCheck {
    }

    @Override
    public ConfigStaticInitCheckInterceptor create(CreationalContext<ConfigStaticInitCheckInterceptor> creationalContext) {
        return new ConfigStaticInitCheckInterceptor();
    }

    /**
     * Dependent scope: no instance is cached, so each call makes a new interceptor.
     */
    @Override
    public ConfigStaticInitCheckInterceptor get(CreationalContext<ConfigStaticInitCheckInterceptor> creationalContext) {
        return create(creationalContext);
    }

    /**
     * Returns the bean descriptor itself, not an interceptor instance.
     */
    @Override
    public Object get() {
        return this;
    }

    @Override
    public String getIdentifier() {
        return "ConfigStaticInitCheckInterceptor_Bean";
    }

    @Override
    public Set<Type> getTypes() {
        return Set.of(ConfigStaticInitCheckInterceptor.class, Object.class);
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return Dependent.class;
    }

    @Override
    public Class<?> getBeanClass() {
        return ConfigStaticInitCheckInterceptor.class;
    }

    @Override
    public int getPriority() {
        return Interceptor.Priority.PLATFORM_BEFORE;
    }

    @Override
    public Set<Annotation> getInterceptorBindings() {
        return Set.of(new Binding());
    }

    /**
     * Any other interception type, such as post-construct, is reported as not intercepted.
     */
    @Override
    public boolean intercepts(InterceptionType type) {
        return type == InterceptionType.AROUND_INVOKE;
    }

    /**
     * The type argument is not checked here; intercepts is what limits calls to around-invoke.
     */
    @Override
    public Object intercept(InterceptionType type, ConfigStaticInitCheckInterceptor instance, InvocationContext context)
            throws Exception {
        return instance.aroundInvoke(context);
    }

    @Override
    public String toString() {
        return Beans.toString(this);
    }
}
