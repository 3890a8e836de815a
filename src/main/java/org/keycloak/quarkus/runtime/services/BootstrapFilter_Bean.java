/*
 * Describes to the ArC container an application-scoped bean for BootstrapFilter, offered only as
 * Object and BootstrapFilter. create builds the filter with its no-argument constructor. It then
 * sets the filter's factory field to a QuarkusKeycloakSessionFactory taken from the provider that
 * the constructor's supplier yields. Callers of get(CreationalContext) receive a client proxy that
 * is made once and shared, not the built instance. Equality rests only on the fixed identifier
 * string.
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

import org.keycloak.quarkus.runtime.integration.QuarkusKeycloakSessionFactory;

public class BootstrapFilter_Bean implements InjectableBean, Supplier                   {

    private final Set                              types;
    private volatile BootstrapFilter_ClientProxy proxy;
    private static final AtomicReferenceFieldUpdater<BootstrapFilter_Bean, BootstrapFilter_ClientProxy> PROXY_UPDATER = AtomicReferenceFieldUpdater
            .newUpdater(BootstrapFilter_Bean.class, BootstrapFilter_ClientProxy.class, "proxy");
    /**
     * Supplies the provider for the factory dependency; it is consulted on every create, not in
     * the constructor.
     */
    private final Supplier                         injectProviderSupplier;

    // Lazily creates the client proxy; concurrent callers share the first one installed.
    private BootstrapFilter_ClientProxy proxy() {
        BootstrapFilter_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            BootstrapFilter_ClientProxy created = new BootstrapFilter_ClientProxy("eIn9msO8qmKG17bg_FhQt-78e3Y");
            // When another thread wins the swap, the proxy built here is dropped in favour of the
            // one already stored.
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
    public BootstrapFilter get(CreationalContext creationalContext) {
        return proxy();
    }

    @Override
    public BootstrapFilter create(CreationalContext creationalContext) {
        try {
            // The instance exists before injection, so its constructor cannot yet see factory.
            BootstrapFilter filter = new BootstrapFilter();
            try {
                InjectableReferenceProvider refProvider = (InjectableReferenceProvider) this.injectProviderSupplier.get();
                // Class.cast throws ClassCastException if the provider returns anything other than
                // a QuarkusKeycloakSessionFactory, and that is caught just below like any other
                // injection failure.
                filter.factory = QuarkusKeycloakSessionFactory.class.cast(refProvider.get(CreationalContextImpl.child(refProvider, creationalContext)));
            } catch (RuntimeException e) {
                // Runtime failures while injecting are wrapped with a message naming the field and
                // its type; the outer catch then rethrows the wrapper unchanged.
                throw new RuntimeException(
                        "Error injecting org.keycloak.quarkus.runtime.integration.QuarkusKeycloakSessionFactory org.keycloak.quarkus.runtime.services.BootstrapFilter.factory",
                        e);
            }

            return filter;
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                // Checked exceptions from the steps above become CreationException; runtime ones
                // pass through untouched.
                throw (RuntimeException) e;
            } else {
                throw new CreationException(e);
            }
        }
    }

    @Override
    public String getIdentifier() {
        return "eIn9msO8qmKG17bg_FhQt-78e3Y";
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
        return BootstrapFilter.class;
    }

    @Override
    public boolean isSuppressed() {
        return false;
    }

    public BootstrapFilter_Bean(Supplier injectProviderSupplier) {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Class objectClass = Object.class;
            // No interface type is listed, so this bean matches only Object and BootstrapFilter.
            this.types = Set.of(objectClass, Class.forName("org.keycloak.quarkus.runtime.services.BootstrapFilter", false, classLoader));
            this.injectProviderSupplier = injectProviderSupplier;
        } catch (Throwable thrown) {
            // A missing BootstrapFilter class surfaces as its original ClassNotFoundException.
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

        // Identity depends only on the identifier, so another InjectableBean reporting the same
        // string compares equal.
        return "eIn9msO8qmKG17bg_FhQt-78e3Y".equals(((InjectableBean<?>) obj).getIdentifier());
    }

    @Override
    public int hashCode() {
        return -605347296;
    }

    public String toString() {
        return Beans.toString(this);
    }
}
