package org.keycloak.quarkus.runtime;

import io.quarkus.runtime.Quarkus;
import io.quarkus.runtime.QuarkusApplication;

/**
 * The server's entry point: starts the application and waits until it is asked to stop.
 */
public class KeycloakMain implements QuarkusApplication {

    public static void main(String[] args) {
        Quarkus.run(KeycloakMain.class, args);
    }

    @Override
    public int run(String... args) {
        Quarkus.waitForExit();
        return 0;
    }
}
