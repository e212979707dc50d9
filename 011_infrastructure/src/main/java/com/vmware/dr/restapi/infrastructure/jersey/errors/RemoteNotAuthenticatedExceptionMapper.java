/*
 * Answers a RemoteNotAuthenticatedException with HTTP 401 and a Basic challenge for the "REST API
 * remote server" realm, the same header GenericExceptionMapper sends for remote provider failures.
 * It extends no base mapper and sets no entity, so the response carries no JSON error body or op
 * ID.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import com.vmware.dr.restapi.infrastructure.exceptions.RemoteNotAuthenticatedException;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteNotAuthenticatedExceptionMapper implements ExceptionMapper<RemoteNotAuthenticatedException>  {
   private static final Logger LOGGER = LoggerFactory.getLogger(
                                           RemoteNotAuthenticatedExceptionMapper.class);
   public Response toResponse(RemoteNotAuthenticatedException remoteNotAuthenticatedException)  {
      LOGGER.error("Not authenticated to remote server error occurred", remoteNotAuthenticatedException);
      return Response.status(Status.UNAUTHORIZED).
            header(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"REST API remote server\"").
            type(MediaType.APPLICATION_JSON).
            build();
   }
}
