/*
 * Enumerates the per-VM recovery states held in RecoveryPlanVmInfo.status. Unlike the run-state
 * and run-type enums, it has no string values and no fromValue lookup, so each constant is
 * identified only by its name.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
  * Recovery status of the protected virtual machine.  
  */

@Schema(description = "Recovery status of the protected virtual machine.")
public enum RecoveryPlanVmRecoveryStatus {

   READY_TO_RECOVER,

   TEST_IN_PROGRESS,

   TEST_ERROR,

   TEST_WARNING,

   TEST_SUCCEEDED,

   TEST_INCOMPLETE,

   CLEANUP_IN_PROGRESS,

   CLEANUP_ERROR,

   CLEANUP_INCOMPLETE,

   RECOVERY_IN_PROGRESS,

   RECOVERY_ERROR,

   RECOVERY_WARNING,

   RECOVERY_SUCCEEDED,

   RECOVERY_INCOMPLETE,

   REPROTECT_IN_PROGRESS,

   REPROTECT_ERROR,

   REPROTECT_INCOMPLETE,

   UNKNOWN
}
