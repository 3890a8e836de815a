/*
 * Registers an application-scoped synthetic bean of type HttpServer. Its instance is produced by a
 * Function kept in ArcRecorder.syntheticBeanProviders under a fixed key, which createSynthetic
 * looks up and applies. create wraps the supplied CreationalContext, calls that function and
 * converts any failure or null into CreationException. Lookups through get(CreationalContext)
 * receive a single client proxy built on first use, and equals compares only identifiers.
 */
package io.quarkus.vertx.http;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.SyntheticCreationalContext;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.SyntheticCreationalContextImpl;
import io.quarkus.arc.runtime.ArcRecorder;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Function;
import java.util.function.Supplier;

public class HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_Bean
        implements
            InjectableBean,
            Supplier {

    /**
     * Immutable set holding HttpServer and Object, the types this bean can be injected as.
     */
    private final Set<Type> types;
    private final Map<String, Object> params;
    private volatile HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_ClientProxy proxy;
    /**
     * Updater over the volatile proxy field, giving proxy() a lock-free compare-and-set.
     */
    private static final AtomicReferenceFieldUpdater<HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_Bean, HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_ClientProxy> PROXY_UPDATER = AtomicReferenceFieldUpdater
            .newUpdater(HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_Bean.class,
                    HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_ClientProxy.class, "proxy");

    public HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_Bean() {
        try {
            ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
            // Passing false for initialize loads HttpServer without running its static
            // initializers. Any throwable from the lookup leaves the constructor through rethrow
            // with its original type.
            Class<?> beanType = Class.forName("io.quarkus.vertx.http.HttpServer", false, contextClassLoader);
            this.types = Set.of(beanType, Object.class);
            // There are no parameters, so the SyntheticCreationalContextImpl built in create sees
            // an empty map.
            this.params = Map.of();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public Object createSynthetic(SyntheticCreationalContext ctxParam) {
        // The creator function is registered by the recorder before the bean is first used
        Object instanceCreator = ArcRecorder.syntheticBeanProviders
                .get("io_quarkus_vertx_http_HttpServer_7f423cd22fab98f7d1ad994ff7679b44bf982003");
        // Null here means the creator has not been stored yet, for example when the bean is
        // reached in an earlier init phase, as the message explains.
        if (instanceCreator == null) {
            throw new CreationException(
                    "Synthetic bean instance for io.quarkus.vertx.http.HttpServer not initialized yet: io_quarkus_vertx_http_HttpServer_7f423cd22fab98f7d1ad994ff7679b44bf982003\n\t- a synthetic bean initialized during RUNTIME_INIT must not be accessed during STATIC_INIT\n\t- RUNTIME_INIT build steps that require access to synthetic beans initialized during RUNTIME_INIT should consume the SyntheticBeansRuntimeInitBuildItem");
        }
        // A stored value that is not a Function fails this raw cast with ClassCastException, which
        // create wraps like any other error.
        return ((Function) instanceCreator).apply(ctxParam);
    }

    /**
     * Builds the proxy lazily. If a concurrent call installs one first, compareAndSet fails and
     * this call returns the field's value instead of its own, so only one proxy is ever published.
     */
    private HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_ClientProxy proxy() {
        HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_ClientProxy current = proxy;
        if (current == null) {
            current = new HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_ClientProxy("A5MXmZq84WpdGDzwXrBfMdDdilc");
            if (PROXY_UPDATER.compareAndSet(this, null, current)) {
                return current;
            } else {
                return proxy;
            }
        } else {
            return current;
        }
    }

    @Override
    public HttpServer create(CreationalContext creationalContext) {
        try {
            Map<String, Object> innerParams = Map.of();
            SyntheticCreationalContext syntheticCreationalContext = new SyntheticCreationalContextImpl(creationalContext,
                    this.params, innerParams);
            HttpServer beanInstance = null;
            try {
                beanInstance = (HttpServer) this.createSynthetic(syntheticCreationalContext);
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                builder.append("Error creating synthetic bean [").append("A5MXmZq84WpdGDzwXrBfMdDdilc")
                        .append("]: ");
                builder.append(e);
                throw new CreationException(builder.toString(), e);
            }
            // This bean is application scoped, so a null instance is rejected rather than
            // returned.
            if (beanInstance == null) {
                StringBuilder builder = new StringBuilder();
                builder.append("Null contextual instance was produced by a normal scoped synthetic bean: ").append(this);
                throw new CreationException(builder.toString());
            }
            return beanInstance;
        } catch (Exception e) {
            // Runtime exceptions are rethrown as they are; checked ones, which nothing above
            // declares, are wrapped.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new CreationException(e);
        }
    }

    @Override
    public Object get() {
        return this;
    }

    /**
     * Hands out the proxy, never the instance made by create; the proxy is constructed with this
     * bean's identifier.
     */
    @Override
    public HttpServer get(CreationalContext creationalContext) {
        return proxy();
    }

    @Override
    public String getIdentifier() {
        return "A5MXmZq84WpdGDzwXrBfMdDdilc";
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return ApplicationScoped.class;
    }

    @Override
    public Class<?> getBeanClass() {
        return HttpServer.class;
    }

    @Override
    public Class<?> getImplementationClass() {
        return HttpServer.class;
    }

    @Override
    public InjectableBean.Kind getKind() {
        return InjectableBean.Kind.SYNTHETIC;
    }

    @Override
    public boolean isSuppressed() {
        return false;
    }

    /**
     * Equal to any InjectableBean with the same identifier, not only to instances of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (!(o instanceof InjectableBean))
            return false;
        return "A5MXmZq84WpdGDzwXrBfMdDdilc".equals(((InjectableBean) o).getIdentifier());
    }

    /**
     * A fixed value, so instances hash alike without reading any field.
     */
    @Override
    public int hashCode() {
        return -1066047801;
    }

    @Override
    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
