/*
 * Plain enum of per-VM recovery states, used as the type of RecoveryPlanVmInfo.status. The states
 * fall into test, cleanup, recovery and reprotect phases, each with in-progress, error and
 * incomplete variants, while only test and recovery also have warning and succeeded outcomes.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Recovery status of the protected virtual machine:<ul><li>READY_TO_RECOVER<li>TEST_IN_PROGRESS<li>TEST_ERROR<li>TEST_WARNING<li>TEST_SUCCEEDED<li>TEST_INCOMPLETE<li>CLEANUP_IN_PROGRESS<li>CLEANUP_ERROR<li>CLEANUP_INCOMPLETE<li>RECOVERY_IN_PROGRESS<li>RECOVERY_ERROR<li>RECOVERY_WARNING<li>RECOVERY_SUCCEEDED<li>RECOVERY_INCOMPLETE<li>REPROTECT_IN_PROGRESS<li>REPROTECT_ERROR<li>REPROTECT_INCOMPLETE<li>UNKNOWN</ul>
 */
@Schema(
      description = "Recovery status of the protected virtual machine:<ul><li>READY_TO_RECOVER<li>TEST_IN_PROGRESS<li>TEST_ERROR<li>TEST_WARNING<li>TEST_SUCCEEDED<li>TEST_INCOMPLETE<li>CLEANUP_IN_PROGRESS<li>CLEANUP_ERROR<li>CLEANUP_INCOMPLETE<li>RECOVERY_IN_PROGRESS<li>RECOVERY_ERROR<li>RECOVERY_WARNING<li>RECOVERY_SUCCEEDED<li>RECOVERY_INCOMPLETE<li>REPROTECT_IN_PROGRESS<li>REPROTECT_ERROR<li>REPROTECT_INCOMPLETE<li>UNKNOWN</ul>")
public enum RecoveryPlanVmRecoveryStatus {

   /**
    * These constants carry no separate wire text and no fromValue lookup, so any text form of them
    * has to come from the Java constant name itself.
    */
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
   /**
    * UNKNOWN is the only state that belongs to none of the phase groups.
    */
   UNKNOWN

}
