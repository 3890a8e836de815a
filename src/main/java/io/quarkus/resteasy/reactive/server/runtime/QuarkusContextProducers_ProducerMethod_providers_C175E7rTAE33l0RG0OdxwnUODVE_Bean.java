/*
 * Describes to ArC an application-scoped bean of type Providers produced by the providers() method
 * of a QuarkusContextProducers instance. The constructor records the bean types and keeps the
 * supplier for the declaring bean. create resolves the declaring instance through that supplier,
 * calls providers() on it and refuses a null result. get(CreationalContext) returns a lazily
 * created client proxy shared by all callers instead of calling create. The same supplier is read
 * again by getDeclaringBean, so the object it yields must be both an InjectableReferenceProvider
 * and an InjectableBean.
 */
package io.quarkus.resteasy.reactive.server.runtime;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;
import jakarta.enterprise.inject.IllegalProductException;
import jakarta.ws.rs.ext.Providers;
import jakarta.ws.rs.ext.QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_ClientProxy;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_Bean implements InjectableBean, Supplier {

    private final Set types;
    /**
     * Cast to InjectableReferenceProvider in create and to InjectableBean in getDeclaringBean; a
     * value that does not implement both makes one of them fail with ClassCastException.
     */
    private final Supplier declaringProviderSupplier;
    private volatile QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_ClientProxy proxy;
    private static final AtomicReferenceFieldUpdater PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_Bean.class, QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_ClientProxy.class, "proxy");

    /**
     * Only the first compareAndSet succeeds, so racing callers that each built a proxy all return
     * the one that was stored.
     */
    private QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_ClientProxy proxy() {
        QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_ClientProxy current = proxy;
        if (current == null) {
            current = new QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_ClientProxy("6qEDFBbmBnef8H-wC9OfhSbKbf8");
            return PROXY_UPDATER.compareAndSet(this, null, current) ? current : proxy;
        }
        return current;
    }

    public QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_Bean(Supplier declaringProviderSupplier) {
        try {
            ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
            Class providersClass = Class.forName("jakarta.ws.rs.ext.Providers", false, contextClassLoader);
            // Only Providers and Object are exposed; the declaring class QuarkusContextProducers
            // is not among the bean's types.
            this.types = Set.of(providersClass, Object.class);
            this.declaringProviderSupplier = declaringProviderSupplier;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Providers create(CreationalContext context) {
        try {
            // The declaring instance is fetched with a fresh context built for this bean, not with
            // the caller's context, which create does not use.
            Object declaringInstance = ((InjectableReferenceProvider)this.declaringProviderSupplier.get()).get(new CreationalContextImpl(this));
            Providers providers = ((QuarkusContextProducers)declaringInstance).providers();
            // A normal-scoped bean is reached through its proxy, which needs a real target, so
            // null becomes IllegalProductException; being a runtime exception, it leaves the catch
            // below unchanged.
            if (providers == null) {
                throw new IllegalProductException("Normal scoped producer method may not return null: io.quarkus.resteasy.reactive.server.runtime.QuarkusContextProducers.providers()");
            } else {
                return providers;
            }
        } catch (Exception e) {
            // Checked exceptions from providers() are wrapped in CreationException; runtime ones
            // are rethrown as they are.
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new CreationException(e);
            }
        }
    }

    public Object get() {
        return this;
    }

    /**
     * Ignores the context and returns the shared proxy rather than a produced Providers object.
     */
    public Providers get(CreationalContext context) {
        return this.proxy();
    }

    public String getIdentifier() {
        return "6qEDFBbmBnef8H-wC9OfhSbKbf8";
    }

    public Set getTypes() {
        return this.types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public InjectableBean getDeclaringBean() {
        return (InjectableBean)this.declaringProviderSupplier.get();
    }

    public Class getBeanClass() {
        return QuarkusContextProducers.class;
    }

    /**
     * Returns the Providers interface, while getBeanClass names the class that declares the
     * producer method.
     */
    public Class getImplementationClass() {
        return Providers.class;
    }

    public InjectableBean.Kind getKind() {
        return InjectableBean.Kind.PRODUCER_METHOD;
    }

    public boolean isSuppressed() {
        return false;
    }

    /**
     * Equal to any InjectableBean that reports the same identifier.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null) {
            return false;
        } else if (!(other instanceof InjectableBean)) {
            return false;
        } else {
            String identifier = "6qEDFBbmBnef8H-wC9OfhSbKbf8";
            String otherIdentifier = ((InjectableBean)other).getIdentifier();
            return identifier.equals(otherIdentifier);
        }
    }

    public int hashCode() {
        return 1416593867;
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable as is, without declaring or wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
