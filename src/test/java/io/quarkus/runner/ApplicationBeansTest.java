/*
 * Integration tests against one server, started before the first test and stopped after the last,
 * that reach framework beans straight from the container. They check that Vert.x, the HTTP port,
 * REST providers and Jackson readers and writers, the current request, config, health, the managed
 * executor, transactions and Hibernate's session holders resolve and work together. Request-scoped
 * beans are used only between an activate and a terminate of the request context. Each transaction
 * begun here ends in a rollback on the normal path.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.ManagedContext;
import io.quarkus.arc.impl.InjectionPointImpl;
import io.quarkus.hibernate.orm.PersistenceUnit;
import io.quarkus.hibernate.orm.runtime.JPAConfig;
import io.quarkus.hibernate.orm.runtime.RequestScopedSessionHolder;
import io.quarkus.hibernate.orm.runtime.RequestScopedStatelessSessionHolder;
import io.quarkus.narayana.jta.QuarkusTransaction;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.BasicServerJacksonMessageBodyWriter;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.FullyFeaturedServerJacksonMessageBodyReader;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.FullyFeaturedServerJacksonMessageBodyWriter;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.ServerJacksonMessageBodyReader;
import io.quarkus.value.registry.ValueRegistry;
import io.quarkus.vertx.http.HttpServer;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.smallrye.config.inject.ConfigProducer;
import io.smallrye.context.jta.context.propagation.JtaContextProvider;
import io.smallrye.health.registry.HealthRegistries;
import io.vertx.core.Vertx;
import io.vertx.core.http.HttpServerRequest;
import io.vertx.ext.web.Router;

import jakarta.enterprise.context.ContextNotActiveException;
import jakarta.enterprise.inject.spi.InjectionPoint;
import jakarta.persistence.PersistenceUnitUtil;
import jakarta.transaction.Status;
import jakarta.transaction.TransactionSynchronizationRegistry;
import jakarta.transaction.UserTransaction;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedHashMap;
import jakarta.ws.rs.ext.MessageBodyReader;
import jakarta.ws.rs.ext.MessageBodyWriter;
import jakarta.ws.rs.ext.Providers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.eclipse.microprofile.context.ManagedExecutor;
import org.hibernate.SessionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.keycloak.quarkus.runtime.TestServer;

class ApplicationBeansTest {

    /**
     * Read only for its annotation: configHealthAndExecutorWork takes this ConfigProperty by
     * reflection to build an injection point.
     */
    @ConfigProperty(name = "quarkus.http.host")
    String host;

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @AfterAll
    static void stop() throws Exception {
        TestServer.stop();
    }

    /**
     * Selects with the default qualifier. For a normal-scoped bean the result is a client proxy,
     * so a missing context shows only when a method is called.
     */
    private static <T> T bean(Class<T> type) {
        return Arc.container().instance(type).get();
    }

    @Test
    void webBeansWork() throws Exception {
        // executeBlocking runs the callable on a worker thread; the test waits at most 10 seconds
        // for its result.
        assertTrue(bean(Vertx.class).executeBlocking(() -> "ran").toCompletionStage().toCompletableFuture().get(10, TimeUnit.SECONDS)
                .equals("ran"));
        int port = bean(HttpServer.class).getPort();
        // Integer.getInteger reads the quarkus.http.port system property; if that property is
        // unset, the expected value is null and the check fails.
        assertEquals(Integer.getInteger("quarkus.http.port"), port);
        assertEquals(port, bean(ValueRegistry.class).get(HttpServer.HTTP_PORT));

        Providers providers = bean(Providers.class);
        assertNotNull(providers);
        for (MessageBodyWriter<Object> writer : List.<MessageBodyWriter<Object>> of(bean(BasicServerJacksonMessageBodyWriter.class),
                bean(FullyFeaturedServerJacksonMessageBodyWriter.class))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Annotations are null and headers empty; both writers must give compact JSON, that is
            // {"a":1} with no spaces.
            writer.writeTo(Map.of("a", 1), Map.class, Map.class, null, MediaType.APPLICATION_JSON_TYPE, new MultivaluedHashMap<>(), out);
            assertEquals("{\"a\":1}", out.toString(StandardCharsets.UTF_8));
        }
        Arc.container().requestContext().activate(); // the fully featured reader looks at the current request
        // try/finally terminates the context even when a read fails, so it does not stay active on
        // this thread.
        try {
            for (MessageBodyReader<Object> reader : List.<MessageBodyReader<Object>> of(bean(ServerJacksonMessageBodyReader.class),
                    bean(FullyFeaturedServerJacksonMessageBodyReader.class))) {
                // The raw Class cast lets Map.class pass where the reader expects Class<Object>;
                // headers are null.
                assertEquals(Map.of("b", 2), reader.readFrom((Class) Map.class, Map.class, null, MediaType.APPLICATION_JSON_TYPE, null,
                        new ByteArrayInputStream("{\"b\":2}".getBytes(StandardCharsets.UTF_8))));
            }
        } finally {
            Arc.container().requestContext().terminate();
        }
    }

    @Test
    void currentRequestResolvesInsideARequestOnly() throws Exception {
        // Outside a request no request context is active, so calling a method on the request proxy
        // throws.
        assertThrows(ContextNotActiveException.class, () -> bean(HttpServerRequest.class).path());
        Vertx vertx = bean(Vertx.class);
        Router router = Router.router(vertx);
        // blockingHandler runs this on a worker thread, so activating the context and answering
        // synchronously does not hold up the event loop.
        router.route().blockingHandler(routingContext -> { // the request as the REST layer sets it up
            ManagedContext requestContext = Arc.container().requestContext();
            requestContext.activate();
            try {
                // Handing the routing context to CurrentVertxRequest lets the HttpServerRequest
                // bean resolve to this request.
                bean(CurrentVertxRequest.class).setCurrent(routingContext);
                routingContext.response().end(bean(HttpServerRequest.class).path());
            } finally {
                requestContext.terminate();
            }
        });
        // Port 0 lets the system pick a free port, which is read back through actualPort.
        var server = vertx.createHttpServer().requestHandler(router).listen(0, "localhost").toCompletionStage()
                .toCompletableFuture().get(10, TimeUnit.SECONDS);
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + server.actualPort() + "/a/path")).build();
            // The handler echoes the request path, so sending /a/path must return /a/path.
            assertEquals("/a/path", HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
        } finally {
            server.close();
        }
    }

    @Test
    void configHealthAndExecutorWork() throws Exception {
        // The producer is invoked directly, outside injection, so it is fetched by name and made
        // accessible first.
        Method produce = ConfigProducer.class.getDeclaredMethod("produceStringConfigProperty", InjectionPoint.class);
        produce.setAccessible(true);
        ConfigProperty host = ApplicationBeansTest.class.getDeclaredField("host").getAnnotation(ConfigProperty.class);
        // The injection point pairs type String with the host annotation; the producer then
        // resolves quarkus.http.host, which is expected to be localhost.
        assertEquals("localhost", produce.invoke(bean(ConfigProducer.class), InjectionPointImpl.of(String.class, host)));
        HealthRegistries registries = bean(HealthRegistries.class);
        assertNotNull(registries.getLivenessRegistry());
        assertNotNull(registries.getReadinessRegistry());
        UserTransaction transaction = bean(UserTransaction.class);
        transaction.begin();
        try {
            // The task runs on another thread yet sees the transaction begun here as active, so
            // the executor must carry the JTA context over.
            assertEquals(Status.STATUS_ACTIVE, bean(ManagedExecutor.class)
                    .supplyAsync(() -> bean(TransactionSynchronizationRegistry.class).getTransactionStatus()).get(10, TimeUnit.SECONDS));
        } finally {
            // Rolled back in finally so no transaction stays associated with this thread.
            transaction.rollback();
        }
        assertNotNull(bean(JtaContextProvider.LifecycleManager.class).getProvider());
    }

    @Test
    void transactionAndPersistenceBeansWork() throws Exception {
        UserTransaction userTransaction = bean(UserTransaction.class);
        userTransaction.begin();
        // The registry reports on the transaction bound to this thread, which is active right
        // after begin.
        assertEquals(Status.STATUS_ACTIVE, bean(TransactionSynchronizationRegistry.class).getTransactionStatus());
        userTransaction.rollback();

        ArcContainer container = Arc.container();
        // The PersistenceUnit literal selects the bean qualified for the unit named <default>.
        PersistenceUnitUtil util = container.select(PersistenceUnitUtil.class, new PersistenceUnit.PersistenceUnitLiteral("<default>")).get();
        // A plain String is not an entity; the test expects it to be reported as loaded.
        assertTrue(util.isLoaded("not an entity"));
        assertTrue(container.select(PersistenceUnitUtil.class, new PersistenceUnit.PersistenceUnitLiteral("<default>")).getHandle()
                .getBean().isActive());

        // Before the request context is active, asking the session holder proxy for its contextual
        // instance throws.
        assertThrows(ContextNotActiveException.class, () -> ((ClientProxy) bean(RequestScopedSessionHolder.class)).arc_contextualInstance());
        container.requestContext().activate();
        try {
            QuarkusTransaction.begin();
            assertTrue(QuarkusTransaction.isActive());
            SessionFactory sessionFactory = bean(JPAConfig.class).getEntityManagerFactory("<default>", false).unwrap(SessionFactory.class);
            // Two calls within one request for the same unit must return the same session, and the
            // stateless holder below must behave the same way.
            assertSame(bean(RequestScopedSessionHolder.class).getOrCreateSession("<default>", sessionFactory),
                    bean(RequestScopedSessionHolder.class).getOrCreateSession("<default>", sessionFactory));
            assertSame(bean(RequestScopedStatelessSessionHolder.class).getOrCreateSession("<default>", sessionFactory),
                    bean(RequestScopedStatelessSessionHolder.class).getOrCreateSession("<default>", sessionFactory));
            QuarkusTransaction.rollback();
        } finally {
            container.requestContext().terminate();
        }
    }
}
