/*
 * Turns Jersey's failure to convert a query parameter into HTTP 400 with INVALID_QUERY_PARAM. Only
 * the parameter name reaches the factory, so the client learns which parameter was rejected, while
 * the conversion error itself goes only to the log.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.glassfish.jersey.server.ParamException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
public class QueryParamExceptionMapper extends ErrorCodeBaseExceptionMapper
      implements ExceptionMapper<ParamException.QueryParamException> {
   private static final Logger LOGGER =
         LoggerFactory.getLogger(QueryParamExceptionMapper.class);

   @Override
   public Response toResponse(ParamException.QueryParamException queryParamException) {
      LOGGER.error("Invalid query parameters", queryParamException);
      return Response.status(Response.Status.BAD_REQUEST).
            entity(getEntity(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.INVALID_QUERY_PARAM,
                  queryParamException.getParameterName()))).
            type(MediaType.APPLICATION_JSON)
                  .build();
   }

}
