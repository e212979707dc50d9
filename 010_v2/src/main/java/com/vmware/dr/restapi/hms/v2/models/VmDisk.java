/*
 * Describes one disk of a virtual machine for replication: whether it is the VM home item, its
 * encryption, its capacity in KB, its source format, path and storage policy, its label and
 * controller, and whether it can be replicated. It extends VmDiskIdentifier, and equals, hashCode
 * and toString each combine that superclass's result with this class's eleven fields. Every
 * property has a chainable method that returns this, a void setter and a get-prefixed getter, and
 * none of them validate or convert values. Primitive fields default to false or 0 when never set.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * The VM disk information.
 */
@DrModel
@Schema(
   description = "The VM disk information.",
   subTypes = VmDiskDrResponseEntity.class
)
public class VmDisk extends VmDiskIdentifier implements DrData {
    /**
     * The schema describes one such item per VM, but nothing in this class enforces that only one
     * disk carries true.
     */
    private boolean isVmHome;
    private boolean encrypted;
    /**
     * Stored in kilobytes; a 40 GiB disk is 40 × 1048576 = 41943040. A long is needed because 2
     * TiB is already 2147483648 KB, one past Integer.MAX_VALUE.
     */
    private long capacity;
    private VirtualDiskFormat sourceDiskFormat;
    private DatastorePathData sourcePath;
    private String sourceStoragePolicyName;
    private String sourceStoragePolicyId;
    private String label;
    /**
     * Reads 0 when unset, which cannot be told apart from a real key of 0.
     */
    private int controllerKey;
    private String controllerLabel;
    private boolean supportedForReplication;

    /**
     * Despite its predicate-like name, this assigns the flag and returns this for chaining; the
     * value is read through getIsVmHome.
     */
    public VmDisk isVmHome(boolean isVmHome) {
        this.isVmHome = isVmHome;
        return this;
    }

    @Schema(
       description = "Each VM has one disk item, representing a VM home."
    )
    public boolean getIsVmHome() {
        return isVmHome;
    }

    public void setIsVmHome(boolean isVmHome) {
        this.isVmHome = isVmHome;
    }

    public VmDisk encrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    @Schema(
       description = "Indicate whether the VM disk is encrypted."
    )
    public boolean getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public VmDisk capacity(long capacity) {
        this.capacity = capacity;
        return this;
    }

    @Schema(
       description = "The capacity of the source VM disk, in KBs."
    )
    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public VmDisk sourceDiskFormat(VirtualDiskFormat sourceDiskFormat) {
        this.sourceDiskFormat = sourceDiskFormat;
        return this;
    }

    public VirtualDiskFormat getSourceDiskFormat() {
        return sourceDiskFormat;
    }

    public void setSourceDiskFormat(VirtualDiskFormat sourceDiskFormat) {
        this.sourceDiskFormat = sourceDiskFormat;
    }

    /**
     * Keeps the given DatastorePathData reference itself, so if that object is changed later the
     * change shows through this disk and its hashCode.
     */
    public VmDisk sourcePath(DatastorePathData sourcePath) {
        this.sourcePath = sourcePath;
        return this;
    }

    public DatastorePathData getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(DatastorePathData sourcePath) {
        this.sourcePath = sourcePath;
    }

    public VmDisk sourceStoragePolicyName(String sourceStoragePolicyName) {
        this.sourceStoragePolicyName = sourceStoragePolicyName;
        return this;
    }

    @Schema(
       nullable = true,
       description = "The name of the storage policy of the source storage."
    )
    public String getSourceStoragePolicyName() {
        return sourceStoragePolicyName;
    }

    public void setSourceStoragePolicyName(String sourceStoragePolicyName) {
        this.sourceStoragePolicyName = sourceStoragePolicyName;
    }

    public VmDisk sourceStoragePolicyId(String sourceStoragePolicyId) {
        this.sourceStoragePolicyId = sourceStoragePolicyId;
        return this;
    }

    @Schema(
       nullable = true,
       example = "dsbrowser.defaultStoragePolicy",
       description = "The ID of the storage policy of the source storage."
    )
    public String getSourceStoragePolicyId() {
        return sourceStoragePolicyId;
    }

    public void setSourceStoragePolicyId(String sourceStoragePolicyId) {
        this.sourceStoragePolicyId = sourceStoragePolicyId;
    }

    public VmDisk label(String label) {
        this.label = label;
        return this;
    }

    @Schema(
       description = "The label of the VM disk."
    )
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public VmDisk controllerKey(int controllerKey) {
        this.controllerKey = controllerKey;
        return this;
    }

    public int getControllerKey() {
        return controllerKey;
    }

    public void setControllerKey(int controllerKey) {
        this.controllerKey = controllerKey;
    }

    public VmDisk controllerLabel(String controllerLabel) {
        this.controllerLabel = controllerLabel;
        return this;
    }

    @Schema(
       nullable = true,
       description = "The label of the VM disk."
    )
    public String getControllerLabel() {
        return controllerLabel;
    }

    public void setControllerLabel(String controllerLabel) {
        this.controllerLabel = controllerLabel;
    }

    public VmDisk supportedForReplication(boolean supportedForReplication) {
        this.supportedForReplication = supportedForReplication;
        return this;
    }

    @Schema(
       description = "Disks with certain types of controllers are not supported for replication. For example, NVMe, PCI, and SATA."
    )
    public boolean getSupportedForReplication() {
        return supportedForReplication;
    }

    public void setSupportedForReplication(boolean supportedForReplication) {
        this.supportedForReplication = supportedForReplication;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass check keeps a VmDisk from equalling a VmDiskDrResponseEntity or any other
        // subclass instance with the same values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The VmDiskIdentifier part is compared first through super.equals, so disks whose own
        // fields all match but whose identifiers differ are unequal.
        if (!super.equals(o)) {
            return false;
        }
        VmDisk vmDisk = (VmDisk) o;
        // Objects.equals boxes the primitive fields and compares their values; sourceDiskFormat
        // and sourcePath depend on those types' own equals.
        return Objects.equals(this.isVmHome, vmDisk.isVmHome) &&
               Objects.equals(this.encrypted, vmDisk.encrypted) &&
               Objects.equals(this.capacity, vmDisk.capacity) &&
               Objects.equals(this.sourceDiskFormat, vmDisk.sourceDiskFormat) &&
               Objects.equals(this.sourcePath, vmDisk.sourcePath) &&
               Objects.equals(this.sourceStoragePolicyName, vmDisk.sourceStoragePolicyName) &&
               Objects.equals(this.sourceStoragePolicyId, vmDisk.sourceStoragePolicyId) &&
               Objects.equals(this.label, vmDisk.label) &&
               Objects.equals(this.controllerKey, vmDisk.controllerKey) &&
               Objects.equals(this.controllerLabel, vmDisk.controllerLabel) &&
               Objects.equals(this.supportedForReplication, vmDisk.supportedForReplication);
    }

    @Override
    public int hashCode() {
        // super.hashCode is hashed first, which mirrors the super.equals call in equals so that
        // equal disks produce equal hashes.
        return Objects.hash(super.hashCode(), this.isVmHome, this.encrypted, this.capacity, this.sourceDiskFormat, this.sourcePath, this.sourceStoragePolicyName, this.sourceStoragePolicyId, this.label, this.controllerKey, this.controllerLabel, this.supportedForReplication);
    }

    @Override
    public String toString() {
        // Lists this class's fields first, then the superclass's toString last under "super =",
        // with each entry on its own indented line.
        return "VmDisk {" +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("isVmHome = ", isVmHome) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("encrypted = ", encrypted) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("capacity = ", capacity) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceDiskFormat = ", sourceDiskFormat) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourcePath = ", sourcePath) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceStoragePolicyName = ", sourceStoragePolicyName) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceStoragePolicyId = ", sourceStoragePolicyId) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("label = ", label) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("controllerKey = ", controllerKey) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("controllerLabel = ", controllerLabel) , false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("supportedForReplication = ", supportedForReplication) , false) + "," +
               StringUtils.indent("\nsuper = " + super.toString(), false) +
               "\n}";
    }
}
