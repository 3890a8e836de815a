/*
 * Describes a request-scoped bean of type HttpServerRequest, named vertxRequest, whose instances
 * come from calling getCurrentRequest on a CurrentRequestProducer. create resolves the declaring
 * producer bean and a RoutingContext through the two injected suppliers. It then passes the
 * RoutingContext to the producer method and refuses a null result. Callers of
 * get(CreationalContext) receive one shared client proxy created lazily, never the produced
 * request itself.
 */
package io.quarkus.vertx.http.runtime;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.vertx.core.http.CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_ClientProxy;
import io.vertx.core.http.HttpServerRequest;
import io.vertx.ext.web.RoutingContext;

import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.CreationException;
import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.IllegalProductException;
import jakarta.inject.Named_ArcAnnotationLiteral;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_Bean
        implements
            InjectableBean,
            Supplier {

    /**
     * Bean types are HttpServerRequest, ReadStream<Buffer>, StreamBase and Object, so an injection
     * point of any of these with matching qualifiers can resolve to this bean.
     */
    private final Set<Type> types;
    /**
     * The qualifiers are Any, Default and Named vertxRequest. Default is listed so unqualified
     * injection points still match.
     */
    private final Set<Annotation> qualifiers;
    /**
     * Yields the CurrentRequestProducer bean, which is used both to provide the instance in create
     * and as the result of getDeclaringBean.
     */
    private final Supplier<InjectableBean> declaringProviderSupplier;
    /**
     * Yields the provider for the RoutingContext argument of the producer method.
     */
    private final Supplier<InjectableReferenceProvider> injectProviderSupplier;
    private volatile CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_ClientProxy proxy;
    private static final AtomicReferenceFieldUpdater<CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_Bean, CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_ClientProxy> PROXY_UPDATER = AtomicReferenceFieldUpdater
            .newUpdater(CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_Bean.class,
                    CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_ClientProxy.class,
                    "proxy");

    public CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_Bean(
            Supplier<InjectableBean> declaringProviderSupplier,
            Supplier<InjectableReferenceProvider> injectProviderSupplier) {
        try {
            ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
            Class<?> requestType = Class.forName("io.vertx.core.http.HttpServerRequest", false, contextClassLoader);
            Class<?> bufferType = Class.forName("io.vertx.core.buffer.Buffer", false, contextClassLoader);
            // ReadStream is generic, so its type is built as a ParameterizedTypeImpl with Buffer
            // as the single argument and no owner type.
            Type[] readStreamArguments = { bufferType };
            Class<?> readStreamType = Class.forName("io.vertx.core.streams.ReadStream", false, contextClassLoader);
            Class<?> streamBaseType = Class.forName("io.vertx.core.streams.StreamBase", false, contextClassLoader);
            this.types = Set.of(requestType,
                    new ParameterizedTypeImpl(readStreamType,
                            readStreamArguments, null),
                    streamBaseType, Object.class);
            this.qualifiers = Set.of(Any.Literal.INSTANCE,
                    Default.Literal.INSTANCE,
                    new Named_ArcAnnotationLiteral("vertxRequest"));
            this.declaringProviderSupplier = declaringProviderSupplier;
            this.injectProviderSupplier = injectProviderSupplier;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Creates the client proxy once, with the same identifier that getIdentifier returns. A thread
     * that loses the compareAndSet race returns the proxy already stored.
     */
    private CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_ClientProxy proxy() {
        CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_ClientProxy current = proxy;
        if (current == null) {
            current = new CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_ClientProxy(
                    "MwQBdZVa7qXkttunPJUnI2rPEEI");
            if (PROXY_UPDATER.compareAndSet(this, null, current)) {
                return current;
            } else {
                return proxy;
            }
        } else {
            return current;
        }
    }

    /**
     * The producer instance is obtained first, with a fresh CreationalContextImpl owned by this
     * bean. The RoutingContext is then fetched through a child of the caller's context, so that
     * argument belongs to the creation of this request instance. The casts to
     * CurrentRequestProducer and RoutingContext throw ClassCastException if a provider returns
     * something else.
     */
    @Override
    public HttpServerRequest create(CreationalContext creationalContext) {
        try {
            InjectableReferenceProvider declaringProvider = declaringProviderSupplier.get();
            CreationalContextImpl declaringContext = new CreationalContextImpl(this);
            Object declaringInstance = declaringProvider.get(declaringContext);
            InjectableReferenceProvider injectProvider = injectProviderSupplier.get();
            CreationalContextImpl childContext = CreationalContextImpl.child(injectProvider, creationalContext);
            Object routingContext = injectProvider.get(childContext);
            HttpServerRequest createdInstance = ((CurrentRequestProducer) declaringInstance).getCurrentRequest(
                    (RoutingContext) routingContext);
            // A normal-scoped producer may not return null, so a null from getCurrentRequest fails
            // with IllegalProductException instead of being handed out.
            if (createdInstance == null) {
                throw new IllegalProductException(
                        "Normal scoped producer method may not return null: io.quarkus.vertx.http.runtime.CurrentRequestProducer.getCurrentRequest()");
            }
            return createdInstance;
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new CreationException(e);
        }
    }

    /**
     * As a Supplier this yields the bean itself, not a request.
     */
    @Override
    public Object get() {
        return this;
    }

    /**
     * Returns the shared proxy; create is not called here.
     */
    @Override
    public HttpServerRequest get(CreationalContext creationalContext) {
        return proxy();
    }

    @Override
    public String getIdentifier() {
        return "MwQBdZVa7qXkttunPJUnI2rPEEI";
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return RequestScoped.class;
    }

    @Override
    public Set<Annotation> getQualifiers() {
        return qualifiers;
    }

    /**
     * Resolved from the supplier on every call rather than cached.
     */
    @Override
    public InjectableBean getDeclaringBean() {
        return declaringProviderSupplier.get();
    }

    @Override
    public Class<?> getBeanClass() {
        return CurrentRequestProducer.class;
    }

    /**
     * The implementation class is the produced HttpServerRequest, while getBeanClass reports the
     * producer class that declares the method.
     */
    @Override
    public Class<?> getImplementationClass() {
        return HttpServerRequest.class;
    }

    @Override
    public String getName() {
        return "vertxRequest";
    }

    @Override
    public InjectableBean.Kind getKind() {
        return InjectableBean.Kind.PRODUCER_METHOD;
    }

    @Override
    public boolean isSuppressed() {
        return false;
    }

    /**
     * Equality compares identifiers only, so any InjectableBean with the same identifier is equal
     * to this one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (!(o instanceof InjectableBean))
            return false;
        return "MwQBdZVa7qXkttunPJUnI2rPEEI".equals(((InjectableBean) o).getIdentifier());
    }

    /**
     * A constant hash that does not depend on any field.
     */
    @Override
    public int hashCode() {
        return -180405587;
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
