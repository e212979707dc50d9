/*
 * Maps failures from the filter, sort and paging handling of queries to HTTP 400 responses. The
 * mapper extends DrExceptionMapper directly, so getEntity fills in only the op ID and message. The
 * error code is then set to INVALID_QUERY_PARAM before the response is built.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import com.vmware.dr.restapi.infrastructure.data.DrResponseError;
import com.vmware.dr.restapi.infrastructure.datasource.FilterSortPageHandlerException;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exception mapper for all exceptions thrown from within FilterSortPageHandler.
 *
 */
@Provider
public class FilterSortPageExceptionMapper extends DrExceptionMapper
                                           implements ExceptionMapper<FilterSortPageHandlerException> {
   private static final Logger LOGGER =
         LoggerFactory.getLogger(FilterSortPageExceptionMapper.class);

   @Override
   public Response toResponse(FilterSortPageHandlerException fspException) {
      LOGGER.error("Filter/sort/page error occurred", fspException);
      DrResponseError error = getEntity(fspException);
      // Setting the code after getEntity gives every such failure the same code, whichever of
      // filtering, sorting or paging failed.
      error.setErrorCode(RestExceptionsFactory.ERROR_CODE.INVALID_QUERY_PARAM.getCode());
      return Response.status(Response.Status.BAD_REQUEST).
            entity(error).type(MediaType.APPLICATION_JSON)
                  .build();
   }

}
