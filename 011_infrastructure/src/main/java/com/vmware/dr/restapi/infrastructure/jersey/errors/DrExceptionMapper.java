/*
 * Builds the JSON error body that all the mappers share: each error carries the current operation
 * ID and, when a throwable is given, its message.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import com.vmware.dr.restapi.infrastructure.data.DrResponseError;
import com.vmware.dr.ui.tools.utilities.OpIdAccessor;

import java.util.UUID;

/**
 * A base class for all Exception mappers, containing logic common to all
 * exception mappers.
 */
public class DrExceptionMapper {
   protected DrResponseError getEntity(Throwable t) {
      DrResponseError responseError = new DrResponseError();
      // OpIdAccessor.get() must return a UUID-formatted string, because UUID.fromString throws on
      // any other value and on null, and that exception would leave this method.
      responseError.setOpId(UUID.fromString(OpIdAccessor.get()));
      if (t != null) {
         String msg = t.getMessage();
         // The localized message is used when it is not null, and getMessage is the fallback, so a
         // throwable with neither leaves the message null.
         if (t.getLocalizedMessage() != null) {
            msg = t.getLocalizedMessage();
         }
         responseError.setMessage(msg);
      }
      return responseError;
   }
}
