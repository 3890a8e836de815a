/*
 * Registers BasicServerJacksonMessageBodyWriter with the ArC container as an application-scoped
 * bean. The constructor loads, through the thread context class loader, the types the bean can be
 * injected as, and prepares a supplier for an Instance<ObjectMapper> injection point. The
 * container calls create to build the writer, passing it the Instance obtained from that supplier.
 * get(CreationalContext) returns one client proxy that is created lazily and shared by every
 * caller. Bean identity rests on a single identifier string, used by the proxy, getIdentifier and
 * equals alike.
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

import java.lang.reflect.Type;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class BasicServerJacksonMessageBodyWriter_Bean implements InjectableBean, Supplier {
    private final Set types;
    /**
     * Holds the client proxy once it exists. The field is volatile so a proxy set by one thread is
     * visible to others, and it is written only through PROXY_UPDATER.
     */
    private volatile BasicServerJacksonMessageBodyWriter_ClientProxy proxy;
    /**
     * Lets proxy() set the field by compare-and-set without a lock, so concurrent first calls
     * settle on one proxy.
     */
    private static final AtomicReferenceFieldUpdater PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(BasicServerJacksonMessageBodyWriter_Bean.class, BasicServerJacksonMessageBodyWriter_ClientProxy.class, "proxy");
    /**
     * Supplier of the provider for the Instance<ObjectMapper> constructor argument. It is built
     * once in the constructor and read on every create call.
     */
    private final Supplier injectProviderSupplier1;

    private BasicServerJacksonMessageBodyWriter_ClientProxy proxy() {
        BasicServerJacksonMessageBodyWriter_ClientProxy current = this.proxy;
        if (current != null) {
            return current;
        } else {
            BasicServerJacksonMessageBodyWriter_ClientProxy created = new BasicServerJacksonMessageBodyWriter_ClientProxy("eVrN6GxVHfKS57wQZHuxFwe8v3Y");
            // When two threads race, only the first compareAndSet from null succeeds. The losing
            // thread drops its own proxy and returns the one already stored, so every caller gets
            // the same instance.
            return PROXY_UPDATER.compareAndSet(this, null, created) ? created : this.proxy;
        }
    }

    public BasicServerJacksonMessageBodyWriter_Bean() {
        try {
            // Class.forName with initialize=false loads each type through this loader without
            // running its static initializers.
            ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
            Class writerClass = Class.forName("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.BasicServerJacksonMessageBodyWriter", false, contextClassLoader);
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
            // The bean can be resolved as its own class, as raw Object, as the marker type or as
            // the nested writer interface. It can also be resolved as MessageBodyWriter<Object>
            // and ServerMessageBodyWriter<Object>. Set.of throws on duplicate elements, so every
            // entry must be distinct.
            this.types = Set.of(writerClass, messageBodyWriterType, objectClass, allWriteableMarkerClass, serverMessageBodyWriterType, Class.forName("org.jboss.resteasy.reactive.server.spi.ServerMessageBodyWriter$AllWriteableMessageBodyWriter", false, contextClassLoader));
            Class objectMapperClass = Class.forName("com.fasterxml.jackson.databind.ObjectMapper", false, Thread.currentThread().getContextClassLoader());
            Type[] instanceArgs = new Type[]{objectMapperClass};
            Class instanceClass = Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader());
            Type instanceType = new ParameterizedTypeImpl(instanceClass, instanceArgs, null);
            // Wrapping the InstanceProvider (type Instance<ObjectMapper>, default qualifiers) in a
            // FixedValueSupplier means every create call receives this same provider.
            this.injectProviderSupplier1 = new FixedValueSupplier(new InstanceProvider(instanceType, Qualifiers.IP_DEFAULT_QUALIFIERS, null, Set.of(), null, 0, false));
        } catch (Throwable thrown) {
            // Any failure, including a ClassNotFoundException, leaves the constructor unchecked
            // and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a new writer on every call. Only the proxy from get(CreationalContext) is shared.
     */
    public BasicServerJacksonMessageBodyWriter create(CreationalContext creationalContext) {
        try {
            InjectableReferenceProvider provider1 = (InjectableReferenceProvider) this.injectProviderSupplier1.get();
            // A child creational context ties the injected Instance to the caller's context, so
            // anything it creates is tracked along with this bean.
            CreationalContextImpl childContext1 = CreationalContextImpl.child(provider1, creationalContext);
            Object arg1 = provider1.get(childContext1);
            return new BasicServerJacksonMessageBodyWriter((Instance) arg1);
        } catch (Exception e) {
            // Runtime exceptions pass through unchanged. Checked exceptions are wrapped in
            // CreationException.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new CreationException(e);
            }
        }
    }

    /**
     * As a Supplier, the bean returns itself.
     */
    public Object get() {
        return this;
    }

    /**
     * Returns the shared proxy instead of calling create, and ignores the creational context.
     */
    public BasicServerJacksonMessageBodyWriter get(CreationalContext creationalContext) {
        return this.proxy();
    }

    public String getIdentifier() {
        return "eVrN6GxVHfKS57wQZHuxFwe8v3Y";
    }

    public Set getTypes() {
        return this.types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public Class getBeanClass() {
        return BasicServerJacksonMessageBodyWriter.class;
    }

    public boolean isSuppressed() {
        return false;
    }

    /**
     * Any InjectableBean reporting the same identifier counts as equal, whatever its class.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else {
            return !(o instanceof InjectableBean) ? false : "eVrN6GxVHfKS57wQZHuxFwe8v3Y".equals(((InjectableBean) o).getIdentifier());
        }
    }

    public int hashCode() {
        // A fixed constant that does not depend on any field.
        return -1233874583;
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type only lets callers write "throw sneakyThrow(...)".
        throw (T) t;
    }
}
