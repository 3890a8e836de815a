/*
 * Registers an application-scoped MsSQLAgroalConnectionConfigurer with the ArC container,
 * reporting its types, qualifiers, scope and a fixed identifier. On construction it loads the
 * configurer classes through the thread context class loader and pairs the "mssql" JdbcDriver
 * literal with Any as qualifiers. Each create call makes a new configurer, whereas
 * get(CreationalContext) makes a client proxy once and then returns it on every later call.
 * Equality is decided by the identifier, and hashCode returns a constant.
 */
package io.quarkus.jdbc.mssql.runtime;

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
public class MsSQLAgroalConnectionConfigurer_Bean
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
     * Makes a new configurer from its no-argument constructor without using the CreationalContext;
     * unchecked exceptions propagate directly, and checked exceptions are wrapped in
     * CreationException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public MsSQLAgroalConnectionConfigurer create(CreationalContext creationalContext) {
        try {
            return new MsSQLAgroalConnectionConfigurer();
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new CreationException(e);
        }
    }
    /**
     * This Supplier returns the bean object itself rather than a configurer.
     */
    @Override
    public java.lang.Object get() {
        return this;
    }
    /**
     * Proxy implementation.
     */
    private volatile MsSQLAgroalConnectionConfigurer_ClientProxy proxy;
    /**
     * Atomic field updater for client proxy.
     */
    private static final AtomicReferenceFieldUpdater proxyUpdater = AtomicReferenceFieldUpdater
            .newUpdater(MsSQLAgroalConnectionConfigurer_Bean.class, MsSQLAgroalConnectionConfigurer_ClientProxy.class,
                    "proxy");
    /**
     * Obtains the bean.
     */
    @SuppressWarnings("unchecked")
    @Override
    public MsSQLAgroalConnectionConfigurer get(CreationalContext creationalContext) {
        // One read of the volatile field into a local keeps the null test and the returned value
        // in agreement.
        MsSQLAgroalConnectionConfigurer_ClientProxy proxy = MsSQLAgroalConnectionConfigurer_Bean.this.proxy;
        if (proxy == null) {
            proxy = new MsSQLAgroalConnectionConfigurer_ClientProxy(
                    "q9ThJ0shGTnLv2BJ6EjSVqAehtc");
            // If compareAndSet fails, a concurrent caller has already set the proxy, so that
            // stored proxy is returned instead of the new one, keeping a single proxy per bean.
            if (!proxyUpdater.compareAndSet(this, null, proxy)) {
                proxy = MsSQLAgroalConnectionConfigurer_Bean.this.proxy;
            }
        }
        return proxy;
    }
    @Override
    public java.lang.String getIdentifier() {
        return "q9ThJ0shGTnLv2BJ6EjSVqAehtc";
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
        return io.quarkus.jdbc.mssql.runtime.MsSQLAgroalConnectionConfigurer.class;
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
        // Equality rests only on the identifier string, so InjectableBean objects of other classes
        // can compare equal.
        return "q9ThJ0shGTnLv2BJ6EjSVqAehtc".equals(that.getIdentifier());
    }

    @Override
    public int hashCode() {
        // The hash is the same for every instance of this class and does not change with the
        // bean's state.
        return 718665754;
    }

    @Override
    public java.lang.String toString() {
        return Beans.toString(this);
    }
    @SuppressWarnings("unchecked")
    public MsSQLAgroalConnectionConfigurer_Bean() {
        try {
            // The classes below resolve against the thread context class loader, and with
            // initialization turned off no static initializer runs.
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            Class configurerType = Class.forName("io.quarkus.agroal.runtime.AgroalConnectionConfigurer", false, cl);
            Class beanType = Class.forName("io.quarkus.jdbc.mssql.runtime.MsSQLAgroalConnectionConfigurer", false, cl);
            // getTypes returns this immutable set directly; a duplicate entry would make Set.of
            // throw IllegalArgumentException.
            this.types = Set.of(configurerType, beanType,
                    Object.class);
            // The "mssql" literal and Any must differ, or Set.of fails with a duplicate element.
            this.qualifiers = Set.of(new JdbcDriver_ArcAnnotationLiteral("mssql"),
                    Any.Literal.INSTANCE);
        } catch (final Throwable e) {
            // rethrow sends failures such as ClassNotFoundException or LinkageError on unwrapped,
            // and the throw statement ends this path so the final fields need no assignment.
            throw rethrow(e);
        }

    }

    /**
     * Rethrows any throwable unchanged, without wrapping checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Since T is erased, this cast never checks anything at runtime, which lets checked
        // exceptions bypass the throws clause.
        throw (T) thrown;
    }
}
