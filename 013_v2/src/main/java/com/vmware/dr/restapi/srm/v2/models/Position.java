/*
 * Names the points between generated recovery steps where custom callout commands can be placed,
 * and gives each constant a camelCase string distinct from its Java name. getValue turns a
 * constant into that string, and fromValue turns a string back into a constant by scanning every
 * constant, returning null when nothing matches. The @Schema description and Javadoc list the
 * constants in declaration order with the workflows each applies to, so any change to the
 * constants has to be repeated in both texts.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Describes a position between the automatically generated recovery steps where users can inject custom commands.<ul><li>AT_BEGIN - Internal callout position that is used only by the server All new recovery plan positions should be added after atBegin This position is invalid for callouts.</li><li>BEFORE_DISCOVER_RU_METADATA_SYNC - NOT USED. Kept for backward compatability.</li><li>BEFORE_SYNC_METADATA - NOT USED. Kept for backward compatability.</li><li>BEFORE_PRESYNC_STORAGE - Before the initial synchronization steps. Workflow: failover, test.</li><li>BEFORE_RESTORING_HOSTS_FOR_MIGRATION - Before the restore hosts operation that occurs before migration. Workflow: failover.</li><li>BEFORE_SUSPEND_RECOVERY_SITE_VMS_FOR_MIGRATION - Before the suspend recovery site VMs group that occurs before migration. Workflow: failover.</li><li>BEFORE_PREPARE_STORAGE_FOR_VMOTION - Before preparing storage for vMotion. Workflow: failover.</li><li>BEFORE_VMOTION_VMS - Before performing the vMotion. Workflow: failover.</li><li>BEFORE_DISABLE_PROTECTED_SITE_VMS - NOT USED. Kept for backward compatability.</li><li>BEFORE_SHUTDOWN_PROTECTED_SITE_VMS - Before the shutdown protected site VMs group. Workflow: failover.</li><li>BEFORE_RESUME_PROTECTED_SITE_VMS - Before the resume protected site VMs group. Workflow: failove.r</li><li>BEFORE_POWER_OFF_RECOVERY_SITE_VMS - Before the power off recovery site VMs group. Workflow: cleanup.</li><li>BEFORE_RESUME_RECOVERY_SITE_VMS - Before the resume recovery site VMs group. Workflow: cleanup.</li><li>BEFORE_DEACTIVATE_RECOVERY_UNITS - NOT USED. Kept for backward compatability.</li><li>BEFORE_POST_PROCESS_AFTER_DEACTIVATE - NOT USED. Kept for backward compatability.</li><li>BEFORE_DEACTIVATE_CONSISTENCY_GROUPS - NOT USED. Kept for backward compatability.</li><li>BEFORE_BEGIN_PREPARE_PRIMARY_SITE_HOSTS - Before the preparation of hosts at the primary site. Workflow: failover.</li><li>BEFORE_BEGIN_PREPARE_STORAGE - Before the initial storage operations. Workflow: failover, test.</li><li>BEFORE_SYNC_STORAGE - Before the sync storage operations. Workflow: failover.</li><li>BEFORE_RESTORE_HOSTS - Before the restore hosts group. Workflow: failover, test.</li><li>BEFORE_PREPARE_STORAGE -Before the prepare storage operations. Workflow: failover, test.</li><li>BEFORE_RESTORE_STORAGE - Before the restore storage operation. Workflow: cleanup.</li><li>BEFORE_DISCOVER_PIGGYBACK_UNITS - NOT USED. Kept for backward compatability.</li><li>BEFORE_CLEANUP_RECOVERY_UNITS - NOT USED. Kept for backward compatability.</li><li>BEFORE_CLEANUP_CONSISTENCY_GROUPS - NOT USED. Kept for backward compatability.</li><li>BEFORE_SUSPEND_RECOVERY_SITE_VMS - Before the suspend recovery site VMs group. Workflow: failover, test.</li><li>BEFORE_SUSPEND_PROTECTED_SITE_VMS - Before the suspend protected site VMs group. Workflow: rollback.</li><li>BEFORE_CONFIGURE_STORAGE - Before configuring the recovery site storage Workflow: failover, test.</li><li>BEFORE_IMPORT_VMS - NOT USED. Kept for backward compatability.</li><li>BEFORE_APPLYING_POLICIES - NOT USED. Kept for backward compatability.</li><li>BEFORE_RECOVER_PRIORITY_1_VMS - Before the priority 1 recovery group. Workflow: failover, test, rollback.</li><li>BEFORE_RECOVER_PRIORITY_2_VMS - Before the priority 2 recovery group. Workflow: failover, test, rollback.</li><li>BEFORE_RECOVER_PRIORITY_3_VMS - Before the priority 3 recovery group. Workflow: failover, test, rollback.</li><li>BEFORE_RECOVER_PRIORITY_4_VMS - Before the priority 4 recovery group. Workflow: failover, test, rollback.</li><li>BEFORE_RECOVER_PRIORITY_5_VMS - Before the priority 5 recovery group. Workflow: failover, test, rollback.</li><li>BEFORE_CREATE_PLACEHOLDER_VMS - Before the create placeholder VMs group. Workflow: reprotect and rollback.</li><li>BEFORE_FINALIZE_STORAGE - Before the final storage operation. This is really the final synchronization of storage. Workflow: reprotect and rollback.</li><li>BEFORE_REVERSE_REPLICATION - Before the reverse replication operation. Workflow: reprotect and rollback.</li><li>AT_END - At the end of plan execution. Workflow: failover and test.</li></ul>
 */
@Schema(description = "Describes a position between the automatically generated recovery steps " 
                      +  "where users can inject custom commands."
                      + "<ul><li>AT_BEGIN - Internal callout position that is used only by the server"
                      + " All new recovery plan positions should be added after atBegin"
                      + " This position is invalid for callouts.</li>"
                      + "<li>BEFORE_DISCOVER_RU_METADATA_SYNC - NOT USED. Kept for backward compatability.</li>"
                      + "<li>BEFORE_SYNC_METADATA - NOT USED. Kept for backward compatability.</li>"
                      + "<li>BEFORE_PRESYNC_STORAGE - Before the initial synchronization steps. Workflow: failover, test.</li>"
                      + "<li>BEFORE_RESTORING_HOSTS_FOR_MIGRATION - Before the restore hosts operation that occurs before migration. Workflow: failover.</li>"
                      + "<li>BEFORE_SUSPEND_RECOVERY_SITE_VMS_FOR_MIGRATION - Before the suspend recovery"  
                      + " site VMs group that occurs before migration. Workflow: failover.</li>"
                      + "<li>BEFORE_PREPARE_STORAGE_FOR_VMOTION - Before preparing storage for vMotion. Workflow: failover.</li>"
                      + "<li>BEFORE_VMOTION_VMS - Before performing the vMotion. Workflow: failover.</li>"
                      + "<li>BEFORE_DISABLE_PROTECTED_SITE_VMS - NOT USED. Kept for backward compatability.</li>"
                      + "<li>BEFORE_SHUTDOWN_PROTECTED_SITE_VMS - Before the shutdown protected site VMs group. Workflow: failover.</li>"
                      + "<li>BEFORE_RESUME_PROTECTED_SITE_VMS - Before the resume protected site VMs group. Workflow: failove.r</li>"
                      + "<li>BEFORE_POWER_OFF_RECOVERY_SITE_VMS - Before the power off recovery site VMs group. Workflow: cleanup.</li>"
                      + "<li>BEFORE_RESUME_RECOVERY_SITE_VMS - Before the resume recovery site VMs group. Workflow: cleanup.</li>"
                      + "<li>BEFORE_DEACTIVATE_RECOVERY_UNITS - NOT USED. Kept for backward compatability.</li>"
                      + "<li>BEFORE_POST_PROCESS_AFTER_DEACTIVATE - NOT USED. Kept for backward compatability.</li>"
                      + "<li>BEFORE_DEACTIVATE_CONSISTENCY_GROUPS - NOT USED. Kept for backward compatability.</li>"
                      + "<li>BEFORE_BEGIN_PREPARE_PRIMARY_SITE_HOSTS - Before the preparation of "   
                      + "hosts at the primary site. Workflow: failover.</li>"
                      + "<li>BEFORE_BEGIN_PREPARE_STORAGE - Before the initial storage operations. Workflow: failover, test.</li>"
                      + "<li>BEFORE_SYNC_STORAGE - Before the sync storage operations. Workflow: failover.</li>"
                      + "<li>BEFORE_RESTORE_HOSTS - Before the restore hosts group. Workflow: failover, test.</li>"
                      + "<li>BEFORE_PREPARE_STORAGE -Before the prepare storage operations. Workflow: failover, test.</li>"
                      + "<li>BEFORE_RESTORE_STORAGE - Before the restore storage operation. Workflow: cleanup.</li>"
                      + "<li>BEFORE_DISCOVER_PIGGYBACK_UNITS - NOT USED. Kept for backward compatability.</li>"
                      + "<li>BEFORE_CLEANUP_RECOVERY_UNITS - NOT USED. Kept for backward compatability.</li>"
                      + "<li>BEFORE_CLEANUP_CONSISTENCY_GROUPS - NOT USED. Kept for backward compatability.</li>"
                      + "<li>BEFORE_SUSPEND_RECOVERY_SITE_VMS - Before the suspend recovery site VMs group. Workflow: failover, test.</li>"
                      + "<li>BEFORE_SUSPEND_PROTECTED_SITE_VMS - Before the suspend protected site VMs group. Workflow: rollback.</li>"
                      + "<li>BEFORE_CONFIGURE_STORAGE - Before configuring the recovery site storage Workflow: failover, test.</li>"
                      + "<li>BEFORE_IMPORT_VMS - NOT USED. Kept for backward compatability.</li>"
                      + "<li>BEFORE_APPLYING_POLICIES - NOT USED. Kept for backward compatability.</li>"
                      + "<li>BEFORE_RECOVER_PRIORITY_1_VMS - Before the priority 1 recovery group. Workflow: failover, test, rollback.</li>"
                      + "<li>BEFORE_RECOVER_PRIORITY_2_VMS - Before the priority 2 recovery group. Workflow: failover, test, rollback.</li>"
                      + "<li>BEFORE_RECOVER_PRIORITY_3_VMS - Before the priority 3 recovery group. Workflow: failover, test, rollback.</li>"
                      + "<li>BEFORE_RECOVER_PRIORITY_4_VMS - Before the priority 4 recovery group. Workflow: failover, test, rollback.</li>"
                      + "<li>BEFORE_RECOVER_PRIORITY_5_VMS - Before the priority 5 recovery group. Workflow: failover, test, rollback.</li>"
                      + "<li>BEFORE_CREATE_PLACEHOLDER_VMS - Before the create placeholder VMs group. Workflow: reprotect and rollback.</li>"
                      + "<li>BEFORE_FINALIZE_STORAGE - Before the final storage operation. This is really the final synchronization of storage. Workflow: reprotect and rollback.</li>"
                      + "<li>BEFORE_REVERSE_REPLICATION - Before the reverse replication operation. Workflow: reprotect and rollback.</li>"
                      + "<li>AT_END - At the end of plan execution. Workflow: failover and test.</li></ul>")
public enum Position {
    
   // The descriptions mark AT_BEGIN as server-only and invalid for callouts, yet nothing in this
   // enum rejects it: fromValue("atBegin") still returns AT_BEGIN, so any such check has to happen
   // in the caller.
   AT_BEGIN("atBegin"),
   
   BEFORE_DISCOVER_RU_METADATA_SYNC("beforeDiscoverRuMetadataSync"),
   
   BEFORE_SYNC_METADATA("beforeSyncMetadata"),
   
   BEFORE_PRESYNC_STORAGE("beforePresyncStorage"),
   
   BEFORE_RESTORING_HOSTS_FOR_MIGRATION("beforeRestoringHostsForMigration"),
   
   BEFORE_SUSPEND_RECOVERY_SITE_VMS_FOR_MIGRATION(
            "beforeSuspendRecoverySiteVmsForMigration"),
   
   BEFORE_PREPARE_STORAGE_FOR_VMOTION("beforePrepareStorageForVMotion"),
   
   BEFORE_VMOTION_VMS("beforeVMotionVms"),
   
   BEFORE_DISABLE_PROTECTED_SITE_VMS("beforeDisableProtectedSiteVms"),
   
   BEFORE_SHUTDOWN_PROTECTED_SITE_VMS("beforeShutdownProtectedSiteVms"),
   
   BEFORE_RESUME_PROTECTED_SITE_VMS("beforeResumeProtectedSiteVms"),
   
   BEFORE_POWER_OFF_RECOVERY_SITE_VMS("beforePowerOffRecoverySiteVms"),
   
   BEFORE_RESUME_RECOVERY_SITE_VMS("beforeResumeRecoverySiteVms"),
   
   BEFORE_DEACTIVATE_RECOVERY_UNITS("beforeDeactivateRecoveryUnits"),
   
   BEFORE_POST_PROCESS_AFTER_DEACTIVATE("beforePostProcessAfterDeactivate"),
   
   BEFORE_DEACTIVATE_CONSISTENCY_GROUPS("beforeDeactivateConsistencyGroups"),
   
   BEFORE_BEGIN_PREPARE_PRIMARY_SITE_HOSTS("beforeBeginPreparePrimarySiteHosts"),
   
   BEFORE_BEGIN_PREPARE_STORAGE("beforeBeginPrepareStorage"),
   
   BEFORE_SYNC_STORAGE("beforeSyncStorage"),
   
   BEFORE_RESTORE_HOSTS("beforeRestoreHosts"),
   
   BEFORE_PREPARE_STORAGE("beforePrepareStorage"),
   
   BEFORE_RESTORE_STORAGE("beforeRestoreStorage"),
   
   BEFORE_DISCOVER_PIGGYBACK_UNITS("beforeDiscoverPiggybackUnits"),
   
   BEFORE_CLEANUP_RECOVERY_UNITS("beforeCleanupRecoveryUnits"),
   
   BEFORE_CLEANUP_CONSISTENCY_GROUPS("beforeCleanupConsistencyGroups"),
   
   BEFORE_SUSPEND_RECOVERY_SITE_VMS("beforeSuspendRecoverySiteVms"),
   
   BEFORE_SUSPEND_PROTECTED_SITE_VMS("beforeSuspendProtectedSiteVms"),
   
   BEFORE_CONFIGURE_STORAGE("beforeConfigureStorage"),
   
   BEFORE_IMPORT_VMS("beforeImportVms"),
   
   BEFORE_APPLYING_POLICIES("beforeApplyingPolicies"),
   
   BEFORE_RECOVER_PRIORITY_1_VMS("beforeRecoverPriority1Vms"),
   
   BEFORE_RECOVER_PRIORITY_2_VMS("beforeRecoverPriority2Vms"),
   
   BEFORE_RECOVER_PRIORITY_3_VMS("beforeRecoverPriority3Vms"),
   
   BEFORE_RECOVER_PRIORITY_4_VMS("beforeRecoverPriority4Vms"),
   
   BEFORE_RECOVER_PRIORITY_5_VMS("beforeRecoverPriority5Vms"),
   
   BEFORE_CREATE_PLACEHOLDER_VMS("beforeCreatePlaceholderVms"),
   
   BEFORE_FINALIZE_STORAGE("beforeFinalizeStorage"),
   
   BEFORE_REVERSE_REPLICATION("beforeReverseReplication"),
   
   AT_END("atEnd");

    // Holds the camelCase string given to each constant, set once by the constructor and never
    // changed. For example, BEFORE_RECOVER_PRIORITY_3_VMS holds "beforeRecoverPriority3Vms". All
    // 39 strings differ from one another, which lets fromValue map a string back to exactly one
    // constant.
    private final String value;

    // Enum constructors are implicitly private, and Java runs this one exactly once per constant
    // when the enum class is initialized.
    Position(String value) {
        this.value = value;
    }

    // Returns the camelCase string rather than name(): AT_END.getValue() gives "atEnd", while
    // AT_END.name() gives "AT_END".
    public String getValue() {
        return value;
    }
    
    /**
     * Based on the string value of the enum, computes the corresponding enum
     * value
     * 
     * @param text
     *           The string value of the enum
     * @return
     *          The enum value, if found
     *          null, otherwise
     */
    public static Position fromValue(String text) {
        // values() returns a new array on every call, and the loop walks all 39 constants in
        // declaration order, so a lookup costs at most 39 string comparisons.
        for (Position b : Position.values()) {
            // The match is exact and case-sensitive against the camelCase string:
            // "beforeSyncStorage" returns BEFORE_SYNC_STORAGE, but "BEFORE_SYNC_STORAGE" or
            // "BeforeSyncStorage" match nothing. A null text never equals a non-null string, so
            // null input falls through to the null result.
            if (String.valueOf(b.value).equals(text)) {
                // The first match is returned at once. Because no two constants share a string,
                // the first match is also the only one.
                return b;
            }
        }
        // Reached when no constant's string equals text, including empty and null input. Callers
        // must check for null, since this method throws nothing on an unknown position.
        return null;
    }
}
