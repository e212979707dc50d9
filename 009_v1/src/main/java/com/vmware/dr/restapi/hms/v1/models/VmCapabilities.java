/*
 * Holds the per-VM settings result: which replication features the VM supports, whether and how it
 * is encrypted, reasons replication is not supported, and the minimum RPO in minutes. Every field
 * is set by a chained method returning this or by a plain setter, except
 * vmEncryptionKeyProviderType, which has only the setter. Booleans and the int are primitives that
 * default to false and 0. vmId, vmValidationStatus, the key provider type and the reasons list
 * default to null. equals, hashCode and toString each walk all fifteen fields in declaration
 * order.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.hms.v2.models.VmValidationStatus;
import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Information about the settings of a specific virtual machine.
 */
@Schema(
        description = "Information about the settings of a specific virtual machine.",
        subTypes = {VmCapabilitiesDrResponseEntity.class}
)
@DrModel()
public class VmCapabilities extends AbstractDrModel {

    // Carries the same @MoRef marking with type VirtualMachine as VirtualMachine.id, so it holds
    // the same kind of identifier; it is null until vmId or setVmId is called.
    @MoRef(types = {"VirtualMachine"})
    private String vmId = null;

    // Null until set; in equals it is compared with Objects.equals, which calls
    // VmValidationStatus.equals when both sides are non-null.
    private VmValidationStatus vmValidationStatus = null;

    // This and the flags below are primitives defaulting to false, so an instance that was never
    // filled in reports every feature as unsupported rather than unknown.
    private boolean quiescingSupported;

    private boolean networkCompressionSupported;

    private boolean mpitSupported;

    private boolean lwdEncryptionSupported;

    private boolean vmCryptSupported;

    private boolean vmEncrypted;

    // No initializer, so it starts null. It is the only field without a chained method and must be
    // set with setVmEncryptionKeyProviderType, which breaks a chain of calls.
    private String vmEncryptionKeyProviderType;

    // Starts null rather than empty, unlike VirtualMachine.disks. The list is only created by the
    // first addReplicationNotSupportedReasonsItem call, so the getter returns null when no reason
    // was ever added.
    private List<String> replicationNotSupportedReasons = null;

    private boolean autoReplicateNewDisksSupported;

    // Primitive int defaulting to 0, so an unset value cannot be told apart from an explicit 0;
    // neither setter checks the range, so a negative value is stored as given.
    private int minRpoMins;

    private boolean nvmeDiskControllerSupported;

    private boolean dsClusterAsTargetSupported;

    private boolean reconfigureVmDisksSupported;

    /**
     * ID of the VM these capabilities are for.
     *
     * @param vmId
     * @return vmCapabilities
     */
    public VmCapabilities vmId(String vmId) {
        // Chained methods return this, so a full object can be built in one expression, e.g. new
        // VmCapabilities().vmId(id).minRpoMins(5).quiescingSupported(true).
        this.vmId = vmId;
        return this;
    }

    /**
     * ID of the VM these capabilities are for.
     *
     * @return vmId
     */
    @Schema(description = "ID of the VM these capabilities are for.")
    public String getVmId() {
        return vmId;
    }


    public void setVmId(String vmId) {
        this.vmId = vmId;
    }


    /**
     * Valid status of the VM.
     *
     * @param vmValidationStatus
     * @return vmCapabilities
     */
    public VmCapabilities vmValidationStatus(VmValidationStatus vmValidationStatus) {
        this.vmValidationStatus = vmValidationStatus;
        return this;
    }

    /**
     * Valid status of the VM.
     *
     * @return vmValidationStatus
     */
    @Schema(description = "Valid status of the VM.")
    public VmValidationStatus getVmValidationStatus() {
        return vmValidationStatus;
    }


    public void setVmValidationStatus(VmValidationStatus vmValidationStatus) {
        this.vmValidationStatus = vmValidationStatus;
    }


    /**
     * Information about the quiescing support.
     *
     * @param quiescingSupported
     * @return vmCapabilities
     */
    public VmCapabilities quiescingSupported(boolean quiescingSupported) {
        this.quiescingSupported = quiescingSupported;
        return this;
    }

    /**
     * Information about the quiescing support.
     *
     * @return quiescingSupported
     */
    @Schema(description = "Information about the quiescing support.")
    public boolean getQuiescingSupported() {
        return quiescingSupported;
    }


    public void setQuiescingSupported(boolean quiescingSupported) {
        this.quiescingSupported = quiescingSupported;
    }


    /**
     * Information about network compression support.
     *
     * @param networkCompressionSupported
     * @return vmCapabilities
     */
    public VmCapabilities networkCompressionSupported(boolean networkCompressionSupported) {
        this.networkCompressionSupported = networkCompressionSupported;
        return this;
    }

    /**
     * Information about network compression support.
     *
     * @return networkCompressionSupported
     */
    @Schema(description = "Information about network compression support.")
    public boolean getNetworkCompressionSupported() {
        return networkCompressionSupported;
    }


    public void setNetworkCompressionSupported(boolean networkCompressionSupported) {
        this.networkCompressionSupported = networkCompressionSupported;
    }


    /**
     * Information about MPIT support.
     *
     * @param mpitSupported
     * @return vmCapabilities
     */
    public VmCapabilities mpitSupported(boolean mpitSupported) {
        this.mpitSupported = mpitSupported;
        return this;
    }

    /**
     * Information about MPIT support.
     *
     * @return mpitSupported
     */
    @Schema(description = "Information about MPIT support.")
    public boolean getMpitSupported() {
        return mpitSupported;
    }


    public void setMpitSupported(boolean mpitSupported) {
        this.mpitSupported = mpitSupported;
    }


    /**
     * Information about LWD encryption support.
     *
     * @param lwdEncryptionSupported
     * @return vmCapabilities
     */
    public VmCapabilities lwdEncryptionSupported(boolean lwdEncryptionSupported) {
        this.lwdEncryptionSupported = lwdEncryptionSupported;
        return this;
    }

    /**
     * Information about LWD encryption support.
     *
     * @return lwdEncryptionSupported
     */
    @Schema(description = "Information about LWD encryption support.")
    public boolean getLwdEncryptionSupported() {
        return lwdEncryptionSupported;
    }


    public void setLwdEncryptionSupported(boolean lwdEncryptionSupported) {
        this.lwdEncryptionSupported = lwdEncryptionSupported;
    }


    /**
     * @param vmCryptSupported
     * @return vmCapabilities
     */
    public VmCapabilities vmCryptSupported(boolean vmCryptSupported) {
        this.vmCryptSupported = vmCryptSupported;
        return this;
    }

    /**
     * @return vmCryptSupported
     */
    public boolean getVmCryptSupported() {
        // vmCryptSupported, vmEncrypted and dsClusterAsTargetSupported have no @Schema on their
        // getters, so unlike the other getters no description is attached to them here.
        return vmCryptSupported;
    }


    public void setVmCryptSupported(boolean vmCryptSupported) {
        this.vmCryptSupported = vmCryptSupported;
    }


    /**
     * @param vmEncrypted
     * @return vmCapabilities
     */
    public VmCapabilities vmEncrypted(boolean vmEncrypted) {
        // Independent of vmEncryptionKeyProviderType: nothing in this class keeps the flag and the
        // provider type in step, so whoever sets one must set the other.
        this.vmEncrypted = vmEncrypted;
        return this;
    }

    /**
     * @return vmEncrypted
     */
    public boolean getVmEncrypted() {
        return vmEncrypted;
    }


    public void setVmEncrypted(boolean vmEncrypted) {
        this.vmEncrypted = vmEncrypted;
    }


    /**
     * VM encryption key provider type. Null for non-encrypted VMs.
     * If this is nativeProvider, then a datastore with vSphere Native Key Provider support must be used for replications.
     *
     * @return vmEncryptionKeyProviderType
     */
    @Schema(description = "VM encryption key provider type. Null for non-encrypted VMs.\n" +
            "If this is nativeProvider, then a datastore with vSphere Native Key Provider support must be used for replications.")
    public String getVmEncryptionKeyProviderType() {
        return vmEncryptionKeyProviderType;
    }


    public void setVmEncryptionKeyProviderType(String vmEncryptionKeyProviderType) {
        // Plain assignment with no check; any string, including null, is stored as given.
        this.vmEncryptionKeyProviderType = vmEncryptionKeyProviderType;
    }


    /**
     * @param replicationNotSupportedReasons
     * @return vmCapabilities
     */
    public VmCapabilities replicationNotSupportedReasons(List<String> replicationNotSupportedReasons) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // this object; passing null returns the field to the state the add method handles by
        // creating a list.
        this.replicationNotSupportedReasons = replicationNotSupportedReasons;
        return this;
    }

    public VmCapabilities addReplicationNotSupportedReasonsItem(String replicationNotSupportedReasonsItem) {
        // Creates the list on first use, so adding works both on a fresh object and after the list
        // was reset to null.
        if (this.replicationNotSupportedReasons == null) {
            this.replicationNotSupportedReasons = new ArrayList<String>();
        }
        // Appends without checking for duplicates or nulls, so adding "x" twice gives a
        // two-element list; if the held list came from a caller and rejects add, the exception
        // comes from that list.
        this.replicationNotSupportedReasons.add(replicationNotSupportedReasonsItem);
        return this;
    }

    /**
     * A reason for not supporting a replication.
     *
     * @return replicationNotSupportedReasons
     */
    @Schema(description = "A reason for not supporting a replication.")
    public List<String> getReplicationNotSupportedReasons() {
        // Returns the stored list or null, never an empty default, so callers must check for null
        // before iterating.
        return replicationNotSupportedReasons;
    }


    public void setReplicationNotSupportedReasons(List<String> replicationNotSupportedReasons) {
        this.replicationNotSupportedReasons = replicationNotSupportedReasons;
    }


    /**
     * Specify whether automatic replication of new disks is supported.
     *
     * @param autoReplicateNewDisksSupported
     * @return vmCapabilities
     */
    public VmCapabilities autoReplicateNewDisksSupported(boolean autoReplicateNewDisksSupported) {
        this.autoReplicateNewDisksSupported = autoReplicateNewDisksSupported;
        return this;
    }

    /**
     * Specify whether automatic replication of new disks is supported.
     *
     * @return autoReplicateNewDisksSupported
     */
    @Schema(description = "Specify whether automatic replication of new disks is supported.")
    public boolean getAutoReplicateNewDisksSupported() {
        return autoReplicateNewDisksSupported;
    }


    public void setAutoReplicateNewDisksSupported(boolean autoReplicateNewDisksSupported) {
        this.autoReplicateNewDisksSupported = autoReplicateNewDisksSupported;
    }


    /**
     * Minimum RPO in minutes.
     *
     * @param minRpoMins
     * @return vmCapabilities
     */
    public VmCapabilities minRpoMins(int minRpoMins) {
        // Stored unchanged, e.g. minRpoMins(15) makes getMinRpoMins return 15 and makes the object
        // unequal to one holding the default 0.
        this.minRpoMins = minRpoMins;
        return this;
    }

    /**
     * Minimum RPO in minutes.
     *
     * @return minRpoMins
     */
    @Schema(description = "Minimum RPO in minutes.")
    public int getMinRpoMins() {
        return minRpoMins;
    }


    public void setMinRpoMins(int minRpoMins) {
        this.minRpoMins = minRpoMins;
    }


    /**
     * NVMe disk controller support.
     *
     * @param nvmeDiskControllerSupported
     * @return vmCapabilities
     */
    public VmCapabilities nvmeDiskControllerSupported(boolean nvmeDiskControllerSupported) {
        this.nvmeDiskControllerSupported = nvmeDiskControllerSupported;
        return this;
    }

    /**
     * NVMe disk controller support.
     *
     * @return nvmeDiskControllerSupported
     */
    @Schema(description = "NVMe disk controller support.")
    public boolean getNvmeDiskControllerSupported() {
        return nvmeDiskControllerSupported;
    }


    public void setNvmeDiskControllerSupported(boolean nvmeDiskControllerSupported) {
        this.nvmeDiskControllerSupported = nvmeDiskControllerSupported;
    }


    /**
     * @param dsClusterAsTargetSupported
     * @return vmCapabilities
     */
    public VmCapabilities dsClusterAsTargetSupported(boolean dsClusterAsTargetSupported) {
        this.dsClusterAsTargetSupported = dsClusterAsTargetSupported;
        return this;
    }

    /**
     * @return dsClusterAsTargetSupported
     */
    public boolean getDsClusterAsTargetSupported() {
        return dsClusterAsTargetSupported;
    }


    public void setDsClusterAsTargetSupported(boolean dsClusterAsTargetSupported) {
        this.dsClusterAsTargetSupported = dsClusterAsTargetSupported;
    }


    /**
     * Information about reconfiguration of VM disks support.
     *
     * @param reconfigureVmDisksSupported
     * @return vmCapabilities
     */
    public VmCapabilities reconfigureVmDisksSupported(boolean reconfigureVmDisksSupported) {
        this.reconfigureVmDisksSupported = reconfigureVmDisksSupported;
        return this;
    }

    /**
     * Information about reconfiguration of VM disks support.
     *
     * @return reconfigureVmDisksSupported
     */
    @Schema(description = "Information about reconfiguration of VM disks support.")
    public boolean getReconfigureVmDisksSupported() {
        return reconfigureVmDisksSupported;
    }


    public void setReconfigureVmDisksSupported(boolean reconfigureVmDisksSupported) {
        this.reconfigureVmDisksSupported = reconfigureVmDisksSupported;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        // Requires the same runtime class, so an instance of any subclass never equals a plain
        // VmCapabilities even with identical fields; inherited state is not compared.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VmCapabilities vmCapabilities = (VmCapabilities) o;
        // Boxes each primitive for Objects.equals, so minRpoMins 5 and 5 match. A null reasons
        // list and an empty one do not match, since Objects.equals(null, emptyList) is false, so
        // two objects that differ only in that way are unequal.
        return Objects.equals(this.vmId, vmCapabilities.vmId) &&
                Objects.equals(this.vmValidationStatus, vmCapabilities.vmValidationStatus) &&
                Objects.equals(this.quiescingSupported, vmCapabilities.quiescingSupported) &&
                Objects.equals(this.networkCompressionSupported, vmCapabilities.networkCompressionSupported) &&
                Objects.equals(this.mpitSupported, vmCapabilities.mpitSupported) &&
                Objects.equals(this.lwdEncryptionSupported, vmCapabilities.lwdEncryptionSupported) &&
                Objects.equals(this.vmCryptSupported, vmCapabilities.vmCryptSupported) &&
                Objects.equals(this.vmEncrypted, vmCapabilities.vmEncrypted) &&
                Objects.equals(this.vmEncryptionKeyProviderType, vmCapabilities.vmEncryptionKeyProviderType) &&
                Objects.equals(this.replicationNotSupportedReasons, vmCapabilities.replicationNotSupportedReasons) &&
                Objects.equals(this.autoReplicateNewDisksSupported, vmCapabilities.autoReplicateNewDisksSupported) &&
                Objects.equals(this.minRpoMins, vmCapabilities.minRpoMins) &&
                Objects.equals(this.nvmeDiskControllerSupported, vmCapabilities.nvmeDiskControllerSupported) &&
                Objects.equals(this.dsClusterAsTargetSupported, vmCapabilities.dsClusterAsTargetSupported) &&
                Objects.equals(this.reconfigureVmDisksSupported, vmCapabilities.reconfigureVmDisksSupported);
    }

    @Override
    public int hashCode() {
        // Hashes the same fifteen fields, in the same order, as equals compares them, so equal
        // objects hash alike. A null reasons list contributes 0 while an empty list contributes 1,
        // matching equals treating the two as different.
        return Objects.hash(vmId, vmValidationStatus, quiescingSupported, networkCompressionSupported, mpitSupported, lwdEncryptionSupported, vmCryptSupported, vmEncrypted, vmEncryptionKeyProviderType, replicationNotSupportedReasons, autoReplicateNewDisksSupported, minRpoMins, nvmeDiskControllerSupported, dsClusterAsTargetSupported, reconfigureVmDisksSupported);
    }

    @Override
    public String toString() {

        // Emits one labelled, indented entry per field in declaration order, separated by commas
        // and closed with a newline and brace; the labels match the field names, and a null
        // reasons list prints as whatever toStringMemberObject makes of null.
        return "VmCapabilities {" + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmId = ", this.vmId), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmValidationStatus = ", this.vmValidationStatus), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("quiescingSupported = ", this.quiescingSupported), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("networkCompressionSupported = ", this.networkCompressionSupported), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("mpitSupported = ", this.mpitSupported), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("lwdEncryptionSupported = ", this.lwdEncryptionSupported), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmCryptSupported = ", this.vmCryptSupported), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmEncrypted = ", this.vmEncrypted), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmEncryptionKeyProviderType = ", this.vmEncryptionKeyProviderType), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationNotSupportedReasons = ", this.replicationNotSupportedReasons), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("autoReplicateNewDisksSupported = ", this.autoReplicateNewDisksSupported), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("minRpoMins = ", this.minRpoMins), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("nvmeDiskControllerSupported = ", this.nvmeDiskControllerSupported), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("dsClusterAsTargetSupported = ", this.dsClusterAsTargetSupported), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("reconfigureVmDisksSupported = ", this.reconfigureVmDisksSupported), false) + "\n}";
    }
}
