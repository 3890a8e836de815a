package org.keycloak.models;

import jakarta.persistence.EntityManager;

/**
 * The work of one request: its persistence context, inside the request's transaction.
 */
public interface KeycloakSession extends AutoCloseable {

    EntityManager getEntityManager();

    @Override
    void close();
}
