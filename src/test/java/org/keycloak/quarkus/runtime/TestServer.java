package org.keycloak.quarkus.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.quarkus.runtime.Application;
import io.quarkus.runtime.Quarkus;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Starts the server in this JVM as its main does, and stops it.
 */
public final class TestServer {

    private static volatile CompletableFuture<Integer> exit;

    private TestServer() {
    }

    public static void start() throws InterruptedException {
        CompletableFuture<Integer> exit = new CompletableFuture<>();
        TestServer.exit = exit;
        new Thread(() -> Quarkus.run(KeycloakMain.class, (code, failure) -> exit.complete(code))).start();
        while (Application.currentApplication() == null || !Application.currentApplication().isStarted()) {
            assertFalse(exit.isDone(), "the server did not start");
            Thread.sleep(50);
        }
    }

    public static int stop() throws Exception {
        Quarkus.asyncExit();
        return exit.get(60, TimeUnit.SECONDS);
    }

    public static HttpResponse<String> post(String path, String form) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + System.getProperty("quarkus.http.port") + path))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    static void assertStopsCleanly() throws Exception {
        assertEquals(0, stop());
    }
}
