/*
 * BootstrapFilter implements no filter interface, so this wrapper keeps the instance given at
 * construction and calls its filter for each request context, adding nothing; the delegate must be
 * non-null.
 */
package org.keycloak.quarkus.runtime.services;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;

/**
 * The request filter that hands each request to {@link BootstrapFilter#filter}.
 */
public class BootstrapFilter$GeneratedServerRequestFilter$filter implements ContainerRequestFilter {

    private final BootstrapFilter delegate;

    public BootstrapFilter$GeneratedServerRequestFilter$filter(BootstrapFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void filter(ContainerRequestContext requestContext) {
        delegate.filter(requestContext);
    }
}
