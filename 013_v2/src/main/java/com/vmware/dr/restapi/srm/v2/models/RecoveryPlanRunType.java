/*
 * Kinds of recovery plan run, each tied to lowercase wire text; fromValue matches that text
 * exactly and case-sensitively, and returns null when nothing matches.
 */
package com.vmware.dr.restapi.srm.v2.models;

public enum RecoveryPlanRunType {
   TEST("test"),
   CLEANUP("cleanup"),
   FAILOVER("failover"),
   REPROTECT("reprotect");


   private final String value;

   RecoveryPlanRunType(String value) {
      this.value = value;
   }

   public static RecoveryPlanRunType fromValue(String text) {
      for (RecoveryPlanRunType b : RecoveryPlanRunType.values()) {
         if (String.valueOf(b.value).equals(text)) {
            return b;
         }
      }
      return null;
   }
}
