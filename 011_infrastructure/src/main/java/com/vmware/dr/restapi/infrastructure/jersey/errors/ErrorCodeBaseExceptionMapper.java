/*
 * Adds the exception's error code to the shared body for DrErrorCodeException arguments; a mapper
 * whose argument has that static type gets this overload.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import com.vmware.dr.restapi.infrastructure.data.DrResponseError;
import com.vmware.dr.restapi.infrastructure.exceptions.DrErrorCodeException;

public class ErrorCodeBaseExceptionMapper extends DrExceptionMapper {
   protected DrResponseError getEntity(DrErrorCodeException errorCodeException) {
      DrResponseError responseError = super.getEntity(errorCodeException);
      // A null exception or a null code leaves errorCode unset instead of writing null into it.
      if (errorCodeException != null && errorCodeException.getErrorCode() != null) {
         responseError.setErrorCode(errorCodeException.getErrorCode());
      }
      return responseError;
   }
}
