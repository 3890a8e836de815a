/*
 * Runs the invite-existing-user admin endpoint against a server started once for the class. Native
 * SQL seeds two organizations and two users, and each HTTP form post is checked by status code.
 * The number of invitations rows shows whether a request left any data. The seeded rows are shared
 * by all tests, so the counting tests use separate organizations: org-1 for successes and org-2
 * for requests that must add nothing.
 */
package org.keycloak.organization.admin.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.arc.Arc;

import jakarta.persistence.EntityManager;
import jakarta.transaction.UserTransaction;

import java.net.http.HttpResponse;
import java.util.function.Function;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.keycloak.quarkus.runtime.TestServer;
import org.keycloak.quarkus.runtime.integration.QuarkusKeycloakSessionFactory;

class OrganizationMemberResourceTest {

    /**
     * %s takes the organization id.
     */
    private static final String INVITE = "/admin/organizations/%s/members/invite-existing-user";

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
        // Both inserts run as one native statement inside one transaction. Nothing deletes the
        // rows, so every test in the class sees them.
        inTransaction(entityManager -> entityManager.createNativeQuery(
                "insert into organizations (id) values ('org-1'), ('org-2'); insert into users (id) values ('user-1'), ('user-2')")
                .executeUpdate());
    }

    @AfterAll
    static void stop() throws Exception {
        TestServer.stop();
    }

    /**
     * Begins a UserTransaction and runs work with the entity manager of a newly created session.
     * commit is in finally, so it runs whether or not work throws.
     */
    private static <T> T inTransaction(Function<EntityManager, T> work) throws Exception {
        UserTransaction transaction = Arc.container().instance(UserTransaction.class).get();
        transaction.begin();
        try {
            return work.apply(QuarkusKeycloakSessionFactory.getInstance().create().getEntityManager());
        } finally {
            transaction.commit();
        }
    }

    private static long invitations(String orgId) throws Exception {
        // Cast to Number because a native count(*) comes back as whatever numeric type the driver
        // maps it to.
        return inTransaction(entityManager -> ((Number) entityManager
                .createNativeQuery("select count(*) from invitations where organization_id = ?1").setParameter(1, orgId)
                .getSingleResult()).longValue());
    }

    @Test
    void invitesAnExistingUserAndRollsBackAFailure() throws Exception {
        assertEquals(204, TestServer.post(INVITE.formatted("org-1"), "id=user-1").statusCode());
        assertEquals(204, TestServer.post(INVITE.formatted("org-1"), "id=user-2").statusCode());
        assertEquals(2, invitations("org-1"));

        // Inviting user-1 to org-1 a second time answers 500. The count staying at 2 shows the
        // failed request added no row.
        assertEquals(500, TestServer.post(INVITE.formatted("org-1"), "id=user-1").statusCode());
        assertEquals(2, invitations("org-1"));
    }

    @Test
    void refusesAnEmptyUserId() throws Exception {
        assertError(TestServer.post(INVITE.formatted("org-2"), "id="), 400);
    }

    @Test
    void answersNotFoundForAnUnknownOrganizationOrUser() throws Exception {
        assertError(TestServer.post(INVITE.formatted("no-org"), "id=user-1"), 404);
        assertError(TestServer.post(INVITE.formatted("org-2"), "id=no-user"), 404);
        // Neither 404 request left an invitation for org-2.
        assertEquals(0, invitations("org-2"));
    }

    /**
     * orElse("") makes a missing Content-Type fail the check instead of throwing. The body is
     * passed as the failure message.
     */
    private static void assertError(HttpResponse<String> response, int status) {
        assertEquals(status, response.statusCode());
        assertTrue(response.headers().firstValue("Content-Type").orElse("").startsWith("application/json"));
        assertTrue(response.body().startsWith("{\"errorMessage\":"), response.body());
    }
}
