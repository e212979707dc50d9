/*
 * Renders an InternalServerErrorException as HTTP 500 with a JSON body of op ID, message and error
 * code, after logging the exception with its stack trace at error level.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import com.vmware.dr.restapi.infrastructure.exceptions.InternalServerErrorException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalServerErrorExceptionMapper extends ErrorCodeBaseExceptionMapper implements ExceptionMapper<InternalServerErrorException>  {
   private static final Logger LOGGER = LoggerFactory.getLogger(
                                        InternalServerErrorExceptionMapper.class);

   public Response toResponse(InternalServerErrorException internalServerError)  {
      LOGGER.error("Internal server error occurred", internalServerError);
      // The body has the same shape as the one GenericExceptionMapper builds for its 500
      // responses.
      return Response.status(Response.Status.INTERNAL_SERVER_ERROR).
            entity(getEntity(internalServerError)).type(MediaType.APPLICATION_JSON).build();
   }
}
