/*
 * Final outcome of a recovery plan run, with each constant paired with the lowercase wire text
 * that fromValue maps back to it.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The result state. This will only be <code>final</code> state indicating success or
 * failure.<ul><li>SUCCESS - The operation completed with no warnings.<li>WARNINGS -
 * The operation completed with one or more warnings.<li>ERRORS - The operation failed
 * to complete due to one or more errors.<li>CANCELLED - The operation was
 * cancelled.</ul>
 */
@Schema(
      description = "The result state. This will only be <code>final</code> state indicating success or failure."
         + "<ul><li>SUCCESS - The operation completed with no warnings."
         + "<li>WARNINGS - The operation completed with one or more warnings."
         + "<li>ERRORS - The operation failed to complete due to one or more errors."
         + "<li>CANCELLED - The operation was cancelled.</ul>")
public enum RecoveryPlanRunState {

   SUCCESS("success"),
   WARNINGS("warnings"),
   ERRORS("errors"),
   CANCELLED("cancelled");

   private final String value;

   RecoveryPlanRunState(String text) {
      this.value = text;
   }

   /**
    * Searches the constants in order, comparing their wire text with the argument: "warnings"
    * yields WARNINGS, while "WARNINGS", an unknown word or null all yield null rather than an
    * exception, so callers must check the result.
    */
   public static RecoveryPlanRunState fromValue(String text) {
      for (RecoveryPlanRunState b : RecoveryPlanRunState.values()) {
         if (String.valueOf(b.value).equals(text)) {
            return b;
         }
      }
      return null;
   }
}
