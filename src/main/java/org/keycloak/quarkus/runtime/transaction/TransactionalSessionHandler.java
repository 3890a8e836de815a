package org.keycloak.quarkus.runtime.transaction;

import io.quarkus.arc.Arc;

import jakarta.transaction.Status;
import jakarta.transaction.UserTransaction;

import org.keycloak.models.KeycloakSession;
import org.keycloak.quarkus.runtime.integration.QuarkusKeycloakSessionFactory;

/**
 * Runs a session's work in one JTA transaction: begun when the session opens, committed when it
 * closes, or rolled back when the work marked it for rollback.
 */
public interface TransactionalSessionHandler {

    default KeycloakSession create(QuarkusKeycloakSessionFactory factory) {
        try {
            transaction().begin();
        } catch (Exception e) {
            throw new IllegalStateException("Unable to begin the session's transaction", e);
        }
        return factory.create();
    }

    default void close(KeycloakSession session) {
        UserTransaction transaction = transaction();
        try (session) {
            if (transaction.getStatus() == Status.STATUS_MARKED_ROLLBACK) {
                transaction.rollback();
            } else {
                transaction.commit();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unable to end the session's transaction", e);
        }
    }

    private static UserTransaction transaction() {
        return Arc.container().instance(UserTransaction.class).get();
    }
}
