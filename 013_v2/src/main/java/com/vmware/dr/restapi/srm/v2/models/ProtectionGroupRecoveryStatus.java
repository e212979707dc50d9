/*
 * Fixed set of recovery states a protection group can report, used by
 * ProtectionGroupInfo.recoveryStatus. The Javadoc and the @Schema description both list each
 * constant with its meaning, in declaration order. Both texts are written separately from the
 * constants, so adding, renaming or removing a value means editing all three together.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Describes the recovery status of a protection group
 * <ul><li>UNKNOWN - Recovery status could not be determined</li>
 * <li>CLEANUP - Cleanup recovery is in progress</li>
 * <li>PARTIALLY_RECOVERED - Some of the group's VMs have been successfully failed over, while
 * others have not.</li>
 * <li>READY - Protection group is ready for recovery</li>
 * <li>RECOVERY_COMPLETE - Recovery of the protection group has completed</li>
 * <li>RECOVERY_IN_PROGRESS - Recovery of the protection group is in progress</li>
 * <li>REPROTECT_IN_PROGRESS - Reprotect of the protection group is in progress</li>
 * <li>PARTIALLY_REPROTECTED - Some of the group's VMs have been successfully reprotected, while
 * others have not.</li>
 * <li>TEST_COMPLETE - Test recovery of the protection group has completed</li>
 * <li>TEST_IN_PROGRESS - Test recovery of the protection group is in progress</li>
 * </ul>
 */
@Schema(
   description = "Describes the recovery status of a protection group"
         + "<ul><li>UNKNOWN - Recovery status could not be determined</li>"
         + "\n<li>CLEANUP - Cleanup recovery is in progress</li>"
         + "\n<li>PARTIALLY_RECOVERED - Some of the group's VMs have been successfully failed over,"
         + " while others have not.</li>"
         + "\n<li>READY - Protection group is ready for recovery</li>"
         + "\n<li>RECOVERY_COMPLETE - Recovery of the protection group has completed</li>"
         + "\n<li>RECOVERY_IN_PROGRESS - Recovery of the protection group is in progress</li>"
         + "\n<li>REPROTECT_IN_PROGRESS - Reprotect of the protection group is in progress</li>"
         + "\n<li>PARTIALLY_REPROTECTED - Some of the group's VMs have been successfully reprotected,"
         + " while others have not.</li>"
         + "\n<li>TEST_COMPLETE - Test recovery of the protection group has completed</li>"
         + "\n<li>TEST_IN_PROGRESS - Test recovery of the protection group is in progress</li>"
         + "\n</ul>"
)
public enum ProtectionGroupRecoveryStatus {
   /**
    * Declaration order fixes ordinal() and compareTo. Names such as READY, TEST_COMPLETE and
    * PARTIALLY_RECOVERED also occur in ProtectionGroupStatus, but constants of the two enums are
    * never equal to each other.
    */
   UNKNOWN, CLEANUP, PARTIALLY_RECOVERED, READY, RECOVERY_COMPLETE, RECOVERY_IN_PROGRESS,
   REPROTECT_IN_PROGRESS, PARTIALLY_REPROTECTED, TEST_COMPLETE, TEST_IN_PROGRESS

}
