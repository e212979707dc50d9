/*
 * Renders a ResourceNotFoundException as HTTP 404 with a JSON body of op ID, message and error
 * code, after logging the exception.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import com.vmware.dr.restapi.infrastructure.exceptions.ResourceNotFoundException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
public class ResourceNotFoundExceptionMapper extends ErrorCodeBaseExceptionMapper
      implements ExceptionMapper<ResourceNotFoundException> {

   private static final Logger LOGGER = LoggerFactory.getLogger(
                                           ResourceNotFoundExceptionMapper.class);
   @Override
   public Response toResponse(ResourceNotFoundException notFoundException) {
      LOGGER.error("Resource not found error occurred", notFoundException);
      return Response.status(Response.Status.NOT_FOUND)
            .entity(getEntity(notFoundException)).type(MediaType.APPLICATION_JSON).build();
   }
}
