/*
 * Describes to the ArC container an application-scoped bean for QuarkusObjectMapperResolver,
 * offered under the types ContextResolver<ObjectMapper>, Object and the class itself. The
 * constructor resolves those types once through the thread's context class loader and keeps them
 * in an immutable set. create builds a plain instance with no injected fields.
 * get(CreationalContext) hands out a single client proxy, made on first use, instead of that
 * instance. Equality rests only on the fixed identifier string.
 */
package org.keycloak.quarkus.runtime.integration.jaxrs;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.ParameterizedTypeImpl;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.lang.reflect.Type;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class QuarkusObjectMapperResolver_Bean implements InjectableBean, Supplier                                 {

    private final Set                                        types;
    /**
     * Starts null and is set at most once by proxy(); volatile so a proxy installed by one thread
     * is visible to the others without locking.
     */
    private volatile QuarkusObjectMapperResolver_ClientProxy proxy;
    private static final AtomicReferenceFieldUpdater<QuarkusObjectMapperResolver_Bean, QuarkusObjectMapperResolver_ClientProxy> PROXY_UPDATER = AtomicReferenceFieldUpdater
            .newUpdater(QuarkusObjectMapperResolver_Bean.class, QuarkusObjectMapperResolver_ClientProxy.class, "proxy");

    // Lazily creates the client proxy; concurrent callers share the first one installed.
    private QuarkusObjectMapperResolver_ClientProxy proxy() {
        QuarkusObjectMapperResolver_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            QuarkusObjectMapperResolver_ClientProxy created = new QuarkusObjectMapperResolver_ClientProxy("ouamPlmL-8Fn3cVGZEVV8uqgo14");
            // A failed swap means another thread installed its proxy first, so the one just built
            // is dropped and the field, now non-null, is read again.
            if (!(PROXY_UPDATER.compareAndSet(this, null, created)))
                return this.proxy;
            return created;
        }

        return proxy;
    }

    @Override
    public Object get() {
        // As a Supplier this yields the descriptor itself, not a resolver instance.
        return this;
    }

    @Override
    public QuarkusObjectMapperResolver get(CreationalContext creationalContext) {
        // The context is ignored; callers always get the shared proxy, never the object built by
        // create.
        return proxy();
    }

    @Override
    public QuarkusObjectMapperResolver create(CreationalContext creationalContext) {
        try {
            return new QuarkusObjectMapperResolver();
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                // Unchecked exceptions escape unchanged; only checked ones are wrapped in
                // CreationException.
                throw (RuntimeException) e;
            } else {
                throw new CreationException(e);
            }
        }
    }

    @Override
    public String getIdentifier() {
        return "ouamPlmL-8Fn3cVGZEVV8uqgo14";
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
        return QuarkusObjectMapperResolver.class;
    }

    @Override
    public boolean isSuppressed() {
        return false;
    }

    public QuarkusObjectMapperResolver_Bean() {
        super();
        try {
            // Passing false to Class.forName looks up the classes without running their static
            // initializers.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Class objectMapperClass = Class.forName("com.fasterxml.jackson.databind.ObjectMapper", false, classLoader);
            Type[] typeArguments = new java.lang.reflect.Type[]{objectMapperClass};
            Class contextResolverClass = Class.forName("jakarta.ws.rs.ext.ContextResolver", false, classLoader);
            ParameterizedTypeImpl contextResolverType = new ParameterizedTypeImpl(contextResolverClass, typeArguments, null);
            Class objectClass = Object.class;
            this.types = Set.of(contextResolverType, objectClass, Class.forName("org.keycloak.quarkus.runtime.integration.jaxrs.QuarkusObjectMapperResolver", false, classLoader));
        } catch (Throwable thrown) {
            // A missing class, for example Jackson's ObjectMapper, surfaces as its original
            // ClassNotFoundException even though the constructor declares none.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the throwable leaves as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown; 
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        // Any InjectableBean reporting the same identifier counts as equal, whatever its class.
        if (!(obj instanceof InjectableBean))
            return false;

        return "ouamPlmL-8Fn3cVGZEVV8uqgo14".equals(((InjectableBean<?>) obj).getIdentifier());
    }

    @Override
    public int hashCode() {
        return 260665587;
    }

    public String toString() {
        return Beans.toString(this);
    }
}
