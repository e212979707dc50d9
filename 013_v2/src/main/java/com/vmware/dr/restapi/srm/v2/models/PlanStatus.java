/*
 * Lists every state a recovery plan can report, as bare constants with no fields or methods, so
 * each constant's name() is its only string form and its ordinal follows declaration order. The
 * Javadoc and the @Schema description above repeat the same list in the same order, pairing each
 * name with its meaning. Renaming, removing or reordering a constant changes what name() and
 * ordinal() return to any caller that relies on them, and leaves both texts out of step until they
 * are edited as well.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The current status of the plan
 * <ul>
 * <li>READY_STATE - This plan is ready for test or recovery
 * <li>NO_PROTECTION_GROUPS - This plan cannot be run because it does not
 *     contain any protection groups. To add protection groups to this
 *     plan, press the Edit Recovery Plan button, which will open the
 *     wizard for editing the plan.
 * <li>DIRECTION_ERROR - This plan contains protection groups that are not all
 *     configured for replication in the same direction. This might have
 *     been caused by running other recovery plans that contain the same
 *     protection groups.
 *     To resolve this issue, remove protection groups from this plan 
 *     so that all protection groups in this plan are configured for the
 *     same direction.
 * <li>DELETING - Deleting
 * <li>WAITING_FOR_USER_INPUT - The test or recovery
 *     has paused at a user prompt. Dismiss the prompt to resume the recovery.
 * <li>CANCEL_IN_PROGRESS - Cancel in
 * progress
 * <li>TEST_IN_PROGRESS - A test of this plan is currently in progress.
 * <li>PROTECTION_GROUPS_IN_USE - This plan contains protection groups that
 *     are in use by another recovery plan that is either currently
 *     running or in the Test Complete state.
 * <li>TEST_COMPLETE - The virtual machines have
 *     been recovered in a test environment at the recovery site.
 *     Review the plan history to view any errors or warnings.
 *     When you are ready to remove the test environment, run cleanup on
 *     this plan.
 * <li>TEST_INTERRUPTED - Run test
 *     again immediately. SRM Server did not complete a test that was
 *     in progress.
 * <li>CLEANUP_IN_PROGRESS - Cleanup
 *     in progress
 * <li>CLEANUP_INCOMPLETE - The cleanup operation did not complete successfully,
 *     possibly due to
 *     storage issues. Review the plan history to view any
 *     errors or warnings. After fixing the issues, press Cleanup to run
 *     the cleanup operation again.
 * <li>CLEANUP_INTERRUPTED - Run cleanup again immediately. SRM server did not
 *     complete a cleanup that was in progress.
 * <li>RECOVERY_IN_PROGRESS - Recovery in progress
 * <li>RECOVERY_COMPLETE - The recovery has
 *     completed. Review the plan history to view any errors or warnings.
 *     You can now press Reprotect to configure protection in the reverse
 *     direction. Note that if you plan to failback the virtual machines to
 *     the original site, you must first run the plan in the
 *     reprotect mode, then once protection is configured in reverse,
 *     you can run the plan in recovery mode to failback the virtual machines
 *     to the original site.
 * <li>RECOVERY_STARTED - A recovery was started but not completed. The sites
 *     might have been disconnected during the recovery operation. Log into the
 *     recovery site or reconnect the sites to complete the recovery.
 * <li>PARTIAL_RECOVERY - Some of the protection groups in this plan have been
 *     recovered by another recovery plan.
 * <li>RECOVERY_SPLIT_BRAIN - Run recovery again. The recovery operation could not complete
 *     all of the steps at the protected site. If the plan was run while the sites were
 *     disconnected, run the plan again immediately. If the sites were connected during
 *     recovery, there might be errors with the VMs. Check the plan history to view errors
 *     that might need to be corrected before running the plan again.
 *     Running recovery again will not affect the recovered VMs at the recovery site.
 * <li>DISASTER_RECOVERY_COMPLETE - Disaster recovery has
 *     completed. Review the plan history to view any errors or warnings.
 *     The recovery plan was not able to shut down the original protected VMs
 *     at the protected site because the sites were not connected. If the
 *     sites are reconnected, you will be prompted to run this recovery
 *     plan again to resolve this issue.
 * <li>INCOMPLETE_RECOVERY - The recovery operation encountered errors.
 *     Review
 *     the plan history to view any errors or warnings. Once the cause of
 *     the errors has been fixed, you can press Recovery again.
 *     Virtual machines that have already been successfully recovered
 *     will not be affected by running the recovery again.
 * <li>RECOVERY_INTERRUPTED - Recovery operation was interrupted and did not
 *     complete. Run recovery again immediately to prevent environment
 *     inconsistency issues.
 * <li>REPROTECT_IN_PROGRESS - Reprotect in progress
 * <li>INCOMPLETE_REPROTECT - The reprotect operation encountered errors.
 *     Review the plan history to view any errors or warnings.
 *     Once the cause of the errors has been fixed, you can run reprotect
 *     again. Items that have already been successfully reprotected will
 *     not be affected by running reprotect again.
 * <li>PARTIAL_REPROTECT - Some of the protection groups in this plan
 *     have been reprotected by another recovery plan.
 * <li>REPROTECT_INTERRUPTED - Run reprotect again immediately. SRM server did not
 *     complete a reprotect operation that was in progress.
 * <li>UNKNOWN_STATE - An unexpected error occurred. This may be due to corrupt data.
 *     Contact customer support.
 * <li>SYNC_CONFLICT - Changes have been made to this plan at both sites. Review the current
 *     settings by editing the plan to correct the problem.
 * </ul>
 */
@Schema(description = "The current status of the plan<ul>" 
                       + "<li>READY_STATE - This plan is ready for test or recovery"
                       + "<li>NO_PROTECTION_GROUPS - This plan cannot be run because it does not "
                       + "contain any protection groups. To add"
                       + "protection groups to this plan, press the Edit Recovery Plan button, which will open the"
                       + " wizard for editing the plan."
                       + "<li>DIRECTION_ERROR - This plan contains protection groups that are "
                       + "not all configured for replication in the"
                       + "same direction. This might have been caused by running other recovery plans that contain "
                       + "the same protection groups."
                       + "To resolve this issue, remove protection groups from this plan so "
                       + "that all protection groups in this plan are"
                       + "configured for the same direction."
                       + "<li>DELETING - Deleting"
                       + "<li>WAITING_FOR_USER_INPUT - The test or recovery"
                       + "has paused at a user prompt. Dismiss the prompt to resume the recovery."
                       + "<li>CANCEL_IN_PROGRESS - Cancel in"
                       + "progress"
                       + "<li>TEST_IN_PROGRESS - A test of this plan is currently in progress."
                       + "<li>PROTECTION_GROUPS_IN_USE - This plan contains protection groups that "
                       + "are in use by another recovery plan"
                       + "that is either currently "
                       + "running or in the Test Complete state."
                       + "<li>TEST_COMPLETE - The virtual machines have"
                       + "been recovered in a test environment at the recovery site."
                       + " Review the plan history to view any errors or warnings."
                       + "When you are ready to remove the test environment, run cleanup on"
                       + " this plan."
                       + "<li>TEST_INTERRUPTED - Run test"
                       + "again immediately. SRM Server did not complete a test that was"
                       + ""
                       + " in progress."
                       + "<li>CLEANUP_IN_PROGRESS - Cleanup"
                       + "in progress"
                       + "<li>CLEANUP_INCOMPLETE - The cleanup operation did not complete "
                       + "successfully, "
                       + "possibly due to"
                       + "storage issues. Review the plan history to view any "
                       + "errors or warnings. After fixing the issues, press Cleanup to run"
                       + "the cleanup operation again."
                       + "<li>CLEANUP_INTERRUPTED - Run cleanup again immediately. SRM server "
                       + "did not"
                       + "complete a cleanup that was in progress."
                       + "<li>RECOVERY_IN_PROGRESS - Recovery in progress"
                       + "<li>RECOVERY_COMPLETE - The recovery has"
                       + " completed. Review the plan history to view any errors or warnings."
                       + " Youcan now press Reprotect to configure protection in the reverse"
                       + " direction. Note that if you plan to failback thevirtual machines to"
                       + " the original site, you must first run the plan in the"
                       + " reprotect mode, then once protection isconfigured in reverse, "
                       + "you can run the plan in recovery mode to failback the virtual machines"
                       + " to the original site."
                       + "<li>RECOVERY_STARTED - A recovery was started but not completed. "
                       + "The sites"
                       + " might have been disconnected duringthe recovery operation. Log into the"
                       + " recovery site or reconnect the sites to complete the recovery."
                       + "<li>PARTIAL_RECOVERY - Some of the protection groups in this plan "
                       + "have been"
                       + " recovered by another recovery plan."
                       + "<li>RECOVERY_SPLIT_BRAIN - Run recovery again. The recovery operation "
                       + "could not complete"
                       + " all of the stepsat the protected site. If the plan was run while the "
                       + "sites were"
                       + " disconnected, run the plan again immediately. If the"
                       + "sites were connected during"
                       + " recovery, there might be errors with the VMs. Check the plan history"
                       + " to view errors"
                       + " thatmight need to be corrected before running the plan again."
                       + " Running recovery again will not affect the recovered VMs at"
                       + "the recovery site."
                       + "<li>DISASTER_RECOVERY_COMPLETE - Disaster recovery has"
                       + " completed. Review the plan history toview any errors or warnings."
                       + " The recovery plan was not able to shut down the original protected VMs"
                       + " at the protectedsite because the sites were not connected. If the"
                       + " sites are reconnected, you will be prompted to run this recovery"
                       + "plan again to resolve this issue."
                       + "<li>INCOMPLETE_RECOVERY - The recovery operation encountered errors."
                       + " Review"
                       + "the plan history to view any errors or warnings. Once the cause of"
                       + " the errors has been fixed, you can press Recoveryagain."
                       + " Virtual machines that have already been successfully recovered "
                       + "will not be affected by running the recoveryagain."
                       + "<li>RECOVERY_INTERRUPTED - Recovery operation was interrupted and did "
                       + "not"
                       + " complete. Run recovery againimmediately to prevent environment"
                       + " inconsistency issues."
                       + "<li>REPROTECT_IN_PROGRESS - Reprotect in progress"
                       + "<li>INCOMPLETE_REPROTECT - The reprotect operation encountered errors."
                       + " Review the plan history to view any"
                       + "errors or warnings."
                       + " Once the cause of the errors has been fixed, you can run reprotect"
                       + " again. Items that have alreadybeen successfully reprotected will"
                       + " not be affected by running reprotect again."
                       + "<li>PARTIAL_REPROTECT - Some ofthe protection groups in this plan"
                       + " have been reprotected by another recovery plan."
                       + "<li>REPROTECT_INTERRUPTED -Run reprotect again immediately. SRM server"
                       + " did not"
                       + " complete a reprotect operation that was in progress."
                       + "<li>UNKNOWN_STATE - An unexpected error occurred. This may be due to "
                       + "corrupt data."
                       + " Contact customer support."
                       + "<li>SYNC_CONFLICT - Changes have been made to this plan at both sites. "
                       + "Review the current"
                       + " settings by editingthe plan to correct the problem."
                       + "</ul>")
public enum PlanStatus {

   // READY_STATE is declared first, so its ordinal is 0, and the constants follow the order of the
   // entries in the @Schema description one for one, ending with SYNC_CONFLICT. A new state
   // therefore needs a matching entry in the Javadoc list and in the description string, or the
   // published schema will not show it.
   READY_STATE,
   
   NO_PROTECTION_GROUPS,
   
   DIRECTION_ERROR, 
   
   DELETING,
   
   WAITING_FOR_USER_INPUT,
   
   CANCEL_IN_PROGRESS,
   
   TEST_IN_PROGRESS,
   
   PROTECTION_GROUPS_IN_USE,
   
   TEST_COMPLETE,
   
   TEST_INTERRUPTED,
   
   CLEANUP_IN_PROGRESS,
   
   CLEANUP_INCOMPLETE,
   
   CLEANUP_INTERRUPTED,
   
   RECOVERY_IN_PROGRESS,
   
   RECOVERY_COMPLETE,
   
   RECOVERY_STARTED,
   
   PARTIAL_RECOVERY,
   
   RECOVERY_SPLIT_BRAIN,
   
   DISASTER_RECOVERY_COMPLETE,
   
   INCOMPLETE_RECOVERY,
   
   RECOVERY_INTERRUPTED,
   
   REPROTECT_IN_PROGRESS,
   
   INCOMPLETE_REPROTECT,
   
   PARTIAL_REPROTECT,
   
   REPROTECT_INTERRUPTED,
   
   UNKNOWN_STATE,
   
   SYNC_CONFLICT

 
}
