package org.keycloak.quarkus.runtime;

import io.quarkus.runtime.Quarkus;
import io.quarkus.runtime.QuarkusApplication;

import sun.misc.Signal;

/**
 * The server's entry point: starts the application and waits until it is asked to stop.
 */
public class KeycloakMain implements QuarkusApplication {

    public static void main(String[] args) {
        // Ctrl-C or SIGTERM asks for the same stop as an exit call, so the server stops and exits with 0
        for (String signal : new String[] { "INT", "TERM" }) {
            Signal.handle(new Signal(signal), received -> Quarkus.asyncExit());
        }
        Quarkus.run(KeycloakMain.class, args);
    }

    @Override
    public int run(String... args) {
        Quarkus.waitForExit();
        return 0;
    }
}
