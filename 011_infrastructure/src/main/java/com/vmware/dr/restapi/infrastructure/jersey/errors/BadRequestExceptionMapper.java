/*
 * Turns a BadRequestException into an HTTP 400 response with a JSON body holding the op ID,
 * message and error code that the inherited getEntity builds, after logging the exception with its
 * stack trace.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import com.vmware.dr.restapi.infrastructure.exceptions.BadRequestException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
public class BadRequestExceptionMapper extends ErrorCodeBaseExceptionMapper
   implements ExceptionMapper<BadRequestException> {

   private static final Logger LOGGER = LoggerFactory.getLogger(
                                           BadRequestExceptionMapper.class);
   @Override
   public Response toResponse(BadRequestException badRequestException)  {
      LOGGER.error("Bad request error occurred", badRequestException);
      // The exception is logged before the response is built, so the stack trace is kept in the
      // server log while the client gets only the error body fields.
      return Response.status(Response.Status.BAD_REQUEST).
            entity(getEntity(badRequestException)).type(MediaType.APPLICATION_JSON).build();
   }
}
