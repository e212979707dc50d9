/*
 * Lists the outcomes of a recovery plan run, each paired with a lowercase string value.
 */
package com.vmware.dr.restapi.srm.v1.models;

public enum RecoveryPlanRunState {

   SUCCESS("success"),

   WARNINGS("warnings"),

   ERRORS("errors"),

   CANCELLED("cancelled");

   private final String value;

   RecoveryPlanRunState(String value) {
      this.value = value;
   }

   /**
    * Matching is exact and case-sensitive: "warnings" gives WARNINGS, while "Warnings", an unknown
    * string or null gives null rather than an exception.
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
