/*
 * Adapts the generic endpoint invocation interface to a direct call of inviteExistingUser on an
 * OrganizationMemberResource.
 */
package org.keycloak.organization.admin.resource;

import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

public class OrganizationMemberResource$quarkusrestinvoker$inviteExistingUser_58e61b4866ebdf1cea13bd85a41bfc97ab6c9e60 implements EndpointInvoker {
    public OrganizationMemberResource$quarkusrestinvoker$inviteExistingUser_58e61b4866ebdf1cea13bd85a41bfc97ab6c9e60() {
    }

    public Object invoke(Object resource, Object[] args) {
        // Both arguments must be Strings; any other type fails with ClassCastException.
        return ((OrganizationMemberResource)resource).inviteExistingUser((String)args[0], (String)args[1]);
    }
}
