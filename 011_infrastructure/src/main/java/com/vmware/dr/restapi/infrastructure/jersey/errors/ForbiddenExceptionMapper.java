/*
 * Renders a ForbiddenException as HTTP 403 with a JSON body of op ID, message and error code,
 * after logging the exception at error level with its stack trace.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import com.vmware.dr.restapi.infrastructure.exceptions.ForbiddenException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
public class ForbiddenExceptionMapper extends ErrorCodeBaseExceptionMapper
      implements ExceptionMapper<ForbiddenException> {

   private static final Logger LOGGER = LoggerFactory.getLogger(
                                           ForbiddenExceptionMapper.class);
   @Override
   public Response toResponse(ForbiddenException forbiddenException) {

      LOGGER.error("Forbidden error occurred", forbiddenException);
      // Unlike the 401 responses, this one sends no WWW-Authenticate header; the body carries the
      // message and error code instead.
      return Response.status(Response.Status.FORBIDDEN)
            .entity(getEntity(forbiddenException)).type(MediaType.APPLICATION_JSON).build();
   }
}
