/*
 * Carries the four yes/no options of a recovery plan run: skip the protection site, migrate
 * eligible VMs, sync data first and planned failover. Every flag is a primitive boolean, so an
 * unset flag reads as false rather than null. The class only stores the flags, and no code here
 * applies the schema text's rules about one flag overriding another.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "A spec specifying recover operation settings.")
public class RecoverPlanSpec   implements DrData {

   /**
    * Stored independently of syncData; the schema text says syncData is ignored when this is true,
    * but the setter does not clear it.
    */
   private boolean skipProtectionSiteOperations;

   /**
    * The schema text limits this to planned failover, yet nothing here checks that plannedFailover
    * is also set.
    */
   private boolean migrateEligibleVms;

   private boolean syncData;

   /**
    * The schema text says skipProtectionSiteOperations is ignored when this is true; both can
    * still be true at once in this object.
    */
   private boolean plannedFailover;

  /**
   * Getter for skip_protection_site_operations
   * @return skipProtectionSiteOperations
  */
  @Schema(description = "Skips all recovery plan operation that involve communication with the protection site. These include: shutting down of protected VMs, syncing, and deactivating. If set to true, <code>sync_data</code> setting is ignored and assumed to be false. This flag is ignored if <code>planned_failover</code> is set to true. In order to set to true, first activate <code>recovery.forceRecovery</code> advanced setting.")
  public boolean isSkipProtectionSiteOperations() {
    return skipProtectionSiteOperations;
  }

  public void setSkipProtectionSiteOperations(boolean skipProtectionSiteOperations) {
    this.skipProtectionSiteOperations = skipProtectionSiteOperations;
  }

  /**
   * Returns this so several flags can be chained, for example new
   * RecoverPlanSpec().plannedFailover(true).syncData(true).
   */
  public RecoverPlanSpec skipProtectionSiteOperations(boolean skipProtectionSiteOperations) {
    setSkipProtectionSiteOperations(skipProtectionSiteOperations);
    return this;
  }
  /**
   * Whether we should perform xVC-vMotion for eligible VMs during the planned failover workflow. If this option is set, failover will attempt to use xVC-vMotion for all protected powered on VMs residing on stretched storage at the protected site. If this option is not set, failover will be performed using the regular recovery workflow for replicated LUNs (including stretched devices). This option will be available only for planned failover. If xVC-vMotion fails for any reason, the recovery plan will stop with appropriate error. Must be true if vMotion is supported.
   * @return migrateEligibleVms
  */
  @Schema(description = "Whether we should perform xVC-vMotion for eligible VMs during the planned failover workflow. If this option is set, failover will attempt to use xVC-vMotion for all protected powered on VMs residing on stretched storage at the protected site. If this option is not set, failover will be performed using the regular recovery workflow for replicated LUNs (including stretched devices). This option will be available only for planned failover. If xVC-vMotion fails for any reason, the recovery plan will stop with appropriate error. Must be true if vMotion is supported.")
  public boolean isMigrateEligibleVms() {
    return migrateEligibleVms;
  }

  public void setMigrateEligibleVms(boolean migrateEligibleVms) {
    this.migrateEligibleVms = migrateEligibleVms;
  }

  /**
   * Chaining variant for migrateEligibleVms, returning this like the other fluent setters.
   */
  public RecoverPlanSpec migrateEligibleVms(boolean migrateEligibleVms) {
    setMigrateEligibleVms(migrateEligibleVms);
    return this;
  }
  /**
   * Get syncData
   * @return syncData
  */
  @Schema(description = "Whether to call the replication providers to synchronize the outstanding data before the operation.")
  public boolean isSyncData() {
    return syncData;
  }

  public void setSyncData(boolean syncData) {
    this.syncData = syncData;
  }

  // fluent setter
  public RecoverPlanSpec syncData(boolean syncData) {
    setSyncData(syncData);
    return this;
  }
  /**
   * Get plannedFailover
   * @return plannedFailover
  */
  @Schema(description = "Whether this recover operation is a planned failover. Planned failovers will attempt to restore the protection site to the original state if an error (or user cancellation) occurs before the storage steps.")
  public boolean isPlannedFailover() {
    return plannedFailover;
  }

  public void setPlannedFailover(boolean plannedFailover) {
    this.plannedFailover = plannedFailover;
  }

  // fluent setter
   public RecoverPlanSpec plannedFailover(boolean plannedFailover) {
     setPlannedFailover(plannedFailover);
     return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RecoverPlanSpec recoverPlanSpec = (RecoverPlanSpec) o;
    // Objects.equals autoboxes each boolean into a Boolean, so this is a plain value comparison of
    // the four flags.
    return Objects.equals(this.skipProtectionSiteOperations, recoverPlanSpec.skipProtectionSiteOperations) &&
        Objects.equals(this.migrateEligibleVms, recoverPlanSpec.migrateEligibleVms) &&
      Objects.equals(this.syncData, recoverPlanSpec.syncData) &&
      Objects.equals(this.plannedFailover, recoverPlanSpec.plannedFailover);
  }

  @Override
  public int hashCode() {
    // Objects.hash boxes the flags and folds their Boolean hash codes (1231 for true, 1237 for
    // false) as result = 31 * result + h, starting from 1; with all four false this gives 1268,
    // 40545, 1258132 and finally 39003329.
    return java.util.Objects.hash(skipProtectionSiteOperations, migrateEligibleVms, syncData, plannedFailover);
  }

  @Override
  public String toString()  {

     // Builds one entry per flag in field order, separated by commas, and closes the brace on a
     // new line.
     return "RecoverPlanSpec {"
    + StringUtils.indent("\n" + StringUtils.toStringMemberObject("skipProtectionSiteOperations = ", skipProtectionSiteOperations), false) + ","
        + StringUtils.indent("\n" + StringUtils.toStringMemberObject("migrateEligibleVms = ", migrateEligibleVms), false) + ","
    + StringUtils.indent("\n" + StringUtils.toStringMemberObject("syncData = ", syncData), false) + ","
    + StringUtils.indent("\n" + StringUtils.toStringMemberObject("plannedFailover = ", plannedFailover), false)
        + "\n}";
  }

}
