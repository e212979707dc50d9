/*
 * Holds the replication details of one VM disk: the disk itself, whether it is replicated, its
 * destination path, its storage policy ID and name, and replica disk usage. It is a mutable model
 * for the REST layer. Each field has a getter, a plain setter, and a fluent setter that returns
 * this, so values can be chained on one instance. equals, hashCode and toString all cover the same
 * six fields, so adding a field means updating all three together. The schema names
 * ReplicatedVmDiskDrResponseEntity as a subtype; that subtype also carries response metadata.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Replicated VM disk
 */
@DrModel
@Schema(description = "Replicated VM disk information",
        subTypes = ReplicatedVmDiskDrResponseEntity.class)
public class ReplicatedVmDisk extends AbstractDrModel {
   /**
    * Reference fields start as null and nothing here checks them, so null simply means "not
    * supplied" to every method below.
    */
   private VmDisk vmDisk = null;

   /**
    * This is a primitive, so an instance whose replicated value was never set reports false, the
    * same as an explicit false.
    */
   private boolean replicated;

   private DestinationDatastorePathData destinationPath = null;
   private String destinationStoragePolicyId = null;
   private String destinationStoragePolicyName = null;
   /**
    * This is a primitive long that defaults to 0, so an unset usage and a real zero usage compare
    * equal and print the same.
    */
   private long replicaDiskUsage;


   /**
    * This is the fluent form of setVmDisk: it assigns the value and returns this, so new
    * ReplicatedVmDisk().vmDisk(d).replicated(true) builds one object in a single expression.
    */
   public ReplicatedVmDisk vmDisk(VmDisk vmDisk) {
      this.vmDisk = vmDisk;
      return this;
   }

   /**
    * VM disk information
    *
    * @return vmDisk
    **/
   @Schema(description = "VM disk information")
   public VmDisk getVmDisk() {
      return vmDisk;
   }

   public void setVmDisk(VmDisk vmDisk) {
      this.vmDisk = vmDisk;
   }

   public ReplicatedVmDisk replicated(boolean replicated) {
      this.replicated = replicated;
      return this;
   }

   /**
    * Named getReplicated rather than isReplicated, keeping the get prefix used by the other
    * accessors.
    */
   public boolean getReplicated() {
      return replicated;
   }

   public void setReplicated(boolean replicated) {
      this.replicated = replicated;
   }

   public ReplicatedVmDisk destinationPath(DestinationDatastorePathData destinationPath) {
      this.destinationPath = destinationPath;
      return this;
   }

   /**
    * The destination datastore path where the disk is replicated to
    *
    * @return destinationPath
    **/
   @Schema(description = "The destination datastore path where the disk is replicated to")
   public DestinationDatastorePathData getDestinationPath() {
      return destinationPath;
   }

   public void setDestinationPath(DestinationDatastorePathData destinationPath) {
      this.destinationPath = destinationPath;
   }

   public ReplicatedVmDisk destinationStoragePolicyId(String destinationStoragePolicyId) {
      this.destinationStoragePolicyId = destinationStoragePolicyId;
      return this;
   }

   /**
    * Destination storage policy ID
    *
    * @return destinationStoragePolicyId
    **/
   @Schema(description = "Destination storage policy ID")
   public String getDestinationStoragePolicyId() {
      return destinationStoragePolicyId;
   }

   public void setDestinationStoragePolicyId(String destinationStoragePolicyId) {
      this.destinationStoragePolicyId = destinationStoragePolicyId;
   }

   public ReplicatedVmDisk destinationStoragePolicyName(String destinationStoragePolicyName) {
      this.destinationStoragePolicyName = destinationStoragePolicyName;
      return this;
   }

   /**
    * Destination storage policy name
    *
    * @return destinationStoragePolicyName
    **/
   @Schema(description = "Destination storage policy name")
   public String getDestinationStoragePolicyName() {
      return destinationStoragePolicyName;
   }

   public void setDestinationStoragePolicyName(String destinationStoragePolicyName) {
      this.destinationStoragePolicyName = destinationStoragePolicyName;
   }

   public ReplicatedVmDisk replicaDiskUsage(long replicaDiskUsage) {
      this.replicaDiskUsage = replicaDiskUsage;
      return this;
   }

   public long getReplicaDiskUsage() {
      return replicaDiskUsage;
   }

   public void setReplicaDiskUsage(long replicaDiskUsage) {
      this.replicaDiskUsage = replicaDiskUsage;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // Compares exact runtime classes, so a ReplicatedVmDiskDrResponseEntity never equals a plain
      // ReplicatedVmDisk even with identical fields, and equality stays symmetric between the two.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ReplicatedVmDisk replicatedVmDisk = (ReplicatedVmDisk) o;
      // Objects.equals treats two null references as equal; the boolean and long are autoboxed and
      // compared by value.
      return Objects.equals(this.vmDisk, replicatedVmDisk.vmDisk)
            && Objects.equals(this.replicated, replicatedVmDisk.replicated)
            && Objects.equals(this.destinationPath, replicatedVmDisk.destinationPath)
            && Objects.equals(this.destinationStoragePolicyId,
                  replicatedVmDisk.destinationStoragePolicyId)
            && Objects.equals(this.destinationStoragePolicyName,
                  replicatedVmDisk.destinationStoragePolicyName)
            && Objects.equals(this.replicaDiskUsage,
                  replicatedVmDisk.replicaDiskUsage);
   }

   @Override
   public int hashCode() {
      // Hashes exactly the six fields that equals compares, so equal objects get equal hash codes;
      // changing one list without the other breaks hash-based collections.
      return Objects.hash(vmDisk, replicated, destinationPath,
            destinationStoragePolicyId, destinationStoragePolicyName,
            replicaDiskUsage);
   }

   @Override
   public String toString() {
      // Each member is prefixed with a newline and passed through StringUtils.indent, giving one
      // member per line inside the braces. Commas separate the members, and the last one ends with
      // a newline before the closing brace.
      return "ReplicatedVmDisk {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmDisk = ", vmDisk), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicated = ", replicated), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationPath = ", destinationPath), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationStoragePolicyId = ", destinationStoragePolicyId), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationStoragePolicyName = ", destinationStoragePolicyName), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicaDiskUsage = ", replicaDiskUsage), false) + "\n"
            + "}";
   }
}
