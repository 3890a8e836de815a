/*
 * Sets up the HTTP side of start-up. beans() adds the Vert.x, HTTP server, request-context and
 * Jackson beans to the container. start() configures Vert.x, builds a REST deployment by hand and
 * starts the HTTP server on it. The deployment holds one resource method, one global request
 * filter, a JSON reader and writer, and an ObjectMapper context resolver, each made through
 * factories backed by the ArC container. start() depends on beans() having populated the
 * container, on the current Application's value registry, and on the ShutdownContext stored in the
 * StartupContext, which is passed to the recorders.
 */
package io.quarkus.runner;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.ClientProxies;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.arc.runtime.ValueRegistryRecorder;
import io.quarkus.jackson.ObjectMapperCustomizer;
import io.quarkus.jackson.runtime.ObjectMapperProducer;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.BasicServerJacksonMessageBodyWriter_Bean;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.FullyFeaturedServerJacksonMessageBodyReader;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.FullyFeaturedServerJacksonMessageBodyReader_Bean;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.FullyFeaturedServerJacksonMessageBodyWriter;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.FullyFeaturedServerJacksonMessageBodyWriter_Bean;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.ServerJacksonMessageBodyReader_Bean;
import io.quarkus.resteasy.reactive.server.runtime.QuarkusContextProducers;
import io.quarkus.resteasy.reactive.server.runtime.QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_Bean;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRecorder;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRuntimeRecorder;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveServerRuntimeConfig;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.value.registry.ValueRegistry;
import io.quarkus.value.registry.ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_Bean;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.HttpServer;
import io.quarkus.vertx.http.HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_Bean;
import io.quarkus.vertx.http.runtime.CurrentRequestProducer;
import io.quarkus.vertx.http.runtime.CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_Bean;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.runtime.VertxProducer_Bean;
import io.smallrye.config.SmallRyeConfig;
import io.vertx.core.Vertx;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.RoutingContext;

import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.core.MediaType;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.logging.Logger;
import org.jboss.resteasy.reactive.common.ResteasyReactiveConfig;
import org.jboss.resteasy.reactive.common.core.UnmanagedBeanFactory;
import org.jboss.resteasy.reactive.common.model.ParameterType;
import org.jboss.resteasy.reactive.common.model.ResourceClass;
import org.jboss.resteasy.reactive.common.model.ResourceContextResolver;
import org.jboss.resteasy.reactive.common.model.ResourceInterceptor;
import org.jboss.resteasy.reactive.common.model.ResourceInterceptors;
import org.jboss.resteasy.reactive.common.model.ResourceReader;
import org.jboss.resteasy.reactive.common.model.ResourceWriter;
import org.jboss.resteasy.reactive.server.core.DeploymentInfo;
import org.jboss.resteasy.reactive.server.core.ExceptionMapping;
import org.jboss.resteasy.reactive.server.core.ServerSerialisers;
import org.jboss.resteasy.reactive.server.model.ContextResolvers;
import org.jboss.resteasy.reactive.server.model.DynamicFeatures;
import org.jboss.resteasy.reactive.server.model.Features;
import org.jboss.resteasy.reactive.server.model.ParamConverterProviders;
import org.jboss.resteasy.reactive.server.model.ServerMethodParameter;
import org.jboss.resteasy.reactive.server.model.ServerResourceMethod;
import org.jboss.resteasy.reactive.server.spi.RuntimeConfiguration;
import org.keycloak.organization.admin.resource.OrganizationMemberResource;
import org.keycloak.organization.admin.resource.OrganizationMemberResource$quarkusrestinvoker$inviteExistingUser_58e61b4866ebdf1cea13bd85a41bfc97ab6c9e60;
import org.keycloak.quarkus.runtime.integration.QuarkusKeycloakSessionFactory;
import org.keycloak.quarkus.runtime.integration.jaxrs.QuarkusObjectMapperResolver;
import org.keycloak.quarkus.runtime.services.BootstrapFilter$GeneratedServerRequestFilter$filter;
import org.keycloak.quarkus.runtime.services.BootstrapFilter$GeneratedServerRequestFilter$filter_Bean;

/**
 * The web part of the start-up: the Vert.x and HTTP beans, Vert.x itself, and the HTTP server
 * serving the REST deployment.
 */
public final class WebSteps {

    /**
     * Config mapping types for the Vert.x, shutdown, HTTP, management interface and REST server
     * runtime settings that start reads through SmallRyeConfig.
     */
    public static final List<Class<?>> MAPPINGS = List.of(VertxConfiguration.class, ShutdownConfig.class,
            VertxHttpBuildTimeConfig.class, VertxHttpConfig.class, ManagementInterfaceBuildTimeConfig.class,
            ResteasyReactiveServerRuntimeConfig.class);

    /**
     * Only static members; no instances.
     */
    private WebSteps() {
    }

    /**
     * bootstrapFilterBean is handed, as a supplier, to the generated BootstrapFilter
     * request-filter bean. Before any bean object exists, the HttpServer info is registered in the
     * value registry. ArcRecorder's static synthetic-provider map also gets two suppliers, one for
     * the HttpServer runtime info and one for the value registry, under the keys shown.
     */
    public static List<InjectableBean<?>> beans(InjectableBean<?> bootstrapFilterBean) {
        ValueRegistry registry = Application.currentApplication().getValueRegistry();
        registry.registerInfo(HttpServer.HTTP_SERVER, HttpServer.INFO);
        ValueRegistryRecorder values = new ValueRegistryRecorder(new RuntimeValue<>(registry));
        ArcRecorder arc = new ArcRecorder();
        ArcRecorder.syntheticBeanProviders.put("io_quarkus_vertx_http_HttpServer_7f423cd22fab98f7d1ad994ff7679b44bf982003",
                arc.createFunction(values.runtimeInfo(HttpServer.class)));
        ArcRecorder.syntheticBeanProviders.put("io_quarkus_value_registry_ValueRegistry_70832a9fe79dea83f84eed026d6a333ef3afc854",
                arc.createFunction(values.valueRegistry()));

        // Request scoped: get always hands out one shared proxy. The real instance, made by the
        // creator, lives in whichever request context is active.
        ExtraBean<CurrentVertxRequest> currentVertxRequest = new ExtraBean<>(CurrentVertxRequest.class,
                context -> new CurrentVertxRequest()) {

            // The proxy only stores the bean reference, so creating it during the bean's own
            // construction reads no unset state.
            private final CurrentVertxRequest proxy = new CurrentVertxRequestProxy(this);

            @Override
            public Class<? extends Annotation> getScope() {
                return RequestScoped.class;
            }

            @Override
            public CurrentVertxRequest get(CreationalContext<CurrentVertxRequest> creationalContext) {
                return proxy;
            }
        };
        // Provider for the RoutingContext producer. It ignores its creational context and returns
        // the current request's RoutingContext through the proxy. Passing null to get works
        // because the override above returns the proxy without reading its argument.
        Supplier<InjectableReferenceProvider> routingContext = () -> context -> currentVertxRequest.get(null).getCurrent();
        ExtraBean<CurrentRequestProducer> requestProducer = new ExtraBean<>(CurrentRequestProducer.class,
                context -> new CurrentRequestProducer());
        ExtraBean<QuarkusContextProducers> contextProducers = new ExtraBean<>(QuarkusContextProducers.class,
                context -> new QuarkusContextProducers());
        // The providers producer bean is shared as a dependency by the full Jackson body writer
        // and reader beans below.
        var providers = new QuarkusContextProducers_ProducerMethod_providers_C175E7rTAE33l0RG0OdxwnUODVE_Bean(() -> contextProducers);
        // The Vertx bean takes the instance from VertxCoreRecorder.getVertx(). The ObjectMapper
        // bean comes from ObjectMapperProducer, given every ObjectMapperCustomizer bean the
        // container selects.
        return List.of(new VertxProducer_Bean(), new HttpServer_A5MXmZq84WpdGDzwXrBfMdDdilc_Synthetic_Bean(),
                new ValueRegistry_Vjm2hphPTUShgv9MdpQ7IxocVcI_Synthetic_Bean(), currentVertxRequest, requestProducer,
                new CurrentRequestProducer_ProducerMethod_getCurrentRequest_EF0_kwvpfKR3z8lMv2fdmFYWTao_Bean(() -> requestProducer,
                        routingContext),
                contextProducers, providers, new BasicServerJacksonMessageBodyWriter_Bean(), new ServerJacksonMessageBodyReader_Bean(),
                new FullyFeaturedServerJacksonMessageBodyWriter_Bean(() -> providers),
                new FullyFeaturedServerJacksonMessageBodyReader_Bean(() -> providers),
                new BootstrapFilter$GeneratedServerRequestFilter$filter_Bean(() -> bootstrapFilterBean),
                new ExtraBean<>(Vertx.class, context -> VertxCoreRecorder.getVertx().get()),
                new ExtraBean<>(ObjectMapper.class,
                        context -> new ObjectMapperProducer().objectMapper(Arc.container().select(ObjectMapperCustomizer.class))));
    }

    /**
     * Each step uses the previous one's result. Vert.x is configured first, then the REST
     * deployment is created and its handlers configured. The router is then built around the REST
     * handler, and only then does the server start.
     */
    public static void start(StartupContext context) throws Exception {
        ShutdownContext shutdown = (ShutdownContext) context.getValue(ShutdownContext.class.getName());
        SmallRyeConfig config = ConfigProvider.getConfig().unwrap(SmallRyeConfig.class);
        VertxHttpBuildTimeConfig httpBuildTimeConfig = config.getConfigMapping(VertxHttpBuildTimeConfig.class);
        // One ShutdownConfig value is shared by the Vert.x core recorder and the HTTP recorder.
        RuntimeValue<ShutdownConfig> shutdownConfig = new RuntimeValue<>(config.getConfigMapping(ShutdownConfig.class));

        VertxCoreRecorder core = new VertxCoreRecorder(new RuntimeValue<>(config.getConfigMapping(VertxConfiguration.class)),
                new RuntimeValue<>(config.getConfigMapping(ThreadPoolConfig.class)), shutdownConfig);
        // Runs in NORMAL launch mode on the application's current executor, cast to
        // ExecutorService. The returned supplier is the Vert.x that the router and server below
        // use.
        Supplier<Vertx> vertx = core.configureVertx(LaunchMode.NORMAL, shutdown, List.of(), List.of(), List.of(),
                (ExecutorService) ExecutorRecorder.getCurrent());
        new BlockingOperationRecorder().control(List.of(core.detector()));
        // Initialised here, before startServer below, so the session factory is ready before the
        // server listens.
        QuarkusKeycloakSessionFactory.getInstance().init();

        ResteasyReactiveRecorder rest = new ResteasyReactiveRecorder();
        // A BeanContainer over the running Arc container with no listeners. Every factory in
        // deploymentInfo draws its instances from it.
        BeanContainer beans = new ArcRecorder().initBeanContainer(Arc.container(), List.of());
        // The deployment is rooted at "/", and the unmanaged-bean factory's callback does nothing
        // with what it receives.
        var deployment = rest.createDeployment("/", deploymentInfo(rest, beans), beans, shutdown, httpBuildTimeConfig, null,
                new UnmanagedBeanFactory<>(initialised -> { }), LaunchMode.NORMAL, false);

        RuntimeValue<VertxHttpConfig> httpConfig = new RuntimeValue<>(config.getConfigMapping(VertxHttpConfig.class));
        ResteasyReactiveRuntimeRecorder restRuntime = new ResteasyReactiveRuntimeRecorder(
                new RuntimeValue<>(config.getConfigMapping(ResteasyReactiveServerRuntimeConfig.class)), httpConfig);
        // The handlers get the runtime configuration derived from this deployment, passed under
        // the RuntimeConfiguration key.
        restRuntime.configureHandlers(deployment, Map.of(RuntimeConfiguration.class, restRuntime.runtimeConfiguration(deployment)));

        VertxHttpRecorder http = new VertxHttpRecorder(httpBuildTimeConfig,
                config.getConfigMapping(ManagementInterfaceBuildTimeConfig.class), httpConfig, null, shutdownConfig,
                new RuntimeValue<>(Application.currentApplication().getValueRegistry()));
        // Built on the Vert.x supplier. finalizeRouter then installs the REST handler on the
        // application route, with the configured root path and "/q" as the non-application root.
        RuntimeValue<Router> router = http.initializeRouter(vertx);
        var restHandler = rest.handler(rest.restInitialHandler(deployment));
        http.finalizeRouter(route -> route.handler(restHandler), new ArrayList<>(), new ArrayList<>(), vertx, null,
                Optional.empty(), router, http.createMutinyRouter(router), null, null, httpBuildTimeConfig.rootPath(), "/q",
                LaunchMode.NORMAL, new BooleanSupplier[0], null, http.createGracefulShutdownHandler(), null,
                config.getConfigMapping(LogBuildTimeConfig.class), null, List.of(), List.of(), Optional.empty());
        // Started with the event-loop thread count the core recorder computes.
        http.startServer(vertx, shutdown, LaunchMode.NORMAL, false, true, core.calculateEventLoopThreads(), List.of(), false,
                false);
        // The port printed comes from the value registry through port(), read after startServer,
        // not from httpConfig.
        Logger.getLogger(WebSteps.class).infof("Listening on: http://%s:%d", httpConfig.getValue().host(), port());
    }

    /**
     * Reads HTTP_PORT from the current application's value registry. start calls it only after
     * startServer.
     */
    public static int port() {
        return Application.currentApplication().getValueRegistry().get(HttpServer.HTTP_PORT);
    }

    /**
     * The single resource method answers POST
     * /admin/organizations/{orgId}/members/invite-existing-user, consuming form data and producing
     * JSON. For example, POST /admin/organizations/abc/members/invite-existing-user with body
     * id=u1 binds orgId to "abc" from the path and id to "u1" from the form. Each class here gets
     * its factory from rest.factory with the bean container, so instances come from ArC.
     */
    private static DeploymentInfo deploymentInfo(ResteasyReactiveRecorder rest, BeanContainer beans) {
        ServerMethodParameter orgId = new ServerMethodParameter("orgId", String.class.getName(), String.class.getName(),
                String.class.getName(), ParameterType.PATH, true, "Ljava/lang/String;", null, null, false, false, false, null,
                null, null);
        ServerMethodParameter id = new ServerMethodParameter("id", String.class.getName(), String.class.getName(),
                String.class.getName(), ParameterType.FORM, true, "Ljava/lang/String;", null, null, false, false, false, null,
                null, null);
        ResourceClass resource = new ResourceClass().setClassName(OrganizationMemberResource.class.getName())
                .setPath("/admin/organizations/{orgId}/members")
                .setFactory(rest.factory(OrganizationMemberResource.class.getName(), beans));
        // The generated invoker's constructor is passed as its supplier. The return type is given
        // both as a descriptor and as a class name.
        resource.getMethods().add(new ServerResourceMethod("POST", "/invite-existing-user",
                new String[] { MediaType.APPLICATION_JSON }, null, new String[] { MediaType.APPLICATION_FORM_URLENCODED }, Set.of(),
                "inviteExistingUser", "Ljakarta/ws/rs/core/Response;", "jakarta.ws.rs.core.Response",
                new ServerMethodParameter[] { orgId, id }, true, false, false, true, null,
                OrganizationMemberResource$quarkusrestinvoker$inviteExistingUser_58e61b4866ebdf1cea13bd85a41bfc97ab6c9e60::new,
                Set.of(), List.of(), null, false));

        // The bootstrap filter is added as a global request filter, so it runs before every
        // resource method, including the one above.
        ResourceInterceptors interceptors = new ResourceInterceptors();
        ResourceInterceptor<ContainerRequestFilter> filter = interceptors.getContainerRequestFilters().create();
        filter.setClassName(BootstrapFilter$GeneratedServerRequestFilter$filter.class.getName());
        filter.setFactory(rest.factory(filter.getClassName(), beans));
        interceptors.getContainerRequestFilters().addGlobalRequestInterceptor(filter);

        // Registered for Object with application/json, so every JSON body type, read or written,
        // resolves to the fully featured Jackson reader or writer.
        ServerSerialisers serialisers = new ServerSerialisers();
        serialisers.addWriter(Object.class, new ResourceWriter().setMediaTypeStrings(List.of(MediaType.APPLICATION_JSON))
                .setFactory(rest.factory(FullyFeaturedServerJacksonMessageBodyWriter.class.getName(), beans)));
        serialisers.addReader(Object.class, new ResourceReader().setMediaTypeStrings(List.of(MediaType.APPLICATION_JSON))
                .setFactory(rest.factory(FullyFeaturedServerJacksonMessageBodyReader.class.getName(), beans)));
        // ObjectMapper lookups through context resolvers go to QuarkusObjectMapperResolver, also
        // created through the bean container.
        ContextResolvers resolvers = new ContextResolvers();
        ResourceContextResolver resolver = new ResourceContextResolver().setClassName(QuarkusObjectMapperResolver.class.getName());
        resolver.setFactory(rest.factory(resolver.getClassName(), beans));
        resolvers.addContextResolver(ObjectMapper.class, resolver);

        // Apart from the parts built above, the deployment has empty exception mapping, features,
        // dynamic features and param converters, no locatable resources, and "/" as application
        // path.
        return new DeploymentInfo().setInterceptors(interceptors).setExceptionMapping(new ExceptionMapping())
                .setCtxResolvers(resolvers).setFeatures(new Features()).setDynamicFeatures(new DynamicFeatures())
                .setSerialisers(serialisers).setResourceClasses(List.of(resource)).setLocatableResourceClasses(List.of())
                .setParamConverterProviders(new ParamConverterProviders()).setFactoryCreator(rest.factoryCreator(beans))
                .setResteasyReactiveConfig(new ResteasyReactiveConfig()).setClientProxyUnwrapper(rest.clientProxyUnwrapper())
                .setApplicationPath("/");
    }

    /**
     * Client proxy of the request-scoped {@link CurrentVertxRequest} bean.
     */
    private static final class CurrentVertxRequestProxy extends CurrentVertxRequest {

        /**
         * The bean whose current contextual instance each call is forwarded to.
         */
        private final InjectableBean<CurrentVertxRequest> bean;

        CurrentVertxRequestProxy(InjectableBean<CurrentVertxRequest> bean) {
            this.bean = bean;
        }

        /**
         * Looked up on every call rather than cached, so one proxy object serves all requests and
         * reaches the instance of the request active at that moment.
         */
        private CurrentVertxRequest delegate() {
            return ClientProxies.getDelegate(bean);
        }

        @Override
        public RoutingContext getCurrent() {
            return delegate().getCurrent();
        }

        @Override
        public CurrentVertxRequest setCurrent(RoutingContext current) {
            // Returns what the delegate returns, which is not this proxy.
            return delegate().setCurrent(current);
        }

        @Override
        public CurrentVertxRequest setCurrent(RoutingContext current, Object otherHttpContextObject) {
            return delegate().setCurrent(current, otherHttpContextObject);
        }

        @Override
        public Object getOtherHttpContextObject() {
            return delegate().getOtherHttpContextObject();
        }

        @Override
        public void setOtherHttpContextObject(Object otherHttpContextObject) {
            delegate().setOtherHttpContextObject(otherHttpContextObject);
        }
    }
}
