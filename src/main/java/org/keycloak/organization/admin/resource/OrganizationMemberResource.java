/*
 * Handles a form POST that records an existing user's invitation to an organization. It takes the
 * EntityManager of the request's KeycloakSession from the container, runs two count queries to
 * check that the organization and the user exist, then inserts the pair into invitations. Errors
 * come back as JSON with one errorMessage key, and success comes back as 204 with no body.
 */
package org.keycloak.organization.admin.resource;

import io.quarkus.arc.Arc;

import jakarta.persistence.EntityManager;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Map;

import org.keycloak.models.KeycloakSession;

/**
 * The members of an organization.
 */
@Path("/admin/organizations/{orgId}/members")
public class OrganizationMemberResource {

    @POST
    @Path("invite-existing-user")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    public Response inviteExistingUser(@PathParam("orgId") String orgId, @FormParam("id") String id) {
        // A missing or whitespace-only id gets 400 before any database work.
        if (id == null || id.isBlank()) {
            return error(Response.Status.BAD_REQUEST, "User id must not be empty");
        }
        EntityManager entityManager = Arc.container().instance(KeycloakSession.class).get().getEntityManager();
        // Checked before the user, so when both are missing the answer is the organization
        // message.
        if (!exists(entityManager, "select count(*) from organizations where id = ?1", orgId)) {
            return error(Response.Status.NOT_FOUND, "Organization not found");
        }
        if (!exists(entityManager, "select count(*) from users where id = ?1", id)) {
            return error(Response.Status.NOT_FOUND, "User not found");
        }
        entityManager.createNativeQuery("insert into invitations (organization_id, user_id) values (?1, ?2)")
                .setParameter(1, orgId).setParameter(2, id).executeUpdate();
        return Response.noContent().build();
    }

    private static boolean exists(EntityManager entityManager, String query, String id) {
        // The count's Number type depends on the driver, so it is read through Number. A count of
        // 1 gives true, 0 gives false.
        return ((Number) entityManager.createNativeQuery(query).setParameter(1, id).getSingleResult()).longValue() > 0;
    }

    private static Response error(Response.Status status, String message) {
        return Response.status(status).type(MediaType.APPLICATION_JSON).entity(Map.of("errorMessage", message)).build();
    }
}
