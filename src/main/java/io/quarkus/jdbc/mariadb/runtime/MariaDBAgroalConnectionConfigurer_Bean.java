/*
 * Registers an application-scoped MariaDBAgroalConnectionConfigurer with the ArC container,
 * reporting its types, qualifiers, scope and a fixed identifier. The constructor loads the
 * configurer types through the thread context class loader and pairs the "mariadb" JdbcDriver
 * literal with Any as qualifiers. create gives a new configurer on each call, and
 * get(CreationalContext) gives one client proxy that is created lazily and then kept. Two beans
 * are equal when their identifiers match, and the hash is a constant.
 */
package io.quarkus.jdbc.mariadb.runtime;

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
public class MariaDBAgroalConnectionConfigurer_Bean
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
     * Runs the configurer's no-argument constructor and leaves the CreationalContext unused;
     * RuntimeExceptions are rethrown as they are, and any other Exception is wrapped in
     * CreationException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public MariaDBAgroalConnectionConfigurer create(CreationalContext creationalContext) {
        try {
            return new MariaDBAgroalConnectionConfigurer();
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new CreationException(e);
        }
    }
    /**
     * The Supplier view yields this bean object, not a MariaDBAgroalConnectionConfigurer.
     */
    @Override
    public java.lang.Object get() {
        return this;
    }
    /**
     * Proxy implementation.
     */
    private volatile MariaDBAgroalConnectionConfigurer_ClientProxy proxy;
    /**
     * Atomic field updater for client proxy.
     */
    private static final AtomicReferenceFieldUpdater proxyUpdater = AtomicReferenceFieldUpdater
            .newUpdater(MariaDBAgroalConnectionConfigurer_Bean.class, MariaDBAgroalConnectionConfigurer_ClientProxy.class,
                    "proxy");
    /**
     * Obtains the bean.
     */
    @SuppressWarnings("unchecked")
    @Override
    public MariaDBAgroalConnectionConfigurer get(CreationalContext creationalContext) {
        // Copies the volatile field into a local once, so the later check and the return use one
        // consistent value.
        MariaDBAgroalConnectionConfigurer_ClientProxy proxy = MariaDBAgroalConnectionConfigurer_Bean.this.proxy;
        if (proxy == null) {
            proxy = new MariaDBAgroalConnectionConfigurer_ClientProxy(
                    "HkPASDAzYw_kpHMcsFJtkVMHPSY");
            // A losing compareAndSet means another thread has already installed a proxy; that
            // proxy is read back so all callers share one, and the freshly built proxy is
            // discarded.
            if (!proxyUpdater.compareAndSet(this, null, proxy)) {
                proxy = MariaDBAgroalConnectionConfigurer_Bean.this.proxy;
            }
        }
        return proxy;
    }
    @Override
    public java.lang.String getIdentifier() {
        return "HkPASDAzYw_kpHMcsFJtkVMHPSY";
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
        return io.quarkus.jdbc.mariadb.runtime.MariaDBAgroalConnectionConfigurer.class;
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
        // Only the identifier is compared, so any InjectableBean reporting the same string counts
        // as equal, whatever its class.
        return "HkPASDAzYw_kpHMcsFJtkVMHPSY".equals(that.getIdentifier());
    }

    @Override
    public int hashCode() {
        // The constant ignores all fields, so every instance of this class hashes to the same
        // bucket.
        return -2076897123;
    }

    @Override
    public java.lang.String toString() {
        return Beans.toString(this);
    }
    @SuppressWarnings("unchecked")
    public MariaDBAgroalConnectionConfigurer_Bean() {
        try {
            // The context class loader decides where the classes resolve, and the false argument
            // below keeps their static initializers from running.
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            Class configurerType = Class.forName("io.quarkus.agroal.runtime.AgroalConnectionConfigurer", false, cl);
            Class beanType = Class.forName("io.quarkus.jdbc.mariadb.runtime.MariaDBAgroalConnectionConfigurer", false, cl);
            // The set is immutable and handed out as-is by getTypes; Set.of would throw if two of
            // these classes were the same.
            this.types = Set.of(configurerType, beanType,
                    Object.class);
            // Because Set.of forbids duplicates, the driver literal must not equal
            // Any.Literal.INSTANCE.
            this.qualifiers = Set.of(new JdbcDriver_ArcAnnotationLiteral("mariadb"),
                    Any.Literal.INSTANCE);
        } catch (final Throwable e) {
            // The checked-or-not throwable leaves the constructor unchanged; writing throw lets
            // Java accept that the final fields stay unset on this path.
            throw rethrow(e);
        }

    }

    /**
     * Rethrows any throwable unchanged, without wrapping checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes the cast to T unchecked, so a checked exception is thrown without
        // being declared.
        throw (T) thrown;
    }
}
