/*
 * Lists the kinds of recovery plan run, each paired with a lowercase string value.
 */
package com.vmware.dr.restapi.srm.v1.models;

public enum RecoveryPlanRunType {

   TEST("test"),

   CLEANUP("cleanup"),

   FAILOVER("failover"),

   REPROTECT("reprotect");

   private final String value;

   RecoveryPlanRunType(String value) {
      this.value = value;
   }

   /**
    * Matching is exact and case-sensitive: "failover" gives FAILOVER, while "Failover", an unknown
    * string or null gives null rather than an exception.
    */
   public static RecoveryPlanRunType fromValue(String text) {
      for (RecoveryPlanRunType b : RecoveryPlanRunType.values()) {
         if (String.valueOf(b.value).equals(text)) {
            return b;
         }
      }
      return null;
   }
}
