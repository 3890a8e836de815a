package org.keycloak.quarkus.runtime.integration;

import jakarta.persistence.EntityManager;

import org.keycloak.models.KeycloakSession;

public class QuarkusKeycloakSession implements KeycloakSession {

    private final EntityManager entityManager;

    QuarkusKeycloakSession(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    @Override
    public EntityManager getEntityManager() {
        return entityManager;
    }

    @Override
    public void close() {
        // the Hibernate session belongs to the transaction and closes with it
    }
}
