/*
 * Condition of a plan's recovery settings, with camel-case wire text per constant that fromValue
 * turns back into the constant.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description =
         "Status of the recovery settings.<ul>"
            + "<li>OK - there are no recovery settings conditions to alert to the user."
            + "<li>SYNC_CONFLICT - Synchronization error. The settings are in a sync "
            + "conflict with the remote site."
            + "To clear the conflict, you must run edit plan operation, which will "
            + "synchronize both sites."
            + "</ul>")
public enum RecoverySettingsStatus {

   OK("ok"),
   SYNC_CONFLICT("syncConflict");

   private final String value;

   RecoverySettingsStatus(String text) {
      this.value = text;
   }

   /**
    * Exact, case-sensitive match on the wire text: "syncConflict" gives SYNC_CONFLICT, but
    * "SYNC_CONFLICT", "syncconflict" or a null argument gives null.
    */
   public static RecoverySettingsStatus fromValue(String text) {
      for (RecoverySettingsStatus b : RecoverySettingsStatus.values()) {
         if (String.valueOf(b.value).equals(text)) {
            return b;
         }
      }
      return null;
   }

}
