/*
 * Describes one disk of a virtual machine as a REST model. The vmId and deviceKey inherited from
 * VmDiskIdentifier locate the disk, and this class adds its home flag, encryption, capacity,
 * format, path, storage policy, controller and replication support. Each property has a chaining
 * form that sets the field and returns this, plus a getter and a void setter. equals and hashCode
 * include the inherited identity, so two disks match only when the identity and every attribute
 * agree. toString renders each field and then nests the identifier's own rendering.
 */
package com.vmware.dr.restapi.hms.v1.models;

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
    subTypes = { VmDiskDrResponseEntity.class }
)
public class VmDisk extends VmDiskIdentifier implements DrData {

   /**
    * Each VM has one disk item, representing a VM home.
    */
   private boolean isVmHome;

   /**
    * Indicate whether this VM disk is encrypted.
    */
   private boolean encrypted;

   /**
    * Capacity of the source VM disk in KBs.
    */
   private long capacity;

   /**
    * The source disk format.
    */
   private VirtualDiskFormat sourceDiskFormat = null;

   /**
    * Source path
    */
   private DatastorePathData sourcePath = null;

   /**
    * The source storage policy name if exists.
    */
   private String sourceStoragePolicyName;

   /**
    * ID of the source storage policy.
    */
   private String sourceStoragePolicyId;

   /**
    * Disk label
    */
   private String label;

   /**
    * Disk controller key
    */
   private int controllerKey;

   /**
    * Disk controller label
    */
   private String controllerLabel;

   /**
    * Indicates whether the disk can be replicated
    */
   private boolean supportedForReplication;

   // Chaining setter that returns this, so calls can be strung together, as in new
   // VmDisk().isVmHome(true).capacity(1048576). The inherited vmId and deviceKey chaining methods
   // return VmDiskIdentifier, so call them last in a chain or use their setters instead.
   public VmDisk isVmHome(final boolean isVmHome) {
      this.isVmHome = isVmHome;
      return this;
   }

  /**
   * Get isVmHome
   * @return isVmHome
  **/
   @Schema(description = "Each VM has one disk item, representing a VM home.")
   public boolean getIsVmHome() {
      return isVmHome;
   }

   // Void setter paired with getIsVmHome, so bean-style binding sees one property named isVmHome.
   public void setIsVmHome(final boolean isVmHome) {
      this.isVmHome = isVmHome;
   }

   public VmDisk encrypted(final boolean encrypted) {
      this.encrypted = encrypted;
      return this;
   }

  /**
   * Get encrypted
   * @return encrypted
  **/
   @Schema(description = "Indicate whether this VM disk is encrypted.")
   public boolean getEncrypted() {
      return encrypted;
   }

   public void setEncrypted(final boolean encrypted) {
      this.encrypted = encrypted;
   }

   // Capacity is in KB, per the field's documentation. A 1 GiB disk is 1024 × 1024 = 1048576. A
   // long is used because an int would top out at 2^31−1 KB, about 2 TiB.
   public VmDisk capacity(final long capacity) {
      this.capacity = capacity;
      return this;
   }

  /**
   * Get capacity
   * @return capacity
  **/
   @Schema(description = "Capacity of the source VM disk in KBs.")
   public long getCapacity() {
      return capacity;
   }

   public void setCapacity(final long capacity) {
      this.capacity = capacity;
   }

   // Null is accepted and is also the starting value, meaning no format has been given.
   public VmDisk sourceDiskFormat(final VirtualDiskFormat sourceDiskFormat) {
      this.sourceDiskFormat = sourceDiskFormat;
      return this;
   }

  /**
   * Get sourceDiskFormat
   * @return sourceDiskFormat
  **/
   @Schema(description = "The source disk format.")
   public VirtualDiskFormat getSourceDiskFormat() {
      return sourceDiskFormat;
   }

   public void setSourceDiskFormat(final VirtualDiskFormat sourceDiskFormat) {
      this.sourceDiskFormat = sourceDiskFormat;
   }

   // Null is accepted and is the starting value, so callers reading getSourcePath must allow for a
   // missing path.
   public VmDisk sourcePath(final DatastorePathData sourcePath) {
      this.sourcePath = sourcePath;
      return this;
   }

  /**
   * Get sourcePath
   * @return sourcePath
  **/
   @Schema(description = "Source path")
   public DatastorePathData getSourcePath() {
      return sourcePath;
   }

   public void setSourcePath(final DatastorePathData sourcePath) {
      this.sourcePath = sourcePath;
   }

   // The name and the ID of the storage policy are stored independently, and nothing here checks
   // that they refer to the same policy.
   public VmDisk sourceStoragePolicyName(final String sourceStoragePolicyName) {
      this.sourceStoragePolicyName = sourceStoragePolicyName;
      return this;
   }

  /**
   * Get sourceStoragePolicyName
   * @return sourceStoragePolicyName
  **/
  @Schema(description = "The name of the storage policy.")
   public String getSourceStoragePolicyName() {
      return sourceStoragePolicyName;
   }

   public void setSourceStoragePolicyName(final String sourceStoragePolicyName) {
      this.sourceStoragePolicyName = sourceStoragePolicyName;
   }

   public VmDisk sourceStoragePolicyId(final String sourceStoragePolicyId) {
      this.sourceStoragePolicyId = sourceStoragePolicyId;
      return this;
   }

  /**
   * Get sourceStoragePolicyId
   * @return sourceStoragePolicyId
  **/
  @Schema(description = "An ID of the source storage policy.",
          example = "dsbrowser.defaultStoragePolicy")
   public String getSourceStoragePolicyId() {
      return sourceStoragePolicyId;
   }

   public void setSourceStoragePolicyId(final String sourceStoragePolicyId) {
      this.sourceStoragePolicyId = sourceStoragePolicyId;
   }

   public VmDisk label(final String label) {
      this.label = label;
      return this;
   }

   public String getLabel() {
      return label;
   }

   public void setLabel(final String label) {
      this.label = label;
   }


   // An int field starts at 0, so a controllerKey of 0 looks the same as one that was never set.
   public VmDisk controllerKey(final int controllerKey) {
      this.controllerKey = controllerKey;
      return this;
   }

   public int getControllerKey() {
      return controllerKey;
   }

   public void setControllerKey(final int controllerKey) {
      this.controllerKey = controllerKey;
   }

   public VmDisk controllerLabel(final String controllerLabel) {
      this.controllerLabel = controllerLabel;
      return this;
   }

   public String getControllerLabel() {
      return controllerLabel;
   }

   public void setControllerLabel(final String controllerLabel) {
      this.controllerLabel = controllerLabel;
   }


   // Defaults to false until it is set, so a disk built without this call reads as not supported
   // for replication.
   public VmDisk supportedForReplication(final boolean supportedForReplication) {
      this.supportedForReplication = supportedForReplication;
      return this;
   }

   @Schema(description = "Disks with certain types of controllers "
                         + "are not supported for replication. For example. NVMe, PCI, and SATA")
   public boolean getSupportedForReplication() {
      return supportedForReplication;
   }

   public void setSupportedForReplication(final boolean supportedForReplication) {
      this.supportedForReplication = supportedForReplication;
   }

   @Override
   public boolean equals(final Object o) {
      // Same reference: equal without comparing any fields.
      if (this == o) {
         return true;
      }
      // Uses getClass rather than instanceof, so a VmDisk never equals a VmDiskDrResponseEntity or
      // a plain VmDiskIdentifier, even when every value matches.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // VmDiskIdentifier.equals first compares vmId and deviceKey; the disk's own attributes are
      // compared only after that passes.
      if (!super.equals(o)) {
         return false;
      }
      VmDisk vmDisk = (VmDisk) o;
      // Objects.equals boxes the primitive fields and compares them by value. Reference fields use
      // their own equals, and two nulls count as equal.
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
      // Starts from the identifier's hash so that objects equal under equals also hash alike. Any
      // field added to equals must be added here as well.
      return Objects.hash(super.hashCode(),
                          isVmHome,
                          encrypted,
                          capacity,
                          sourceDiskFormat,
                          sourcePath,
                          sourceStoragePolicyName,
                          sourceStoragePolicyId,
                          label,
                          controllerKey,
                          controllerLabel,
                          supportedForReplication);
   }


   @Override
   public String toString()  {
      // Each field goes on its own line through the StringUtils helpers and is followed by a
      // comma.
      final StringBuilder sb = new StringBuilder();
      sb.append("VmDisk {");

      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("isVmHome = ", isVmHome), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("encrypted = ", encrypted), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("capacity = ", capacity), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceDiskFormat = ", sourceDiskFormat), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourcePath = ", sourcePath), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceStoragePolicyName = ", sourceStoragePolicyName), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceStoragePolicyId = ", sourceStoragePolicyId), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("label = ", label), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("controllerKey = ", controllerKey), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("controllerLabel = ", controllerLabel), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("supportedForReplication = ", supportedForReplication), false)).append(",");
      // The superclass rendering comes last under "super = " and has no trailing comma, so the
      // closing brace follows it directly.
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");

      return sb.toString();
   }
}
