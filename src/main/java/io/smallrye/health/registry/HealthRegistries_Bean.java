/*
 * Registers HealthRegistries with the container as an application-scoped bean. create() builds
 * instances with the no-argument constructor. get(CreationalContext) hands out one lazily built
 * client proxy, shared through a compare-and-set on the volatile proxy field. No destroy callback
 * is defined here.
 */
package io.smallrye.health.registry;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class HealthRegistries_Bean implements InjectableBean, Supplier {
    private volatile HealthRegistries_ClientProxy proxy;
    private final Set types;
    private static final AtomicReferenceFieldUpdater PROXY_UPDATER;

    private HealthRegistries_ClientProxy proxy() {
        HealthRegistries_ClientProxy localproxy;
        HealthRegistries_ClientProxy clientProxy;
        // Checks the field first. On null, it builds a proxy and tries a CAS. A thread that loses
        // the race returns the proxy already stored, so all callers share one proxy.
        return (clientProxy = (localproxy = this.proxy)) == null ? (PROXY_UPDATER.compareAndSet(this, null, (localproxy = new HealthRegistries_ClientProxy("EBmFWlelz8TU5T5aHQ2gFY5LDCE"))) ? localproxy : this.proxy) : clientProxy;
    }

    public HealthRegistries_Bean() {
        try {
            // Loads the type without initializing it, using the thread's context class loader. A
            // failure, for example a missing class, escapes unchecked through rethrow.
            this.types = Set.of(Class.forName("io.smallrye.health.registry.HealthRegistries", false, Thread.currentThread().getContextClassLoader()), Object.class);
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public HealthRegistries create(CreationalContext creationalContext) {
        try {
            return new HealthRegistries();
        }
        catch (Exception exception) {
            // Unchecked exceptions from the constructor keep their type. Checked ones become a
            // CreationException.
            if (exception instanceof RuntimeException) {
                throw (RuntimeException)exception;
            }
            throw new CreationException(exception);
        }
    }

    public Object get() {
        return this;
    }

    public HealthRegistries get(CreationalContext creationalContext) {
        // Callers always receive the proxy, never the object built by create().
        return this.proxy();
    }

    public String getIdentifier() {
        return "EBmFWlelz8TU5T5aHQ2gFY5LDCE";
    }

    public Set getTypes() {
        return this.types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public Class getBeanClass() {
        return HealthRegistries.class;
    }

    public boolean isSuppressed() {
        return false;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Only the identifier decides equality, so a different bean class with the same identifier
        // compares equal.
        if (object instanceof InjectableBean) {
            return "EBmFWlelz8TU5T5aHQ2gFY5LDCE".equals(((InjectableBean)object).getIdentifier());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 655778722;
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // After erasure the cast is a no-op, so checked throwables escape without being declared.
        throw (T) thrown;
    }

    static {
        // Uses the field name "proxy" reflectively, so that field must keep its name and type.
        PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(HealthRegistries_Bean.class, HealthRegistries_ClientProxy.class, "proxy");
    }
}
