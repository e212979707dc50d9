/*
 * Base JAX-RS request filter that lets a request through when the subclass's DeploymentTypeFilter
 * accepts the current deployment, and otherwise ends the request before it reaches the resource.
 */
package com.vmware.dr.restapi.infrastructure.jersey.filters;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rejects HTTP requests if service deployment is not supported.
 */
public abstract class DrDeploymentRequestFilter
   implements ContainerRequestFilter {
   private static final Logger LOGGER =
      LoggerFactory.getLogger(DrDeploymentRequestFilter.class);

   @Override
   public void filter(ContainerRequestContext requestContext) {
      if (getDeploymentTypeFilter().allowedInCurrentDeployment()) {
         return;
      }
      LOGGER.info("Endpoint not available in current deployment. " +
         "Available only in {}",
         getDeploymentTypeFilter());
      // Responds with 404 rather than an authorization error, so the endpoint looks absent in this
      // deployment; abortWith stops the chain and the resource method is not called.
      requestContext.abortWith(Response.status(Response.Status.NOT_FOUND).build());
   }

   /**
    * Gets the deployment type on which endpoint is supported.
    */
   protected abstract DeploymentTypeFilter getDeploymentTypeFilter();
}
