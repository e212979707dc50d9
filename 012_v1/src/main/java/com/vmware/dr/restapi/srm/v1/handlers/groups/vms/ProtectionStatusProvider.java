/*
 * Base for status providers: subclasses supply the rich status and the raw detail object behind
 * it, and getLocalizedErrors passes both to ProtectionStatusUtil to build localized strings.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;

import com.vmware.dr.restapi.srm.v1.models.ProtectedVmStatus;

import java.util.List;

public abstract class ProtectionStatusProvider {
   /**
    * Get the rich status.
    */
   public abstract ProtectedVmStatus getStatus();

   /**
    * Get error details for the current status.
    */
   abstract Object getErrorDetails();

   /**
    * Get error details as list of localized strings.
    */
   public List<String> getLocalizedErrors() {
      return ProtectionStatusUtil.getErrorDetails(getStatus(), getErrorDetails());
   }

}
