/*
 * Renders a JAX-RS WebApplicationException (such as NotAuthorizedException or Jersey's own
 * NotFoundException) with the status and headers its response already carries, so a 401 keeps its
 * WWW-Authenticate challenge. Error statuses get the shared JSON body of op ID and message.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
public class WebApplicationExceptionMapper extends ErrorCodeBaseExceptionMapper
      implements ExceptionMapper<WebApplicationException> {

   private static final Logger LOGGER =
         LoggerFactory.getLogger(WebApplicationExceptionMapper.class);

   @Override
   public Response toResponse(WebApplicationException webApplicationException) {
      LOGGER.error("Web application error occurred", webApplicationException);
      Response response = webApplicationException.getResponse();
      Response.ResponseBuilder builder = Response.fromResponse(response);
      if (response.getStatus() >= Response.Status.BAD_REQUEST.getStatusCode()) {
         builder.entity(getEntity(webApplicationException)).type(MediaType.APPLICATION_JSON);
      }
      return builder.build();
   }
}
