/*
 * Adds no state or behaviour of its own. Each constructor passes its message and cause straight to
 * DrClientProtocolException, so this type only lets callers catch this case separately.
 */
package com.vmware.dr.restapi.infrastructure.datasource;

import com.vmware.dr.restapi.infrastructure.protocol.DrClientProtocolException;

public class FilterSortPageHandlerException extends DrClientProtocolException {

   private static final long serialVersionUID = 2332471425731316818L;

   public FilterSortPageHandlerException() {
      super();
   }

   public FilterSortPageHandlerException(String s) {
      super(s);
   }

   public FilterSortPageHandlerException(Throwable cause) {
      super(cause);
   }

   public FilterSortPageHandlerException(String message, Throwable cause) {
      super(message, cause);
   }
}
