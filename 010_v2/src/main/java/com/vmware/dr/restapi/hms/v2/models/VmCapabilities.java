/*
 * Holds the replication capability report for one virtual machine: its ID, validation status, a
 * set of capability flags, the encryption key provider type, the minimum RPO and a list of reasons
 * replication is unsupported. Most fields can be written two ways, through a fluent method that
 * assigns and returns this so calls can be chained, or through a void setter, and each is read
 * through a get-prefixed getter, booleans included. No method checks, converts or derives a value,
 * so everything is stored exactly as given. equals, hashCode and toString all walk the same
 * fifteen fields in declaration order, so a new field must be added to all three to keep them
 * consistent.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Information about VR capabilities of a virtual machine.
 */
@DrModel
@Schema(
   description = "Information about VR capabilities of a virtual machine.",
   subTypes = VmCapabilitiesDrResponseEntity.class
)
public class VmCapabilities extends AbstractDrModel {
    /**
     * Primitive fields start as false or 0, so a flag that was never set reports that capability
     * as unsupported and minRpoMins reads 0; only vmId, vmValidationStatus,
     * vmEncryptionKeyProviderType and replicationNotSupportedReasons can be null.
     */
    private String vmId;
    private VmValidationStatus vmValidationStatus;
    private boolean quiescingSupported;
    private boolean networkCompressionSupported;
    private boolean mpitSupported;
    private boolean lwdEncryptionSupported;
    private boolean vmCryptSupported;
    private boolean vmEncrypted;
    private String vmEncryptionKeyProviderType;
    /**
     * Null until it is assigned or until the first addReplicationNotSupportedReasonsItem call; the
     * field keeps the caller's list reference, not a copy.
     */
    private List<String> replicationNotSupportedReasons;
    private boolean autoReplicateNewDisksSupported;
    /**
     * Measured in minutes; no range is enforced, so zero or negative values are kept as given.
     */
    private int minRpoMins;
    private boolean nvmeDiskControllerSupported;
    private boolean dsClusterAsTargetSupported;
    private boolean reconfigureVmDisksSupported;

    /**
     * Chainable form of setVmId: it assigns and returns this, so new
     * VmCapabilities().vmId(id).quiescingSupported(true) yields one instance with both values set.
     */
    public VmCapabilities vmId(String vmId) {
        this.vmId = vmId;
        return this;
    }

    /**
     * MoRef tags this ID with the VirtualMachine type; the getter itself returns the stored string
     * unchanged, null included.
     */
    @MoRef(types = {"VirtualMachine"})
    @Schema(
       description = "The ID of the VM these capabilities are for."
    )
    public String getVmId() {
        return vmId;
    }

    public void setVmId(String vmId) {
        this.vmId = vmId;
    }

    public VmCapabilities vmValidationStatus(VmValidationStatus vmValidationStatus) {
        this.vmValidationStatus = vmValidationStatus;
        return this;
    }

    public VmValidationStatus getVmValidationStatus() {
        return vmValidationStatus;
    }

    public void setVmValidationStatus(VmValidationStatus vmValidationStatus) {
        this.vmValidationStatus = vmValidationStatus;
    }

    public VmCapabilities quiescingSupported(boolean quiescingSupported) {
        this.quiescingSupported = quiescingSupported;
        return this;
    }

    /**
     * Boolean getters use the get prefix rather than is, so anything that looks properties up by
     * method name must use getQuiescingSupported.
     */
    @Schema(
       description = "Indicate whether quiescing is supported."
    )
    public boolean getQuiescingSupported() {
        return quiescingSupported;
    }

    public void setQuiescingSupported(boolean quiescingSupported) {
        this.quiescingSupported = quiescingSupported;
    }

    public VmCapabilities networkCompressionSupported(boolean networkCompressionSupported) {
        this.networkCompressionSupported = networkCompressionSupported;
        return this;
    }

    @Schema(
       description = "Indicate whether network compression is supported."
    )
    public boolean getNetworkCompressionSupported() {
        return networkCompressionSupported;
    }

    public void setNetworkCompressionSupported(boolean networkCompressionSupported) {
        this.networkCompressionSupported = networkCompressionSupported;
    }

    public VmCapabilities mpitSupported(boolean mpitSupported) {
        this.mpitSupported = mpitSupported;
        return this;
    }

    @Schema(
       description = "Indicate whether MPIT is supported."
    )
    public boolean getMpitSupported() {
        return mpitSupported;
    }

    public void setMpitSupported(boolean mpitSupported) {
        this.mpitSupported = mpitSupported;
    }

    public VmCapabilities lwdEncryptionSupported(boolean lwdEncryptionSupported) {
        this.lwdEncryptionSupported = lwdEncryptionSupported;
        return this;
    }

    @Schema(
       description = "Indicate whether LWD encryption is supported."
    )
    public boolean getLwdEncryptionSupported() {
        return lwdEncryptionSupported;
    }

    public void setLwdEncryptionSupported(boolean lwdEncryptionSupported) {
        this.lwdEncryptionSupported = lwdEncryptionSupported;
    }

    public VmCapabilities vmCryptSupported(boolean vmCryptSupported) {
        this.vmCryptSupported = vmCryptSupported;
        return this;
    }

    @Schema(
       description = "Indicate whether VM encryption is supported."
    )
    public boolean getVmCryptSupported() {
        return vmCryptSupported;
    }

    public void setVmCryptSupported(boolean vmCryptSupported) {
        this.vmCryptSupported = vmCryptSupported;
    }

    public VmCapabilities vmEncrypted(boolean vmEncrypted) {
        this.vmEncrypted = vmEncrypted;
        return this;
    }

    @Schema(
       description = "Indicate whether VM is encrypted."
    )
    public boolean getVmEncrypted() {
        return vmEncrypted;
    }

    public void setVmEncrypted(boolean vmEncrypted) {
        this.vmEncrypted = vmEncrypted;
    }

    /**
     * Returns the stored string as given; nothing here checks it against vmEncrypted, so a
     * non-null type alongside vmEncrypted false is kept as is.
     */
    @Schema(
       nullable = true,
       description = "The VM encryption key provider type. Null for non-encrypted VMs. If this is nativeProvider, then a datastore with vSphere Native Key Provider support must be used for replications."
    )
    public String getVmEncryptionKeyProviderType() {
        return vmEncryptionKeyProviderType;
    }

    public void setVmEncryptionKeyProviderType(String vmEncryptionKeyProviderType) {
        this.vmEncryptionKeyProviderType = vmEncryptionKeyProviderType;
    }

    /**
     * Replaces the whole list reference and discards earlier items; passing null returns the field
     * to the unset state from which addReplicationNotSupportedReasonsItem starts again.
     */
    public VmCapabilities replicationNotSupportedReasons(List<String> replicationNotSupportedReasons) {
        this.replicationNotSupportedReasons = replicationNotSupportedReasons;
        return this;
    }

    /**
     * Appends one reason and creates an ArrayList on first use, so callers need not initialise the
     * field. If the list was supplied through replicationNotSupportedReasons or the setter, the
     * append changes that caller-owned list in place. Duplicate and null items are appended
     * without any check.
     */
    public VmCapabilities addReplicationNotSupportedReasonsItem(String replicationNotSupportedReasonsItem) {
        if (this.replicationNotSupportedReasons == null) {
            this.replicationNotSupportedReasons = new ArrayList<String>();
        }
        this.replicationNotSupportedReasons.add(replicationNotSupportedReasonsItem);
        return this;
    }

    @Schema(
       nullable = true,
       description = "The reasons for not supporting a replication."
    )
    public List<String> getReplicationNotSupportedReasons() {
        // Returns the live list, so changes made through it alter this object and its hashCode.
        return replicationNotSupportedReasons;
    }

    public void setReplicationNotSupportedReasons(List<String> replicationNotSupportedReasons) {
        this.replicationNotSupportedReasons = replicationNotSupportedReasons;
    }

    public VmCapabilities autoReplicateNewDisksSupported(boolean autoReplicateNewDisksSupported) {
        this.autoReplicateNewDisksSupported = autoReplicateNewDisksSupported;
        return this;
    }

    @Schema(
       description = "Indicate whether automatic replication of new disks is supported."
    )
    public boolean getAutoReplicateNewDisksSupported() {
        return autoReplicateNewDisksSupported;
    }

    public void setAutoReplicateNewDisksSupported(boolean autoReplicateNewDisksSupported) {
        this.autoReplicateNewDisksSupported = autoReplicateNewDisksSupported;
    }

    /**
     * Chainable setter for the RPO in minutes; for example minRpoMins(5) stores 5 with no rounding
     * or bounds check.
     */
    public VmCapabilities minRpoMins(int minRpoMins) {
        this.minRpoMins = minRpoMins;
        return this;
    }

    @Schema(
       description = "The minimum RPO in minutes."
    )
    public int getMinRpoMins() {
        return minRpoMins;
    }

    public void setMinRpoMins(int minRpoMins) {
        this.minRpoMins = minRpoMins;
    }

    public VmCapabilities nvmeDiskControllerSupported(boolean nvmeDiskControllerSupported) {
        this.nvmeDiskControllerSupported = nvmeDiskControllerSupported;
        return this;
    }

    @Schema(
       description = "NVMe disk controller support."
    )
    public boolean getNvmeDiskControllerSupported() {
        return nvmeDiskControllerSupported;
    }

    public void setNvmeDiskControllerSupported(boolean nvmeDiskControllerSupported) {
        this.nvmeDiskControllerSupported = nvmeDiskControllerSupported;
    }

    public VmCapabilities dsClusterAsTargetSupported(boolean dsClusterAsTargetSupported) {
        this.dsClusterAsTargetSupported = dsClusterAsTargetSupported;
        return this;
    }

    public boolean getDsClusterAsTargetSupported() {
        return dsClusterAsTargetSupported;
    }

    public void setDsClusterAsTargetSupported(boolean dsClusterAsTargetSupported) {
        this.dsClusterAsTargetSupported = dsClusterAsTargetSupported;
    }

    public VmCapabilities reconfigureVmDisksSupported(boolean reconfigureVmDisksSupported) {
        this.reconfigureVmDisksSupported = reconfigureVmDisksSupported;
        return this;
    }

    @Schema(
       description = "Indicate whether reconfiguration of VM disks is supported."
    )
    public boolean getReconfigureVmDisksSupported() {
        return reconfigureVmDisksSupported;
    }

    public void setReconfigureVmDisksSupported(boolean reconfigureVmDisksSupported) {
        this.reconfigureVmDisksSupported = reconfigureVmDisksSupported;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut: an instance always equals itself without comparing fields.
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a VmCapabilitiesDrResponseEntity
        // never equals a plain VmCapabilities, even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VmCapabilities vmCapabilities = (VmCapabilities) o;
        // Objects.equals boxes the primitive fields and compares their values, and the list is
        // compared element by element in order. super.equals is not called, so state declared in
        // AbstractDrModel plays no part.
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
        // Hashes exactly the fields that equals compares, so equal objects hash alike; because the
        // list is hashed by content, changing it after the object is placed in a hash-based
        // collection leaves the entry under a stale hash.
        return Objects.hash(this.vmId, this.vmValidationStatus, this.quiescingSupported, this.networkCompressionSupported, this.mpitSupported, this.lwdEncryptionSupported, this.vmCryptSupported, this.vmEncrypted, this.vmEncryptionKeyProviderType, this.replicationNotSupportedReasons, this.autoReplicateNewDisksSupported, this.minRpoMins, this.nvmeDiskControllerSupported, this.dsClusterAsTargetSupported, this.reconfigureVmDisksSupported);
    }

    @Override
    public String toString() {
        // Each field is rendered on its own line through StringUtils, joined by commas with none
        // after the last, and the closing brace goes on a final line; unlike VmDisk, no superclass
        // text is included.
        return "VmCapabilities {" +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmId = ", vmId) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmValidationStatus = ", vmValidationStatus) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("quiescingSupported = ", quiescingSupported) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("networkCompressionSupported = ", networkCompressionSupported) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("mpitSupported = ", mpitSupported) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("lwdEncryptionSupported = ", lwdEncryptionSupported) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmCryptSupported = ", vmCryptSupported) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmEncrypted = ", vmEncrypted) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmEncryptionKeyProviderType = ", vmEncryptionKeyProviderType) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationNotSupportedReasons = ", replicationNotSupportedReasons) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("autoReplicateNewDisksSupported = ", autoReplicateNewDisksSupported) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("minRpoMins = ", minRpoMins) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("nvmeDiskControllerSupported = ", nvmeDiskControllerSupported) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("dsClusterAsTargetSupported = ", dsClusterAsTargetSupported) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("reconfigureVmDisksSupported = ", reconfigureVmDisksSupported) , false) +
               "\n}";
    }
}
