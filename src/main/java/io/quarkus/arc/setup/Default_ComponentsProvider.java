/*
 * Assembles the bean descriptors and container metadata that the container starts from. One
 * ExtraBean for the Keycloak session factory is shared: the producer bean and the bootstrap filter
 * bean each get a supplier that returns it, and WebSteps gets that same bootstrap filter bean. The
 * fixed beans are added first, then those from DataSteps and WebSteps. Everything is wrapped in a
 * single Components object together with the interceptor binding name, the ConfigProperty member
 * map and the qualifier names.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.CurrentContextFactory;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.runtime.ConfigStaticInitCheck;
import io.quarkus.arc.runtime.ConfigStaticInitCheckInterceptor_Bean;
import io.quarkus.runner.DataSteps;
import io.quarkus.runner.ExtraBean;
import io.quarkus.runner.WebSteps;
import io.smallrye.config.inject.ConfigProducer_Bean;
import io.smallrye.context.SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_Bean;
import io.smallrye.context.SmallRyeThreadContext;
import io.smallrye.health.registry.HealthRegistries_Bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.microprofile.context.ThreadContext;
import org.eclipse.microprofile.context.spi.ContextManagerProvider;
import org.keycloak.quarkus.runtime.KeycloakMain_Bean;
import org.keycloak.quarkus.runtime.integration.QuarkusKeycloakSessionFactory;
import org.keycloak.quarkus.runtime.integration.cdi.KeycloakBeanProducer_Bean;
import org.keycloak.quarkus.runtime.integration.cdi.KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_Bean;
import org.keycloak.quarkus.runtime.integration.jaxrs.QuarkusObjectMapperResolver_Bean;
import org.keycloak.quarkus.runtime.services.BootstrapFilter_Bean;

/**
 * Lists the beans of the application to the container.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    /**
     * Annotation names, as strings, handed to the container as the qualifier set; the interceptor
     * binding name and the ConfigProperty map are passed separately.
     */
    private static final Set<String> QUALIFIERS = Set.of("jakarta.enterprise.inject.Any", "jakarta.enterprise.inject.Default",
            "jakarta.inject.Named", "jakarta.enterprise.context.Initialized", "jakarta.enterprise.context.BeforeDestroyed",
            "jakarta.enterprise.context.Destroyed", "io.quarkus.agroal.runtime.JdbcDriver", "io.quarkus.agroal.DataSource",
            "io.quarkus.hibernate.orm.PersistenceUnit", "io.quarkus.hibernate.orm.PersistenceUnitExtension",
            "io.quarkus.hibernate.orm.JsonFormat", "io.quarkus.hibernate.orm.XmlFormat",
            "org.eclipse.microprofile.config.inject.ConfigProperty");

    @Override
    public Components getComponents(CurrentContextFactory currentContextFactory) {
        List<InjectableBean<?>> beans = new ArrayList<>();
        // The creation function ignores its context and returns whatever
        // QuarkusKeycloakSessionFactory.getInstance() gives at the moment it runs.
        ExtraBean<QuarkusKeycloakSessionFactory> factory = new ExtraBean<>(QuarkusKeycloakSessionFactory.class,
                context -> QuarkusKeycloakSessionFactory.getInstance());
        // Both beans receive a supplier of the one factory descriptor above, so they resolve the
        // session factory through the same bean.
        KeycloakBeanProducer_Bean producer = new KeycloakBeanProducer_Bean(() -> factory);
        BootstrapFilter_Bean bootstrapFilter = new BootstrapFilter_Bean(() -> factory);
        // The producer-method bean is built on the producer bean, and the config producer bean
        // receives the interceptor bean for its methods. The last entry exposes
        // SmallRyeThreadContext as itself, as ThreadContext and as Object, and builds it from the
        // global context manager's thread context builder.
        beans.addAll(List.<InjectableBean<?>> of(factory, producer, bootstrapFilter, new KeycloakMain_Bean(), new QuarkusObjectMapperResolver_Bean(),
                new KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_Bean(producer),
                new ConfigProducer_Bean(new ConfigStaticInitCheckInterceptor_Bean()), new HealthRegistries_Bean(),
                new SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_Bean(),
                new ExtraBean<>(SmallRyeThreadContext.class, Set.of(SmallRyeThreadContext.class, ThreadContext.class, Object.class),
                        ExtraBean.DEFAULT, context -> (SmallRyeThreadContext) ContextManagerProvider.instance()
                                .getContextManager().newThreadContextBuilder().build())));
        beans.addAll(DataSteps.beans());
        // Receives the bootstrap filter descriptor built above rather than a new one.
        beans.addAll(WebSteps.beans(bootstrapFilter));
        // Apart from the beans, the qualifier names, the binding name and the ConfigProperty map
        // of name and defaultValue, every argument is empty.
        return new Components(beans, List.of(), List.of(), Set.of(ConfigStaticInitCheck.class.getName()), Map.of(), List::of,
                Map.of("org.eclipse.microprofile.config.inject.ConfigProperty", Set.of("name", "defaultValue")), QUALIFIERS,
                Map.of());
    }
}
