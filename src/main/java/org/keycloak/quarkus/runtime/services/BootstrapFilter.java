package org.keycloak.quarkus.runtime.services;

import io.quarkus.arc.Arc;

import jakarta.ws.rs.container.ContainerRequestContext;

import org.keycloak.models.KeycloakSession;
import org.keycloak.quarkus.runtime.integration.QuarkusKeycloakSessionFactory;

/**
 * Opens the request's session before the endpoint runs and hands it to the request.
 */
public class BootstrapFilter {

    QuarkusKeycloakSessionFactory factory;

    public void filter(ContainerRequestContext requestContext) {
        KeycloakSession session = Arc.container().instance(KeycloakSession.class).get();
        session.getEntityManager();
        requestContext.setProperty(KeycloakSession.class.getName(), session);
    }
}
