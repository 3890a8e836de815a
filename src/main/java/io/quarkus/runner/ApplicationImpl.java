/*
 * Startup in doStart follows a fixed order: build and publish the configuration, set up logging,
 * run the log filter step, create the executor and configure context propagation on it, register
 * the managed executor function, start the container, and only then start the data and web steps.
 * All steps share one StartupContext and the ShutdownContext taken from it. Both doStop and a
 * failed start close that context. The configuration mappings are a fixed core list followed by
 * the ones DataSteps and WebSteps declare.
 */
package io.quarkus.runner;

import io.quarkus.arc.Arc;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runner.recorded.KeycloakProcessor$prepareKeycloakLogFilter2020436198;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.logging.DiscoveredLogComponents;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogRuntimeConfig;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.smallrye.config.PropertiesConfigSource;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.config.SmallRyeConfigBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.concurrent.ExecutorService;
import java.util.stream.Stream;

import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;

/**
 * The application that {@code Quarkus.run} starts: reads the settings, runs the recorded start-up
 * tasks, starts the container and the services the beans need, and stops them in reverse order.
 */
public class ApplicationImpl extends Application {

    /**
     * Key under which doStart stores the managed executor's creation function in
     * ArcRecorder.syntheticBeanProviders.
     */
    static final String MANAGED_EXECUTOR_KEY = "io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8";

    static {
        // Set while the class loads, ahead of any logging setup, because java.util.logging reads
        // this property only when its LogManager is first initialised.
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
    }

    private StartupContext context;

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        context = new StartupContext();
        context.setCommandLineArguments(args);
        // Taken from the new context so every recorder registers its teardown on the same shutdown
        // context.
        ShutdownContext shutdown = (ShutdownContext) context.getValue(ShutdownContext.class.getName());
        try {
            SmallRyeConfig config = config();
            // Published globally before any recorder runs.
            QuarkusConfigFactory.setConfig(config);
            new LoggingSetupRecorder(config.getConfigMapping(LogBuildTimeConfig.class),
                    new RuntimeValue<>(config.getConfigMapping(LogRuntimeConfig.class)),
                    new RuntimeValue<>(config.getConfigMapping(ConsoleRuntimeConfig.class)))
                    .initializeLogging(new DiscoveredLogComponents(), Map.of(), false, new RuntimeValue<>(Optional.empty()),
                            List.of(), List.of(), List.of(), List.of(), List.of(), List.of(), new RuntimeValue<>(Optional.empty()),
                            LaunchMode.NORMAL, true);
            new KeycloakProcessor$prepareKeycloakLogFilter2020436198().deploy(context);

            ExecutorService executor = (ExecutorService) new ExecutorRecorder(
                    new RuntimeValue<>(config.getConfigMapping(ThreadPoolConfig.class)))
                    .setupRunTime(shutdown, LaunchMode.NORMAL, null, null);
            SmallRyeContextPropagationRecorder propagation = new SmallRyeContextPropagationRecorder();
            // Providers found by ServiceLoader are configured first; configureRuntime then binds
            // propagation to the executor built above.
            propagation.configureStaticInit(load(ThreadContextProvider.class), load(ContextManagerExtension.class));
            propagation.configureRuntime(executor, shutdown);

            ArcRecorder arc = new ArcRecorder();
            arc.initStaticSupplierBeans(new HashMap<>(), new HashMap<>());
            // Registered before initContainer, so the function is already in place when the
            // container starts.
            ArcRecorder.syntheticBeanProviders.put(MANAGED_EXECUTOR_KEY,
                    arc.createFunction(propagation.initializeManagedExecutor(executor)));
            arc.initContainer(shutdown, null, false, false);

            // Run only once the container is up, with the data steps before the web steps.
            DataSteps.start(context);
            WebSteps.start(context);
        } catch (RuntimeException e) {
            // Closing the context on failure tears down whatever the earlier steps registered.
            // Runtime exceptions are rethrown as they are, while checked ones, such as an
            // IOException from config(), are wrapped in IllegalStateException.
            context.close();
            throw e;
        } catch (Exception e) {
            context.close();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads application.properties from the classpath at ordinal 250, on top of the sources that
     * ConfigUtils.configBuilder() supplies.
     */
    private static SmallRyeConfig config() throws IOException {
        SmallRyeConfigBuilder builder = ConfigUtils.configBuilder().withSources(
                new PropertiesConfigSource(ApplicationImpl.class.getClassLoader().getResource("application.properties"), 250));
        // Registers the four core mapping groups, then DataSteps.MAPPINGS and WebSteps.MAPPINGS,
        // each with the builder.
        Stream.of(List.of(ThreadPoolConfig.class, LogBuildTimeConfig.class, LogRuntimeConfig.class, ConsoleRuntimeConfig.class),
                DataSteps.MAPPINGS, WebSteps.MAPPINGS).flatMap(List::stream).forEach(builder::withMapping);
        return builder.build();
    }

    private static <T> List<T> load(Class<T> type) {
        // Instantiates each provider that ServiceLoader finds, using the thread context class
        // loader, and collects them into an unmodifiable list.
        return ServiceLoader.load(type).stream().map(ServiceLoader.Provider::get).toList();
    }

    @Override
    protected void doStop() {
        context.close();
    }

    @Override
    public String getName() {
        return "server";
    }
}
