/*
 * Lists the recovery states a protection group can report, and the schema description gives the
 * meaning of each constant for the API document. ProtectionGroupInfo stores one of these in
 * recoveryStatus, apart from ProtectionGroupStatus. Names such as READY, TEST_COMPLETE and
 * PARTIALLY_RECOVERED appear in both enums, but nothing here converts between them.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Describes the recovery status of a protection group"
      + "<ul>"
      + "<li>UNKNOWN - Recovery status could not be determined</li>\n"
      + "<li>CLEANUP - Cleanup recovery is in progress</li>\n"
      + "<li>PARTIALLY_RECOVERED - Some of the group's VMs have been successfully failed over, while others have not.</li>\n"
      + "<li>READY - Protection group is ready for recovery</li>\n"
      + "<li>RECOVERY_COMPLETE - Recovery of the protection group has completed</li>\n"
      + "<li>RECOVERY_IN_PROGRESS - Recovery of the protection group is in progress</li>\n"
      + "<li>REPROTECT_IN_PROGRESS - Reprotect of the protection group is in progress</li>\n"
      + "<li>PARTIALLY_REPROTECTED - Some of the group's VMs have been successfully reprotected, while others have not.</li>\n"
      + "<li>TEST_COMPLETE - Test recovery of the protection group has completed</li>\n"
      + "<li>TEST_IN_PROGRESS - Test recovery of the protection group is in progress</li>\n "
      + "</ul>")
public enum ProtectionGroupRecoveryStatus {
   /**
    * Renaming a constant changes its name() and reordering changes its ordinal(), so any edit must
    * be matched in the schema list.
    */
   UNKNOWN,
   CLEANUP,
   PARTIALLY_RECOVERED,
   READY,
   RECOVERY_COMPLETE,
   RECOVERY_IN_PROGRESS,
   REPROTECT_IN_PROGRESS,
   PARTIALLY_REPROTECTED,
   TEST_COMPLETE,
   TEST_IN_PROGRESS
}
