/*
 * Request body for running a recovery plan, holding four independent boolean flags that choose how
 * the recover operation behaves. Every flag starts false, and each has a fluent method returning
 * this plus a bean getter and setter. The precedence rules in the getter documentation, such as
 * skipProtectionSiteOperations being ignored under plannedFailover, are not applied in this class:
 * it stores whatever combination it is given, and equals, hashCode and toString treat the four
 * flags alike.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "A spec specifying recover operation settings.")
public class RecoverPlanSpec implements DrData {

    /**
     * Primitive fields start false and can never be null, so an unset flag cannot be told apart
     * from an explicit false.
     */
    private boolean skipProtectionSiteOperations;
    private boolean migrateEligibleVms;
    private boolean syncData;
    private boolean plannedFailover;

    /**
     * Fluent form of setSkipProtectionSiteOperations; all four flags follow this pattern of
     * returning the same instance so calls chain, for example new
     * RecoverPlanSpec().plannedFailover(true).syncData(true).
     */
    public RecoverPlanSpec skipProtectionSiteOperations(final boolean skipProtectionSiteOperations) {
        this.skipProtectionSiteOperations = skipProtectionSiteOperations;
        return this;
    }

    /**
     * Skips all recovery plan operation that involve communication with the
     * protection site. These include: shutting down of protected VMs, syncing,
     * and deactivating. If set to true, <code>sync_data</code> setting is ignored
     * and assumed to be false. This flag is ignored if <code>planned_failover</code>
     * is set to true. To set to true, you must first enable the
     * recovery.forceRecovery advanced setting.
     *
     * @return skipProtectionSiteOperations
     **/
    @Schema(description = "Skips all recovery plan operation that involve communication with the protection site. " +
            "These include: shutting down of protected VMs, syncing, and deactivating. " +
            "If set to true, <code>sync_data</code> setting is ignored and assumed to be false. " +
            "This flag is ignored if <code>planned_failover</code> is set to true. " +
            "To set to true, you must first enable the recovery.forceRecovery advanced setting.")
    public boolean isSkipProtectionSiteOperations() {
        // Returns the stored value as is; nothing here checks the forceRecovery prerequisite or
        // the interplay with planned_failover and sync_data described above.
        return skipProtectionSiteOperations;
    }

    public void setSkipProtectionSiteOperations(final boolean skipProtectionSiteOperations) {
        this.skipProtectionSiteOperations = skipProtectionSiteOperations;
    }

    public RecoverPlanSpec migrateEligibleVms(final boolean migrateEligibleVms) {
        this.migrateEligibleVms = migrateEligibleVms;
        return this;
    }

    /**
     * Whether we should perform xVC-vMotion for eligible VMs during
     * the planned failover workflow. If this option is set,
     * failover will attempt to use xVC-vMotion for all protected powered on VMs residing on
     * stretched storage at the protected site. If this option is not set, failover will be performed
     * using the regular recovery workflow for replicated LUNs (including stretched devices).
     * This option will be available only for planned failover.
     * If xVC-vMotion fails for any reason, the recovery plan will stop with appropriate error
     *
     * Must be true if vMotion is supported.
     *
     * @return migrateEligibleVms
     **/
    @Schema(description = "Whether we should perform xVC-vMotion for eligible VMs during " +
            "the planned failover workflow. If this option is set, " +
            "failover will attempt to use xVC-vMotion for all protected powered on VMs residing on " +
            "stretched storage at the protected site. If this option is not set, failover will be performed " +
            "using the regular recovery workflow for replicated LUNs (including stretched devices). " +
            "This option will be available only for planned failover. " +
            "If xVC-vMotion fails for any reason, the recovery plan will stop with appropriate error. " +
            "Must be true if vMotion is supported.")
    public boolean isMigrateEligibleVms() {
        // No check here ties this flag to plannedFailover, so a spec may carry migrateEligibleVms
        // true with plannedFailover false.
        return migrateEligibleVms;
    }

    public void setMigrateEligibleVms(final boolean migrateEligibleVms) {
        this.migrateEligibleVms = migrateEligibleVms;
    }

    public RecoverPlanSpec syncData(final boolean syncData) {
        this.syncData = syncData;
        return this;
    }

    /**
     * Whether to call the replication providers to synchronize the outstanding data before the
     * operation
     *
     * @return syncData
     **/
    @Schema(description = "Whether to call the replication providers to synchronize the outstanding data before the " +
            "operation.")
    public boolean isSyncData() {
        return syncData;
    }

    public void setSyncData(final boolean syncData) {
        this.syncData = syncData;
    }

    public RecoverPlanSpec plannedFailover(final boolean plannedFailover) {
        this.plannedFailover = plannedFailover;
        return this;
    }

    /**
     * Whether this recover operation is a planned failover. Planned failovers will attempt
     * to restore the protection site to the original state if an error (or user cancellation) occurs
     * before the storage steps.
     *
     * @return plannedFailover
     **/
    @Schema(description = "Whether this recover operation is a planned failover. Planned failovers will attempt " +
            "to restore the protection site to the original state if an error (or user cancellation) occurs " +
            "before the storage steps.")
    public boolean isPlannedFailover() {
        return plannedFailover;
    }

    public void setPlannedFailover(final boolean plannedFailover) {
        this.plannedFailover = plannedFailover;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison means an instance of any subclass never equals a RecoverPlanSpec,
        // which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecoverPlanSpec recoverPlanSpec = (RecoverPlanSpec) o;
        // Objects.equals boxes each boolean into a Boolean, which gives the same result as
        // comparing with ==, so two specs are equal only when all four flags match.
        return
                Objects.equals(this.skipProtectionSiteOperations, recoverPlanSpec.skipProtectionSiteOperations) &&
                Objects.equals(this.migrateEligibleVms, recoverPlanSpec.migrateEligibleVms) &&
                Objects.equals(this.syncData, recoverPlanSpec.syncData) &&
                Objects.equals(this.plannedFailover, recoverPlanSpec.plannedFailover);
    }

    @Override
    public int hashCode() {
        // Boxes the flags into an array hashed like Arrays.hashCode, where false hashes to 1237
        // and true to 1231: all false gives ((((1*31+1237)*31+1237)*31+1237)*31+1237) = 39003329,
        // setting only plannedFailover lowers that by 6 to 39003323, while setting only
        // skipProtectionSiteOperations lowers it by 6*31^3 = 178746, so a flag's position matters.
        return Objects.hash(this.skipProtectionSiteOperations, this.migrateEligibleVms, this.syncData, this.plannedFailover);
    }

    @Override
    public String toString()  {
        // Builds one indented line per flag through StringUtils, with commas between them and the
        // closing brace on its own line; the last flag has no trailing comma.
        return "RecoverPlanSpec {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("skipProtectionSiteOperations = ", this.skipProtectionSiteOperations), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("migrateEligibleVms = ", this.migrateEligibleVms), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("syncData = ", this.syncData), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("plannedFailover = ", this.plannedFailover), false) +
                "\n}";
    }
}
