/*
 * Describes to the ArC container an application-scoped bean for
 * BootstrapFilter$GeneratedServerRequestFilter$filter, offered as a ContainerRequestFilter, as
 * Object and as its own class. The supplier passed to the constructor yields the
 * InjectableReferenceProvider for a BootstrapFilter. create fetches a reference from that provider
 * under a child creational context and passes it to the filter's constructor.
 * get(CreationalContext) never returns that instance but a client proxy that is made once and
 * shared across threads. Equality rests only on the fixed identifier string.
 */
package org.keycloak.quarkus.runtime.services;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class BootstrapFilter$GeneratedServerRequestFilter$filter_Bean implements InjectableBean,
    Supplier                                                                                {

    private final Set                                                              types;
    /**
     * Null until the first get call; volatile so the proxy installed by proxy() is seen by every
     * thread.
     */
    private volatile BootstrapFilter$GeneratedServerRequestFilter$filter_ClientProxy proxy;
    private static final AtomicReferenceFieldUpdater<BootstrapFilter$GeneratedServerRequestFilter$filter_Bean, BootstrapFilter$GeneratedServerRequestFilter$filter_ClientProxy> PROXY_UPDATER = AtomicReferenceFieldUpdater
            .newUpdater(BootstrapFilter$GeneratedServerRequestFilter$filter_Bean.class, BootstrapFilter$GeneratedServerRequestFilter$filter_ClientProxy.class, "proxy");
    /**
     * Read on each create rather than in the constructor, so the provider is looked up only when
     * an instance is built.
     */
    private final Supplier                                                         injectProviderSupplier;

    // Lazily creates the client proxy; concurrent callers share the first one installed.
    private BootstrapFilter$GeneratedServerRequestFilter$filter_ClientProxy proxy() {
        BootstrapFilter$GeneratedServerRequestFilter$filter_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            BootstrapFilter$GeneratedServerRequestFilter$filter_ClientProxy created = new BootstrapFilter$GeneratedServerRequestFilter$filter_ClientProxy("qdPmX2FcF8cNXa1h2Lk32TjmjrY");
            // Losing the race discards the proxy just built and returns the winner's, which the
            // failed swap shows is already non-null.
            if (!(PROXY_UPDATER.compareAndSet(this, null, created)))
                return this.proxy;
            return created;
        }

        return proxy;
    }

    @Override
    public Object get() {
        return this;
    }

    @Override
    public BootstrapFilter$GeneratedServerRequestFilter$filter get(CreationalContext creationalContext) {
        // The context is ignored here; it matters only to create.
        return proxy();
    }

    @Override
    public BootstrapFilter$GeneratedServerRequestFilter$filter create(CreationalContext creationalContext) {
        try {
            InjectableReferenceProvider refProvider = (InjectableReferenceProvider) this.injectProviderSupplier.get();
            // A child of the caller's context is made for the provider, so the reference fetched
            // next is created under this bean's creational context.
            CreationalContextImpl childContext = CreationalContextImpl.child(refProvider, creationalContext);
            Object bootstrapFilter = refProvider.get(childContext);
            // The reference is cast to BootstrapFilter; a mismatch raises ClassCastException,
            // which passes through the catch below unchanged.
            return new BootstrapFilter$GeneratedServerRequestFilter$filter(
                (BootstrapFilter) bootstrapFilter);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                // Runtime failures from the supplier, the provider or the constructor keep their
                // type; checked ones become CreationException.
                throw (RuntimeException) e;
            } else {
                throw new CreationException(e);
            }
        }
    }

    @Override
    public String getIdentifier() {
        return "qdPmX2FcF8cNXa1h2Lk32TjmjrY";
    }

    @Override
    public Set getTypes() {
        return types;
    }

    @Override
    public Class getScope() {
        return ApplicationScoped.class;
    }

    @Override
    public Class getBeanClass() {
        return BootstrapFilter$GeneratedServerRequestFilter$filter.class;
    }

    @Override
    public boolean isSuppressed() {
        return false;
    }

    public BootstrapFilter$GeneratedServerRequestFilter$filter_Bean(Supplier injectProviderSupplier) {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            // Resolved with initialize set to false through the thread's context class loader, so
            // no static initializer runs here.
            Class requestFilterClass = Class.forName("jakarta.ws.rs.container.ContainerRequestFilter", false, classLoader);
            Class objectClass = Object.class;
            this.types = Set.of(requestFilterClass, objectClass, Class.forName("org.keycloak.quarkus.runtime.services.BootstrapFilter$GeneratedServerRequestFilter$filter", false, classLoader));
            // Stored as given; a null supplier is not rejected here and would fail only later, in
            // create, with a NullPointerException.
            this.injectProviderSupplier = injectProviderSupplier;
        } catch (Throwable thrown) {
            // Any Throwable, including ClassNotFoundException, is rethrown as is without being
            // declared.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown; 
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (!(obj instanceof InjectableBean))
            return false;

        // Any InjectableBean with this identifier is equal, whatever its class.
        return "qdPmX2FcF8cNXa1h2Lk32TjmjrY".equals(((InjectableBean<?>) obj).getIdentifier());
    }

    @Override
    public int hashCode() {
        return 94456390;
    }

    public String toString() {
        return Beans.toString(this);
    }
}
