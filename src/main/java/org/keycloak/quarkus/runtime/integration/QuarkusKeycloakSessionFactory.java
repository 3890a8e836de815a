/*
 * A single shared factory opens sessions and creates the tables. create wraps the Hibernate
 * session that TransactionSessions gives for the unit named <default>. init begins a
 * UserTransaction before opening such a session, runs the schema statements through it, and then
 * either commits them together or rolls back and rethrows.
 */
package org.keycloak.quarkus.runtime.integration;

import io.quarkus.arc.Arc;
import io.quarkus.hibernate.orm.runtime.TransactionSessions;

import jakarta.persistence.EntityManager;
import jakarta.transaction.UserTransaction;

import org.keycloak.models.KeycloakSession;

/**
 * Opens the sessions of the server over the persistence unit {@code <default>}, and creates its
 * schema at start.
 */
public class QuarkusKeycloakSessionFactory {

    private static final QuarkusKeycloakSessionFactory INSTANCE = new QuarkusKeycloakSessionFactory();

    /**
     * if not exists leaves tables from an earlier start untouched. invitations comes last because
     * its foreign keys need the other two tables.
     */
    private static final String[] SCHEMA = {
            "create table if not exists organizations (id varchar(36) primary key)",
            "create table if not exists users (id varchar(36) primary key)",
            "create table if not exists invitations (organization_id varchar(36) not null references organizations (id),"
                    + " user_id varchar(36) not null references users (id), primary key (organization_id, user_id))" };

    public static QuarkusKeycloakSessionFactory getInstance() {
        return INSTANCE;
    }

    public KeycloakSession create() {
        // A new wrapper each call; the factory keeps no session.
        return new QuarkusKeycloakSession(Arc.container().instance(TransactionSessions.class).get().getSession("<default>"));
    }

    public void init() throws Exception {
        UserTransaction transaction = Arc.container().instance(UserTransaction.class).get();
        transaction.begin();
        try {
            EntityManager entityManager = create().getEntityManager();
            for (String statement : SCHEMA) {
                entityManager.createNativeQuery(statement).executeUpdate();
            }
            transaction.commit();
        } catch (Exception e) {
            // Ends the transaction before the original exception is passed on.
            transaction.rollback();
            throw e;
        }
    }
}
