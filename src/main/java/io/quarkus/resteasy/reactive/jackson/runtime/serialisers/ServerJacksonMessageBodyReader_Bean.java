/*
 * Describes to the ArC container an application-scoped bean whose instances are
 * ServerJacksonMessageBodyReader objects built around an Instance of ObjectMapper. The constructor
 * loads the bean's types and the Instance<ObjectMapper> type through the thread context class
 * loader, and wraps an InstanceProvider for that type in a supplier. create asks that provider for
 * the Instance under a child of the caller's creational context and passes it to the reader's
 * constructor. get(CreationalContext) never builds a reader; it returns one client proxy, created
 * lazily and shared by every caller. Equality and identity rest on a fixed identifier string.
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

public class ServerJacksonMessageBodyReader_Bean implements InjectableBean, Supplier {

    private final Set types;
    /**
     * Written only through PROXY_UPDATER, so concurrent first calls to proxy() agree on a single
     * stored proxy.
     */
    private volatile ServerJacksonMessageBodyReader_ClientProxy proxy;
    private static final AtomicReferenceFieldUpdater PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(ServerJacksonMessageBodyReader_Bean.class, ServerJacksonMessageBodyReader_ClientProxy.class, "proxy");
    private final Supplier injectProviderSupplier1;

    /**
     * Reads the field once; if it is null, builds a proxy and tries to install it. When two
     * threads race, both may build a proxy, but compareAndSet lets only the first store it. The
     * loser then returns the stored proxy, so every caller receives the same object.
     */
    private ServerJacksonMessageBodyReader_ClientProxy proxy() {
        ServerJacksonMessageBodyReader_ClientProxy current = proxy;
        if (current == null) {
            current = new ServerJacksonMessageBodyReader_ClientProxy("eEH1m8_gjWPFGAKhO4A_dNi681o");
            return PROXY_UPDATER.compareAndSet(this, null, current) ? current : proxy;
        }
        return current;
    }

    public ServerJacksonMessageBodyReader_Bean() {
        try {
            // Each Class.forName call passes false, so the loaded classes are not initialised here
            // and their static initialisers do not run.
            ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
            Class abstractReaderClass = Class.forName("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.AbstractServerJacksonMessageBodyReader", false, contextClassLoader);
            Class readerClass = Class.forName("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.ServerJacksonMessageBodyReader", false, contextClassLoader);
            Class readerArgClass = Object.class;
            Type[] readerArgs = new Type[]{readerArgClass};
            Class messageBodyReaderClass = Class.forName("jakarta.ws.rs.ext.MessageBodyReader", false, contextClassLoader);
            // Expresses MessageBodyReader<Object> as a parameterized type, so the bean can match
            // injection points declared with that generic type and not just the raw interface.
            ParameterizedTypeImpl messageBodyReaderType = new ParameterizedTypeImpl(messageBodyReaderClass, readerArgs, null);
            Class objectClass = Object.class;
            Class abstractJsonReaderClass = Class.forName("org.jboss.resteasy.reactive.common.providers.serialisers.AbstractJsonMessageBodyReader", false, contextClassLoader);
            Class serverReaderArgClass = Object.class;
            Type[] serverReaderArgs = new Type[]{serverReaderArgClass};
            Class serverMessageBodyReaderClass = Class.forName("org.jboss.resteasy.reactive.server.spi.ServerMessageBodyReader", false, contextClassLoader);
            ParameterizedTypeImpl serverMessageBodyReaderType = new ParameterizedTypeImpl(serverMessageBodyReaderClass, serverReaderArgs, null);
            // Set.of rejects null and duplicate elements, so each of the six types must be
            // distinct or construction fails.
            this.types = Set.of(abstractReaderClass, readerClass, messageBodyReaderType, objectClass, abstractJsonReaderClass, serverMessageBodyReaderType);
            // The injected type is Instance<ObjectMapper>, so the reader receives a handle it can
            // query for mappers later rather than a single mapper.
            Class objectMapperClass = Class.forName("com.fasterxml.jackson.databind.ObjectMapper", false, Thread.currentThread().getContextClassLoader());
            Type[] instanceArgs = new Type[]{objectMapperClass};
            Class instanceClass = Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader());
            ParameterizedTypeImpl instanceType = new ParameterizedTypeImpl(instanceClass, instanceArgs, null);
            // The provider is built once with the default qualifiers, and FixedValueSupplier
            // returns that same provider on every get().
            this.injectProviderSupplier1 = new FixedValueSupplier(new InstanceProvider(instanceType, Qualifiers.IP_DEFAULT_QUALIFIERS, null, Set.of(), null, 0, false));
        } catch (Throwable thrown) {
            // Checked failures such as ClassNotFoundException leave the constructor unwrapped,
            // because rethrow throws them as they are.
            throw rethrow(thrown);
        }
    }

    /**
     * The child context is derived from the caller's context, so whatever the provider creates for
     * the Instance is tracked under the reader's creation.
     */
    public ServerJacksonMessageBodyReader create(CreationalContext context) {
        try {
            InjectableReferenceProvider provider = (InjectableReferenceProvider)this.injectProviderSupplier1.get();
            CreationalContextImpl childContext = CreationalContextImpl.child(provider, context);
            Instance instance = (Instance)provider.get(childContext);
            return new ServerJacksonMessageBodyReader(instance);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new CreationException(e);
            }
        }
    }

    /**
     * The Supplier view returns the bean itself, so this descriptor can be handed wherever a
     * supplier of the bean is expected.
     */
    public Object get() {
        return this;
    }

    /**
     * The context argument is not used; callers get the shared proxy, not a new reader.
     */
    public ServerJacksonMessageBodyReader get(CreationalContext context) {
        return this.proxy();
    }

    public String getIdentifier() {
        return "eEH1m8_gjWPFGAKhO4A_dNi681o";
    }

    public Set getTypes() {
        return this.types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public Class getBeanClass() {
        return ServerJacksonMessageBodyReader.class;
    }

    public boolean isSuppressed() {
        return false;
    }

    /**
     * Any InjectableBean with the same identifier counts as equal, whatever its class.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null) {
            return false;
        } else if (!(other instanceof InjectableBean)) {
            return false;
        } else {
            String identifier = "eEH1m8_gjWPFGAKhO4A_dNi681o";
            String otherIdentifier = ((InjectableBean)other).getIdentifier();
            return identifier.equals(otherIdentifier);
        }
    }

    public int hashCode() {
        return -2133215034;
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable as is, without declaring or wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
