/*
 * Registers an application-scoped H2AgroalConnectionConfigurer with the ArC container, reporting
 * its types, qualifiers, scope and a fixed identifier. The constructor resolves the bean types
 * through the thread context class loader and builds the qualifier set from the "h2" JdbcDriver
 * literal plus Any. create makes a new configurer, while get(CreationalContext) returns one shared
 * client proxy that is built on the first call. Equality depends only on the identifier, and the
 * hash is a constant.
 */
package io.quarkus.jdbc.h2.runtime;

import io.quarkus.agroal.runtime.JdbcDriver_ArcAnnotationLiteral;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

/**
 * ARC bean container.
 */
public class H2AgroalConnectionConfigurer_Bean
        implements
            InjectableBean,
            Supplier {

    /**
     * Bean types set.
     */
    private final java.util.Set types;

    /**
     * Bean qualifiers set.
     */
    private final java.util.Set qualifiers;


    /**
     * Builds a new configurer with its no-argument constructor and ignores the CreationalContext;
     * runtime exceptions pass through unchanged, and checked ones are wrapped in
     * CreationException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public H2AgroalConnectionConfigurer create(CreationalContext creationalContext) {
        try {
            return new H2AgroalConnectionConfigurer();
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new CreationException(e);
        }
    }
    /**
     * As a Supplier, this returns the bean object itself, not a configurer instance.
     */
    @Override
    public java.lang.Object get() {
        return this;
    }
    /**
     * Proxy implementation.
     */
    private volatile H2AgroalConnectionConfigurer_ClientProxy proxy;
    /**
     * Atomic field updater for client proxy.
     */
    private static final AtomicReferenceFieldUpdater proxyUpdater = AtomicReferenceFieldUpdater
            .newUpdater(H2AgroalConnectionConfigurer_Bean.class, H2AgroalConnectionConfigurer_ClientProxy.class, "proxy");
    /**
     * Obtains the bean.
     */
    @SuppressWarnings("unchecked")
    @Override
    public H2AgroalConnectionConfigurer get(CreationalContext creationalContext) {
        // Reads the volatile field once into a local, so the null check and the return see the
        // same value.
        H2AgroalConnectionConfigurer_ClientProxy proxy = H2AgroalConnectionConfigurer_Bean.this.proxy;
        if (proxy == null) {
            proxy = new H2AgroalConnectionConfigurer_ClientProxy(
                    "3z_CBb10M2q5hHGU0e4WYwH3wuQ");
            // When two threads race, only the first compareAndSet from null succeeds; the other
            // thread drops its own proxy and rereads the field, so every caller gets the same
            // proxy.
            if (!proxyUpdater.compareAndSet(this, null, proxy)) {
                proxy = H2AgroalConnectionConfigurer_Bean.this.proxy;
            }
        }
        return proxy;
    }
    @Override
    public java.lang.String getIdentifier() {
        return "3z_CBb10M2q5hHGU0e4WYwH3wuQ";
    }

    @Override
    public java.util.Set getTypes() {
        return types;
    }
    @Override
    public java.lang.Class getScope() {
        return ApplicationScoped.class;
    }
    @Override
    public java.util.Set getQualifiers() {
        return qualifiers;
    }
    @Override
    public Class getBeanClass() {
        return io.quarkus.jdbc.h2.runtime.H2AgroalConnectionConfigurer.class;
    }
    @Override
    public boolean isSuppressed() {
        return false;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof InjectableBean))
            return false;
        InjectableBean that = (InjectableBean) other;
        // Compares identifiers only, so an InjectableBean of another class that reports this
        // identifier is treated as equal.
        return "3z_CBb10M2q5hHGU0e4WYwH3wuQ".equals(that.getIdentifier());
    }

    @Override
    public int hashCode() {
        // The value is fixed and never depends on the types, qualifiers or proxy, so every
        // instance of this class has the same hash.
        return -69470319;
    }

    @Override
    public java.lang.String toString() {
        return Beans.toString(this);
    }
    @SuppressWarnings("unchecked")
    public H2AgroalConnectionConfigurer_Bean() {
        try {
            // Passing false to Class.forName below loads each class without running its static
            // initializers.
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            Class configurerType = Class.forName("io.quarkus.agroal.runtime.AgroalConnectionConfigurer", false, cl);
            Class beanType = Class.forName("io.quarkus.jdbc.h2.runtime.H2AgroalConnectionConfigurer", false, cl);
            // Set.of rejects duplicates and nulls, so the three entries must stay distinct; the
            // resulting set is immutable and getTypes returns it directly.
            this.types = Set.of(configurerType, beanType,
                    Object.class);
            this.qualifiers = Set.of(new JdbcDriver_ArcAnnotationLiteral("h2"),
                    Any.Literal.INSTANCE);
        } catch (final Throwable e) {
            // Any failure, for example a checked ClassNotFoundException, leaves the constructor
            // unwrapped; the throw keyword tells Java that the final fields need no other
            // assignment on this path.
            throw rethrow(e);
        }

    }

    /**
     * Rethrows any throwable unchanged, without wrapping checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked throwable escapes even though callers
        // never declare it.
        throw (T) thrown;
    }
}
