/*
 * Registers FullyFeaturedServerJacksonMessageBodyReader as an application-scoped ArC bean with two
 * injected constructor arguments. The constructor loads the bean's types through the thread
 * context class loader. It builds a fixed supplier for Instance<ObjectMapper> itself, but takes
 * the supplier for the Providers argument from its caller. create resolves both providers in
 * constructor-parameter order, each under a child creational context, and then constructs the
 * reader. get(CreationalContext) never calls create; it returns a lazily built client proxy that
 * all callers share. Equality and the proxy both rely on one identifier string.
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

public class FullyFeaturedServerJacksonMessageBodyReader_Bean implements InjectableBean, Supplier {
    private final Set types;
    /**
     * Set only through PROXY_UPDATER. Volatile, so a proxy set by one thread is seen by the
     * others.
     */
    private volatile FullyFeaturedServerJacksonMessageBodyReader_ClientProxy proxy;
    private static final AtomicReferenceFieldUpdater PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(FullyFeaturedServerJacksonMessageBodyReader_Bean.class, FullyFeaturedServerJacksonMessageBodyReader_ClientProxy.class, "proxy");
    /**
     * Provider for the Instance<ObjectMapper> argument, fixed when the bean is constructed.
     */
    private final Supplier injectProviderSupplier1;
    /**
     * Provider for the Providers argument. It is supplied from outside, and its get is called anew
     * on each create.
     */
    private final Supplier injectProviderSupplier2;

    private FullyFeaturedServerJacksonMessageBodyReader_ClientProxy proxy() {
        FullyFeaturedServerJacksonMessageBodyReader_ClientProxy current = this.proxy;
        if (current != null) {
            return current;
        } else {
            FullyFeaturedServerJacksonMessageBodyReader_ClientProxy created = new FullyFeaturedServerJacksonMessageBodyReader_ClientProxy("WDpeBxED5Z16J50xZJ_B4i5WINI");
            // Of several racing threads, only the first to swap null for a proxy keeps it. The
            // others return the stored proxy and discard their own.
            return PROXY_UPDATER.compareAndSet(this, null, created) ? created : this.proxy;
        }
    }

    public FullyFeaturedServerJacksonMessageBodyReader_Bean(Supplier injectProviderSupplier2) {
        try {
            ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
            // Types are loaded without initialization, through the context class loader captured
            // above.
            Class abstractReaderClass = Class.forName("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.AbstractServerJacksonMessageBodyReader", false, contextClassLoader);
            Class readerClass = Class.forName("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.FullyFeaturedServerJacksonMessageBodyReader", false, contextClassLoader);
            Class readerArgClass = Object.class;
            Type[] readerArgs = new Type[]{readerArgClass};
            Class messageBodyReaderClass = Class.forName("jakarta.ws.rs.ext.MessageBodyReader", false, contextClassLoader);
            Type messageBodyReaderType = new ParameterizedTypeImpl(messageBodyReaderClass, readerArgs, null);
            Class objectClass = Object.class;
            Class abstractJsonReaderClass = Class.forName("org.jboss.resteasy.reactive.common.providers.serialisers.AbstractJsonMessageBodyReader", false, contextClassLoader);
            Class serverReaderArgClass = Object.class;
            Type[] serverReaderArgs = new Type[]{serverReaderArgClass};
            Class serverMessageBodyReaderClass = Class.forName("org.jboss.resteasy.reactive.server.spi.ServerMessageBodyReader", false, contextClassLoader);
            Type serverMessageBodyReaderType = new ParameterizedTypeImpl(serverMessageBodyReaderClass, serverReaderArgs, null);
            // Six types are registered: the reader's own class and its abstract base,
            // AbstractJsonMessageBodyReader, raw Object, and MessageBodyReader<Object> and
            // ServerMessageBodyReader<Object> as parameterized types. Set.of fails on duplicates.
            this.types = Set.of(abstractReaderClass, readerClass, messageBodyReaderType, objectClass, abstractJsonReaderClass, serverMessageBodyReaderType);
            Class objectMapperClass = Class.forName("com.fasterxml.jackson.databind.ObjectMapper", false, Thread.currentThread().getContextClassLoader());
            Type[] instanceArgs = new Type[]{objectMapperClass};
            Class instanceClass = Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader());
            Type instanceType = new ParameterizedTypeImpl(instanceClass, instanceArgs, null);
            // The Instance<ObjectMapper> provider uses default qualifiers and is wrapped so that
            // the same provider is returned on every get.
            this.injectProviderSupplier1 = new FixedValueSupplier(new InstanceProvider(instanceType, Qualifiers.IP_DEFAULT_QUALIFIERS, null, Set.of(), null, 0, false));
            // The supplier is stored without being called, so a null or broken supplier only
            // surfaces when create runs.
            this.injectProviderSupplier2 = injectProviderSupplier2;
        } catch (Throwable thrown) {
            // Rethrows the original failure, such as a missing class, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public FullyFeaturedServerJacksonMessageBodyReader create(CreationalContext creationalContext) {
        try {
            // The Instance argument is resolved first and the Providers argument second, matching
            // the order of the reader's constructor parameters.
            InjectableReferenceProvider provider1 = (InjectableReferenceProvider) this.injectProviderSupplier1.get();
            CreationalContextImpl childContext1 = CreationalContextImpl.child(provider1, creationalContext);
            Object arg1 = provider1.get(childContext1);
            InjectableReferenceProvider provider2 = (InjectableReferenceProvider) this.injectProviderSupplier2.get();
            // Each argument gets its own child context, so its dependents are tracked under the
            // caller's creational context.
            CreationalContextImpl childContext2 = CreationalContextImpl.child(provider2, creationalContext);
            Object arg2 = provider2.get(childContext2);
            // The casts assume the two providers yield an Instance and a Providers. Any other type
            // would throw ClassCastException, which passes through unwrapped.
            return new FullyFeaturedServerJacksonMessageBodyReader((Instance) arg1, (Providers) arg2);
        } catch (Exception e) {
            // Unchecked exceptions are rethrown as they are. Checked exceptions become a
            // CreationException.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new CreationException(e);
            }
        }
    }

    /**
     * Returns this bean itself when used as a Supplier.
     */
    public Object get() {
        return this;
    }

    public FullyFeaturedServerJacksonMessageBodyReader get(CreationalContext creationalContext) {
        // Always returns the shared proxy, regardless of the creational context.
        return this.proxy();
    }

    public String getIdentifier() {
        return "WDpeBxED5Z16J50xZJ_B4i5WINI";
    }

    public Set getTypes() {
        return this.types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public Class getBeanClass() {
        return FullyFeaturedServerJacksonMessageBodyReader.class;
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
            // Compares only the identifier, so another InjectableBean with the same identifier is
            // considered equal.
            return !(o instanceof InjectableBean) ? false : "WDpeBxED5Z16J50xZJ_B4i5WINI".equals(((InjectableBean) o).getIdentifier());
        }
    }

    public int hashCode() {
        // A constant value, independent of instance state.
        return 1389681894;
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The erased cast lets a checked throwable escape without being declared.
        throw (T) t;
    }
}
