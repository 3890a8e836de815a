/*
 * Registers RequestScopedSessionHolder as a request-scoped bean. The constructor loads the bean
 * class and fixes the type set. create builds a plain instance, and destroy unwraps that instance
 * and tears it down, logging any failure instead of propagating it. Lookups through
 * get(CreationalContext) never call create: they return a single lazily built client proxy, held
 * in a volatile field and published with a compare-and-set. One fixed identifier string serves
 * getIdentifier, equals and the proxy constructor, and each method passes Throwable through
 * sneakyThrow unchanged.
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
 * Bean implementation for {@link io.quarkus.hibernate.orm.runtime.RequestScopedSessionHolder}.
 */
public class RequestScopedSessionHolder_Bean implements InjectableBean, Supplier {

    private final Set types;

    /**
     * Stays null until the first proxy() call; volatile so other threads see a published proxy
     * fully built.
     */
    private volatile RequestScopedSessionHolder_ClientProxy proxy;
    private static final java.util.concurrent.atomic.AtomicReferenceFieldUpdater PROXY_UPDATER = java.util.concurrent.atomic.AtomicReferenceFieldUpdater
            .newUpdater(RequestScopedSessionHolder_Bean.class, RequestScopedSessionHolder_ClientProxy.class, "proxy");

    private RequestScopedSessionHolder_ClientProxy proxy() {
        RequestScopedSessionHolder_ClientProxy p = proxy;
        if (p == null) {
            // Two threads can both reach this point with a null field, and each builds a proxy;
            // only the compare-and-set decides which one is kept.
            RequestScopedSessionHolder_ClientProxy newProxy = new RequestScopedSessionHolder_ClientProxy(
                    "-tBJssjbVX9DJoI_0_gSOFPalEA");
            // A failed compare-and-set means another thread stored its proxy first, so that one is
            // read back and newProxy is dropped; every caller gets the same instance.
            if (!PROXY_UPDATER.compareAndSet(this, null, newProxy)) {
                p = this.proxy;
            } else {
                return newProxy;
            }
        }
        return p;
    }

    public RequestScopedSessionHolder_Bean() {
        try {
            // The false argument loads the class without running its static initialisers; the
            // thread's context class loader does the lookup.
            Class<?> beanClass = Class.forName("io.quarkus.hibernate.orm.runtime.RequestScopedSessionHolder", false,
                    Thread.currentThread().getContextClassLoader());
            this.types = Set.of(beanClass, java.lang.Object.class);

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public RequestScopedSessionHolder create(CreationalContext creationalContext) {
        try {
            try {
                return new RequestScopedSessionHolder();
            } catch (Exception e) {
                // Runtime exceptions pass through unchanged, while checked ones are wrapped in
                // CreationException.
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new CreationException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void destroy(RequestScopedSessionHolder instance, CreationalContext creationalContext) {
        try {
            try {
                // destroy should run on the real instance, so a client proxy is unwrapped first.
                instance = ClientProxy.unwrap(instance);
                instance.destroy();
                // Reached only if instance.destroy() returns normally; a throw there skips this
                // release and goes to the logging below.
                creationalContext.release();
            } catch (Throwable e) {
                Logger logger = UncaughtExceptions.LOGGER;
                // With debug logging on, the full stack trace is logged; otherwise only the
                // exception's toString is appended to the message.
                if (logger.isDebugEnabled()) {
                    logger.error(
                            "Error occurred while destroying instance of CLASS bean [types=[io.quarkus.hibernate.orm.runtime.RequestScopedSessionHolder, java.lang.Object], qualifiers=[@Any, @Default], target=io.quarkus.hibernate.orm.runtime.RequestScopedSessionHolder]",
                            e);
                } else {
                    logger.error(
                            "Error occurred while destroying instance of CLASS bean [types=[io.quarkus.hibernate.orm.runtime.RequestScopedSessionHolder, java.lang.Object], qualifiers=[@Any, @Default], target=io.quarkus.hibernate.orm.runtime.RequestScopedSessionHolder]: "
                                    + e);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void destroy(Object instance, CreationalContext creationalContext) {
        try {
            // The cast sits outside the typed destroy's inner catch, so an object of the wrong
            // type raises ClassCastException to the caller instead of being logged.
            destroy((RequestScopedSessionHolder) instance, creationalContext);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public Object get() {
        try {
            // The Supplier view returns the bean object itself, not a holder instance.
            return this;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public RequestScopedSessionHolder get(CreationalContext creationalContext) {
        try {
            // The context argument is ignored, and repeated calls return the same shared proxy.
            return proxy();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String getIdentifier() {
        try {
            return "-tBJssjbVX9DJoI_0_gSOFPalEA";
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
            return io.quarkus.hibernate.orm.runtime.RequestScopedSessionHolder.class;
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
            // Any InjectableBean of any class whose identifier matches this string counts as
            // equal.
            return "-tBJssjbVX9DJoI_0_gSOFPalEA".equals(((InjectableBean) other).getIdentifier());

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public int hashCode() {
        try {
            // A fixed constant, so every instance of this class has the same hash.
            return -2082817514;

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
        // The cast to T is unchecked and erased, so the throwable leaves as it is; the return type
        // only lets callers write throw sneakyThrow(t).
        throw (T) t;
    }
}
