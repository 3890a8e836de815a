/*
 * Registers FullyFeaturedServerJacksonMessageBodyWriter as an application-scoped ArC bean that
 * needs an Instance<ObjectMapper> and a Providers. At construction, the bean types are loaded via
 * the thread context class loader, the Instance provider is prepared locally, and the Providers
 * supplier is taken from the caller. Each create call asks both suppliers for their providers,
 * obtains one argument from each under its own child creational context, and constructs a new
 * writer. Callers of get(CreationalContext) instead receive a single client proxy created on first
 * use. A fixed identifier string names the bean for the proxy, getIdentifier and equals.
 */
package io.quarkus.resteasy.reactive.jackson.runtime.serialisers;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.InstanceProvider;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.quarkus.arc.impl.Qualifiers;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;
import jakarta.enterprise.inject.Instance;
import jakarta.ws.rs.ext.Providers;

import java.lang.reflect.Type;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class FullyFeaturedServerJacksonMessageBodyWriter_Bean implements InjectableBean, Supplier {
    private final Set types;
    /**
     * Starts null and is set at most once, through compare-and-set in proxy(). Volatile so the
     * stored proxy is visible across threads.
     */
    private volatile FullyFeaturedServerJacksonMessageBodyWriter_ClientProxy proxy;
    private static final AtomicReferenceFieldUpdater PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(FullyFeaturedServerJacksonMessageBodyWriter_Bean.class, FullyFeaturedServerJacksonMessageBodyWriter_ClientProxy.class, "proxy");
    /**
     * Holds the Instance<ObjectMapper> provider, created in the constructor.
     */
    private final Supplier injectProviderSupplier1;
    /**
     * Holds the Providers provider handed in by the constructor's caller.
     */
    private final Supplier injectProviderSupplier2;

    private FullyFeaturedServerJacksonMessageBodyWriter_ClientProxy proxy() {
        FullyFeaturedServerJacksonMessageBodyWriter_ClientProxy current = this.proxy;
        if (current != null) {
            return current;
        } else {
            FullyFeaturedServerJacksonMessageBodyWriter_ClientProxy created = new FullyFeaturedServerJacksonMessageBodyWriter_ClientProxy("_xcX7uOREhEmP_sqA6ZnkKwROAU");
            // A thread that loses the race reads back the proxy stored by the winner, so no caller
            // ever keeps a second proxy.
            return PROXY_UPDATER.compareAndSet(this, null, created) ? created : this.proxy;
        }
    }

    public FullyFeaturedServerJacksonMessageBodyWriter_Bean(Supplier injectProviderSupplier2) {
        try {
            ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
            // Loaded with initialize=false, so the writer class is resolved without being
            // initialized.
            Class writerClass = Class.forName("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.FullyFeaturedServerJacksonMessageBodyWriter", false, contextClassLoader);
            Class writerArgClass = Object.class;
            Type[] writerArgs = new Type[]{writerArgClass};
            Class messageBodyWriterClass = Class.forName("jakarta.ws.rs.ext.MessageBodyWriter", false, contextClassLoader);
            Type messageBodyWriterType = new ParameterizedTypeImpl(messageBodyWriterClass, writerArgs, null);
            Class objectClass = Object.class;
            Class allWriteableMarkerClass = Class.forName("org.jboss.resteasy.reactive.common.types.AllWriteableMarker", false, contextClassLoader);
            Class serverWriterArgClass = Object.class;
            Type[] serverWriterArgs = new Type[]{serverWriterArgClass};
            Class serverMessageBodyWriterClass = Class.forName("org.jboss.resteasy.reactive.server.spi.ServerMessageBodyWriter", false, contextClassLoader);
            Type serverMessageBodyWriterType = new ParameterizedTypeImpl(serverMessageBodyWriterClass, serverWriterArgs, null);
            // The writer is exposed as itself, as Object, as the marker type, as the nested writer
            // interface, and as MessageBodyWriter<Object> and ServerMessageBodyWriter<Object>.
            // Set.of requires all six to be distinct.
            this.types = Set.of(writerClass, messageBodyWriterType, objectClass, allWriteableMarkerClass, serverMessageBodyWriterType, Class.forName("org.jboss.resteasy.reactive.server.spi.ServerMessageBodyWriter$AllWriteableMessageBodyWriter", false, contextClassLoader));
            Class objectMapperClass = Class.forName("com.fasterxml.jackson.databind.ObjectMapper", false, Thread.currentThread().getContextClassLoader());
            Type[] instanceArgs = new Type[]{objectMapperClass};
            Class instanceClass = Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader());
            Type instanceType = new ParameterizedTypeImpl(instanceClass, instanceArgs, null);
            // Only default qualifiers are used for the Instance<ObjectMapper> injection point, and
            // FixedValueSupplier returns this one provider on every get.
            this.injectProviderSupplier1 = new FixedValueSupplier(new InstanceProvider(instanceType, Qualifiers.IP_DEFAULT_QUALIFIERS, null, Set.of(), null, 0, false));
            // Stored as given. Its value is first read when create is called.
            this.injectProviderSupplier2 = injectProviderSupplier2;
        } catch (Throwable thrown) {
            // Passes the original throwable straight out of the constructor.
            throw sneakyThrow(thrown);
        }
    }

    public FullyFeaturedServerJacksonMessageBodyWriter create(CreationalContext creationalContext) {
        try {
            // Arguments are obtained in constructor order: Instance first, then Providers.
            InjectableReferenceProvider provider1 = (InjectableReferenceProvider) this.injectProviderSupplier1.get();
            CreationalContextImpl childContext1 = CreationalContextImpl.child(provider1, creationalContext);
            Object arg1 = provider1.get(childContext1);
            InjectableReferenceProvider provider2 = (InjectableReferenceProvider) this.injectProviderSupplier2.get();
            // A separate child context per argument keeps each one's dependents tied to the
            // caller's context.
            CreationalContextImpl childContext2 = CreationalContextImpl.child(provider2, creationalContext);
            Object arg2 = provider2.get(childContext2);
            // A new writer is built on each call, so sharing depends on callers going through the
            // proxy.
            return new FullyFeaturedServerJacksonMessageBodyWriter((Instance) arg1, (Providers) arg2);
        } catch (Exception e) {
            // RuntimeException propagates as is, while checked exceptions are wrapped in
            // CreationException.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new CreationException(e);
            }
        }
    }

    /**
     * The bean serves as its own Supplier.
     */
    public Object get() {
        return this;
    }

    public FullyFeaturedServerJacksonMessageBodyWriter get(CreationalContext creationalContext) {
        // Hands out the shared proxy and never calls create directly.
        return this.proxy();
    }

    public String getIdentifier() {
        return "_xcX7uOREhEmP_sqA6ZnkKwROAU";
    }

    public Set getTypes() {
        return this.types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public Class getBeanClass() {
        return FullyFeaturedServerJacksonMessageBodyWriter.class;
    }

    public boolean isSuppressed() {
        return false;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else {
            // Equal to any InjectableBean with the same identifier, even one of another class.
            return !(o instanceof InjectableBean) ? false : "_xcX7uOREhEmP_sqA6ZnkKwROAU".equals(((InjectableBean) o).getIdentifier());
        }
    }

    public int hashCode() {
        // Constant, independent of fields.
        return -1585555272;
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The unchecked, erased cast rethrows the throwable unchanged.
        throw (T) t;
    }
}
