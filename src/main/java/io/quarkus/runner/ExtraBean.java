/*
 * Turns a plain function into an ArC InjectableBean. The container calls create for a new
 * instance, while get defers to ClientProxies, so callers receive the instance held for the bean's
 * scope. The scope is Singleton unless a subclass overrides getScope, as WebSteps does for a
 * request-scoped bean.
 */
package io.quarkus.runner;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.ClientProxies;

import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.Default;
import jakarta.inject.Singleton;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;
import java.util.function.Function;

/**
 * A singleton bean that the build would have generated for a type no file of this project holds:
 * its instance comes from the given function.
 */
public class ExtraBean<T> implements InjectableBean<T> {

    /**
     * Qualifiers of an unqualified CDI bean: Any plus Default.
     */
    public static final Set<Annotation> DEFAULT = Set.of(Any.Literal.INSTANCE, Default.Literal.INSTANCE);

    private final String id;
    private final Class<?> beanClass;
    private final Set<Type> types;
    private final Set<Annotation> qualifiers;
    private final Function<CreationalContext<T>, T> creator;

    public ExtraBean(Class<?> beanClass, Set<Type> types, Set<Annotation> qualifiers, Function<CreationalContext<T>, T> creator) {
        // Combines class name and qualifier set, so two ExtraBeans of one class with equal
        // qualifiers would share an identifier.
        this.id = "extra_" + beanClass.getName() + "_" + qualifiers;
        this.beanClass = beanClass;
        this.types = types;
        this.qualifiers = qualifiers;
        this.creator = creator;
    }

    public ExtraBean(Class<?> beanClass, Function<CreationalContext<T>, T> creator) {
        // Exposes the class itself and Object, with the default qualifiers.
        this(beanClass, Set.of(beanClass, Object.class), DEFAULT, creator);
    }

    @Override
    public T create(CreationalContext<T> creationalContext) {
        return creator.apply(creationalContext);
    }

    @Override
    public T get(CreationalContext<T> creationalContext) {
        // Does not call create itself; the instance comes from the bean's scope context.
        return ClientProxies.getDelegate(this);
    }

    @Override
    public String getIdentifier() {
        return id;
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Set<Annotation> getQualifiers() {
        return qualifiers;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return Singleton.class;
    }

    @Override
    public Class<?> getBeanClass() {
        return beanClass;
    }

    @Override
    public String toString() {
        return Beans.toString(this);
    }
}
