/*
 * The response filter that BaseResourceConfig registers. Like the configuration UI server's
 * controller, the REST API never lets its answers be served from a cache.
 */
package com.vmware.dr.restapi.infrastructure.jersey;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.HttpHeaders;

public class DrResponseFilter implements ContainerResponseFilter {
   private static final String NO_CACHE = "no-cache, no-store, must-revalidate, max-age=0";

   @Override
   public void filter(ContainerRequestContext requestContext,
         ContainerResponseContext responseContext) {
      responseContext.getHeaders().putSingle(HttpHeaders.CACHE_CONTROL, NO_CACHE);
   }
}
