/*
 * Describes the application-scoped LifecycleManager type to the ArC container. create() builds an
 * instance with its no-argument constructor. get(CreationalContext) returns a single shared client
 * proxy instead of an instance. destroy() runs shutdown() on the unwrapped instance and then
 * releases its creational context, logging any failure instead of rethrowing it. Beans count as
 * equal when they report the same identifier string.
 */
package io.smallrye.context.jta.context.propagation;

import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.UncaughtExceptions;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

import org.jboss.logging.Logger;

public class JtaContextProvider$LifecycleManager_Bean implements InjectableBean, Supplier {
    /**
     * Starts null and is filled at most once through PROXY_UPDATER. It is volatile so that a proxy
     * published by one thread is seen by others.
     */
    private volatile JtaContextProvider$LifecycleManager_ClientProxy proxy;
    private final Set types;
    private static final AtomicReferenceFieldUpdater PROXY_UPDATER;

    private JtaContextProvider$LifecycleManager_ClientProxy proxy() {
        JtaContextProvider$LifecycleManager_ClientProxy localproxy;
        JtaContextProvider$LifecycleManager_ClientProxy clientProxy;
        // Lazy creation without locks: a non-null field is returned at once. Otherwise a new proxy
        // is built and compare-and-set into the field. If another thread won the race, the CAS
        // fails and its proxy is returned, so every caller gets the same proxy and the extra one
        // is thrown away.
        return (clientProxy = (localproxy = this.proxy)) == null ? (PROXY_UPDATER.compareAndSet(this, null, (localproxy = new JtaContextProvider$LifecycleManager_ClientProxy("wSCUtUqFeD_yXgzZhAmN1N5RwlU"))) ? localproxy : this.proxy) : clientProxy;
    }

    public JtaContextProvider$LifecycleManager_Bean() {
        try {
            // Passing false loads the class without running its static initializers. Any failure,
            // such as a missing class, is rethrown unchecked through rethrow.
            this.types = Set.of(Class.forName("io.smallrye.context.jta.context.propagation.JtaContextProvider$LifecycleManager", false, Thread.currentThread().getContextClassLoader()), Object.class);
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public JtaContextProvider.LifecycleManager create(CreationalContext creationalContext) {
        try {
            return new JtaContextProvider.LifecycleManager();
        }
        catch (Exception exception) {
            // Runtime exceptions pass through as they are. Only checked exceptions are wrapped in
            // CreationException.
            if (exception instanceof RuntimeException) {
                throw (RuntimeException)exception;
            }
            throw new CreationException(exception);
        }
    }

    public void destroy(JtaContextProvider.LifecycleManager lifecycleManager, CreationalContext creationalContext) {
        try {
            ClientProxy.unwrap(lifecycleManager).shutdown();
            creationalContext.release();
        }
        catch (Throwable throwable) {
            Logger logger = UncaughtExceptions.LOGGER;
            // Errors are logged and never rethrown. Without debug logging, only the throwable's
            // toString is added to the message. With debug on, the full stack trace is logged.
            if (!logger.isDebugEnabled()) {
                logger.error("Error occurred while destroying instance of CLASS bean [types=[io.smallrye.context.jta.context.propagation.JtaContextProvider$LifecycleManager, java.lang.Object], qualifiers=[@Any, @Default], target=io.smallrye.context.jta.context.propagation.JtaContextProvider$LifecycleManager]: " + throwable);
                return;
            }
            logger.error("Error occurred while destroying instance of CLASS bean [types=[io.smallrye.context.jta.context.propagation.JtaContextProvider$LifecycleManager, java.lang.Object], qualifiers=[@Any, @Default], target=io.smallrye.context.jta.context.propagation.JtaContextProvider$LifecycleManager]", throwable);
        }
    }

    public void destroy(Object object, CreationalContext creationalContext) {
        // The cast happens outside the typed overload's try block. An object of the wrong type
        // therefore fails with ClassCastException instead of being logged.
        this.destroy((JtaContextProvider.LifecycleManager)object, creationalContext);
    }

    public Object get() {
        // As a Supplier, the bean hands back the descriptor itself, not an instance.
        return this;
    }

    /**
     * Returns the shared proxy and never calls create() here.
     */
    public JtaContextProvider.LifecycleManager get(CreationalContext creationalContext) {
        return this.proxy();
    }

    public String getIdentifier() {
        return "wSCUtUqFeD_yXgzZhAmN1N5RwlU";
    }

    public Set getTypes() {
        return this.types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public Class getBeanClass() {
        return JtaContextProvider.LifecycleManager.class;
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
        // Equality depends only on the identifier. Any InjectableBean reporting the same string is
        // equal, whatever its class.
        if (object instanceof InjectableBean) {
            return "wSCUtUqFeD_yXgzZhAmN1N5RwlU".equals(((InjectableBean)object).getIdentifier());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A fixed hash, so equal descriptors of this class hash alike.
        return -1342239904;
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of generic erasure, the cast to T does nothing at run time and the original
        // throwable propagates unchanged. The RuntimeException return type only lets callers write
        // "throw rethrow(...)".
        throw (T) thrown;
    }

    static {
        // Binds to the field by its name "proxy". Renaming or retyping that field makes class
        // initialization fail.
        PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(JtaContextProvider$LifecycleManager_Bean.class, JtaContextProvider$LifecycleManager_ClientProxy.class, "proxy");
    }
}
