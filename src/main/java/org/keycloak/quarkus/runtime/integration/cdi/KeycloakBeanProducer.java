/*
 * Produces the request's session: getKeycloakSession uses the inherited create to begin a
 * transaction and then open a session from factory, and dispose uses close to commit or roll it
 * back.
 */
package org.keycloak.quarkus.runtime.integration.cdi;

import org.keycloak.models.KeycloakSession;
import org.keycloak.quarkus.runtime.integration.QuarkusKeycloakSessionFactory;
import org.keycloak.quarkus.runtime.transaction.TransactionalSessionHandler;

/**
 * Produces the request's session and ends it with the request.
 */
public class KeycloakBeanProducer implements TransactionalSessionHandler {

    QuarkusKeycloakSessionFactory factory;

    public KeycloakSession getKeycloakSession() {
        return create(factory);
    }

    public void dispose(KeycloakSession session) {
        close(session);
    }
}
