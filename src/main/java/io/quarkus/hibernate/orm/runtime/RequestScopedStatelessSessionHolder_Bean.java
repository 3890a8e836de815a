/*
 * Registers RequestScopedStatelessSessionHolder as a request-scoped bean, using the same structure
 * as the session holder bean but with its own identifier. The constructor resolves the bean class
 * into an immutable type set together with Object. create returns a new holder, and destroy
 * unwraps a proxy, calls the holder's destroy and releases the creational context, logging any
 * failure. get(CreationalContext) hands out one shared client proxy, created on first use and
 * stored with a lock-free compare-and-set, so resolution never creates an instance directly.
 */
package io.quarkus.hibernate.orm.runtime;

import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.UncaughtExceptions;

import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.function.Supplier;

import org.jboss.logging.Logger;

/**
 * Bean implementation for {@link io.quarkus.hibernate.orm.runtime.RequestScopedStatelessSessionHolder}.
 */
public class RequestScopedStatelessSessionHolder_Bean implements InjectableBean, Supplier {

    /**
     * Filled once in the constructor and handed back by getTypes without copying.
     */
    private final Set types;

    /**
     * Volatile, so a proxy stored by one thread is seen by readers in other threads.
     */
    private volatile RequestScopedStatelessSessionHolder_ClientProxy proxy;
    /**
     * Field updater that lets proxy() set the field atomically without locking or an
     * AtomicReference wrapper.
     */
    private static final java.util.concurrent.atomic.AtomicReferenceFieldUpdater PROXY_UPDATER = java.util.concurrent.atomic.AtomicReferenceFieldUpdater
            .newUpdater(RequestScopedStatelessSessionHolder_Bean.class, RequestScopedStatelessSessionHolder_ClientProxy.class,
                    "proxy");

    private RequestScopedStatelessSessionHolder_ClientProxy proxy() {
        RequestScopedStatelessSessionHolder_ClientProxy p = proxy;
        if (p == null) {
            // Concurrent first calls may each build a proxy here; the compare-and-set below keeps
            // exactly one.
            RequestScopedStatelessSessionHolder_ClientProxy newProxy = new RequestScopedStatelessSessionHolder_ClientProxy(
                    "cnxRhR-N40shJXbsKatj8mWN5pk");
            // If the compare-and-set fails, a proxy was already stored, so this method returns
            // that one and discards its own.
            if (!PROXY_UPDATER.compareAndSet(this, null, newProxy)) {
                p = this.proxy;
            } else {
                return newProxy;
            }
        }
        return p;
    }

    public RequestScopedStatelessSessionHolder_Bean() {
        try {
            Class<?> beanClass = Class.forName("io.quarkus.hibernate.orm.runtime.RequestScopedStatelessSessionHolder", false,
                    Thread.currentThread().getContextClassLoader());
            // Set.of returns an immutable set and would reject duplicate entries; the bean class
            // and Object are distinct.
            this.types = Set.of(beanClass, java.lang.Object.class);

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public RequestScopedStatelessSessionHolder create(CreationalContext creationalContext) {
        try {
            try {
                return new RequestScopedStatelessSessionHolder();
            } catch (Exception e) {
                // A RuntimeException from the holder's constructor is rethrown as it is; any
                // checked exception becomes a CreationException.
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new CreationException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void destroy(RequestScopedStatelessSessionHolder instance, CreationalContext creationalContext) {
        try {
            try {
                // Any client proxy is unwrapped first, so the holder's own destroy runs on the
                // underlying object.
                instance = ClientProxy.unwrap(instance);
                instance.destroy();
                // Runs only after instance.destroy() completes; if that throws, control jumps to
                // the logging branch and this release is not reached.
                creationalContext.release();
            } catch (Throwable e) {
                Logger logger = UncaughtExceptions.LOGGER;
                // Debug level decides the detail: the stack trace is attached when debug is
                // enabled, otherwise only the exception text goes into the message.
                if (logger.isDebugEnabled()) {
                    logger.error(
                            "Error occurred while destroying instance of CLASS bean [types=[io.quarkus.hibernate.orm.runtime.RequestScopedStatelessSessionHolder, java.lang.Object], qualifiers=[@Any, @Default], target=io.quarkus.hibernate.orm.runtime.RequestScopedStatelessSessionHolder]",
                            e);
                } else {
                    logger.error(
                            "Error occurred while destroying instance of CLASS bean [types=[io.quarkus.hibernate.orm.runtime.RequestScopedStatelessSessionHolder, java.lang.Object], qualifiers=[@Any, @Default], target=io.quarkus.hibernate.orm.runtime.RequestScopedStatelessSessionHolder]: "
                                    + e);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void destroy(Object instance, CreationalContext creationalContext) {
        try {
            // A ClassCastException from this cast is thrown outside the typed method's catch, so
            // it reaches the caller rather than the log.
            destroy((RequestScopedStatelessSessionHolder) instance, creationalContext);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public Object get() {
        try {
            // Supplier contract: the bean returns itself.
            return this;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public RequestScopedStatelessSessionHolder get(CreationalContext creationalContext) {
        try {
            // Returns the lazily built proxy for every context passed in; create is never called
            // from here.
            return proxy();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String getIdentifier() {
        try {
            return "cnxRhR-N40shJXbsKatj8mWN5pk";
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public Set getTypes() {
        try {
            return types;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public java.lang.Class getScope() {
        try {
            return jakarta.enterprise.context.RequestScoped.class;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public java.lang.Class getBeanClass() {
        try {
            return io.quarkus.hibernate.orm.runtime.RequestScopedStatelessSessionHolder.class;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isSuppressed() {
        try {

            return false;

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean equals(Object other) {
        try {
            if (this == other) {
                return true;
            }
            if (other == null) {
                return false;
            }
            if (!(other instanceof InjectableBean)) {
                return false;
            }
            // Equality depends only on the identifier, so a different InjectableBean class that
            // reports this string compares equal.
            return "cnxRhR-N40shJXbsKatj8mWN5pk".equals(((InjectableBean) other).getIdentifier());

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public int hashCode() {
        try {
            // Constant hash shared by every instance of this class.
            return 1049825048;

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String toString() {
        try {
            return Beans.toString(this);

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // Erasure makes the cast to T unchecked, so the original throwable is thrown unchanged;
        // the declared return type lets call sites use throw.
        throw (T) t;
    }
}
