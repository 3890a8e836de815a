/*
 * Runs the Keycloak Quarkus application on a background thread in this JVM for tests, and ends it.
 * Quarkus.run's exit handler completes a future with the exit code. start polls until the
 * application reports it has started, and stop requests an asynchronous exit and waits on that
 * future. The future is a single static field, so one server runs at a time, and stop must follow
 * a start. post sends form requests to localhost, and recordHibernateProviderLog captures the
 * provider's log messages.
 */
package org.keycloak.quarkus.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.quarkus.hibernate.orm.runtime.FastBootHibernatePersistenceProvider;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.Quarkus;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.jboss.logmanager.ExtLogRecord;

/**
 * Starts the server in this JVM as its main does, and stops it.
 */
public final class TestServer {

    /**
     * Volatile because start writes it and stop reads it. The test thread does both, while the
     * exit handler completes the future on the server's thread.
     */
    private static volatile CompletableFuture<Integer> exit;

    private TestServer() {
    }

    public static void start() throws InterruptedException {
        // The local variable ties the exit handler to this run's future even after a later start
        // replaces the field.
        CompletableFuture<Integer> exit = new CompletableFuture<>();
        TestServer.exit = exit;
        new Thread(() -> Quarkus.run(KeycloakMain.class, (code, failure) -> exit.complete(code))).start();
        // Polls every 50 ms with no upper bound. It fails only when the run has already ended,
        // meaning startup failed.
        while (Application.currentApplication() == null || !Application.currentApplication().isStarted()) {
            assertFalse(exit.isDone(), "the server did not start");
            Thread.sleep(50);
        }
    }

    public static int stop() throws Exception {
        Quarkus.asyncExit();
        // Throws TimeoutException if the exit code does not arrive within 60 seconds.
        return exit.get(60, TimeUnit.SECONDS);
    }

    public static HttpResponse<String> post(String path, String form) throws Exception {
        // The port comes from the quarkus.http.port system property of this JVM.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + System.getProperty("quarkus.http.port") + path))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    static void assertStopsCleanly() throws Exception {
        assertEquals(0, stop());
    }

    /**
     * Adds each message logged for the Hibernate persistence provider to {@code messages}. The caller
     * holds the logger returned: the log manager keeps its loggers, and so their handlers, only weakly.
     */
    public static Logger recordHibernateProviderLog(List<String> messages) {
        Logger logger = Logger.getLogger(FastBootHibernatePersistenceProvider.class.getName());
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // For an ExtLogRecord, getFormattedMessage fills in parameters such as warnf's %s;
                // other records give their raw message.
                messages.add(record instanceof ExtLogRecord ? ((ExtLogRecord) record).getFormattedMessage() : record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }
}
