/*
 * Unchecked DrErrorCodeException subtype for a request that names a resource that does not exist;
 * ResourceNotFoundExceptionMapper answers it with 404.
 */
package com.vmware.dr.restapi.infrastructure.exceptions;

public class ResourceNotFoundException extends DrErrorCodeException {
   public ResourceNotFoundException() {}

   public ResourceNotFoundException(String s) {
      super(s);
   }
}
