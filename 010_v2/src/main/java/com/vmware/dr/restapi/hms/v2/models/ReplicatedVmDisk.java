/*
 * Carries one disk of a replicated VM as a REST model: the source VmDisk, whether it is
 * replicated, its destination datastore path, the destination storage policy ID and name, and the
 * replica disk usage. Values are filled either through the chaining methods, which return this, or
 * through the void setters, and both write the same fields. equals, hashCode and toString all read
 * the same six fields, so a field added here must be added to all three.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * The schema lists ReplicatedVmDiskDrResponseEntity as a subtype, linking this model to the
 * response entity that extends it.
 */
@DrModel
@Schema(description = "Replicated VM disk information.",
        subTypes = {ReplicatedVmDiskDrResponseEntity.class})
public class ReplicatedVmDisk extends AbstractDrModel {
   /**
    * The disk in replicated VM.
    */
   private VmDisk vmDisk;

   /**
    * Whether the disk is replicated.
    */
   private boolean replicated;

   /**
    * The destination datastore path where the disk is replicated to.
    */
   private DestinationDatastorePathData destinationPath;

   /**
    * The destination storage policy ID.
    */
   private String destinationStoragePolicyId;

   /**
    * The destination storage policy name.
    */
   private String destinationStoragePolicyName;


   /**
    * The usage of the replication disk.
    */
   private long replicaDiskUsage;

   // Compares all six fields; Objects.equals treats two nulls as equal, and the primitives are
   // boxed first, so replicated and replicaDiskUsage compare by value.
   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }

      // Exact class match rather than instanceof: a ReplicatedVmDisk never equals a
      // ReplicatedVmDiskDrResponseEntity even with identical fields, which keeps equals symmetric
      // across the subclass.
      if (null == obj || this.getClass() != obj.getClass()) {
         return false;
      }

      ReplicatedVmDisk replicatedVmDisk = (ReplicatedVmDisk) obj;

      return Objects.equals(vmDisk, replicatedVmDisk.vmDisk)
             && Objects.equals(replicated, replicatedVmDisk.replicated)
             && Objects.equals(destinationPath, replicatedVmDisk.destinationPath)
             && Objects.equals(destinationStoragePolicyId, replicatedVmDisk.destinationStoragePolicyId)
             && Objects.equals(destinationStoragePolicyName, replicatedVmDisk.destinationStoragePolicyName)
             && Objects.equals(replicaDiskUsage, replicatedVmDisk.replicaDiskUsage);
   }

   // Hashes the same six fields equals compares, so equal objects give equal hashes; unset fields
   // hash as null, false or 0.
   @Override
   public int hashCode() {
      return Objects.hash(vmDisk, replicated, destinationPath,
                          destinationStoragePolicyId, destinationStoragePolicyName,
                          replicaDiskUsage);
   }

   // Builds a brace-wrapped listing with one "name = value" entry per field, each preceded by a
   // newline and passed through StringUtils.indent; entries are separated by commas, and the last
   // is followed by a newline before the closing brace.
   @Override
   public String toString() {
      return "ReplicatedVmDisk {"
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmDisk = ", vmDisk), false) + ","
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicated = ", replicated), false) + ","
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationPath = ", destinationPath), false) + ","
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationStoragePolicyId = ", destinationStoragePolicyId), false) + ","
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationStoragePolicyName = ", destinationStoragePolicyName), false) + ","
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicaDiskUsage = ", replicaDiskUsage), false) + "\n"
             + "}";
   }

   // Chaining form of setVmDisk; returning this lets calls follow on, e.g. new
   // ReplicatedVmDisk().vmDisk(d).replicated(true).
   public ReplicatedVmDisk vmDisk(VmDisk vmDisk) {
      this.vmDisk = vmDisk;
      return this;
   }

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

   @Schema(description = "The destination datastore path where the disk is replicated to.")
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

   // Only the two storage policy getters are marked nullable in the schema; both policy fields
   // stay null until set.
   @Schema(description = "The destination storage policy ID.", nullable = true)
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

   @Schema(description = "The destination storage policy name.", nullable = true)
   public String getDestinationStoragePolicyName() {
      return destinationStoragePolicyName;
   }

   public void setDestinationStoragePolicyName(String destinationStoragePolicyName) {
      this.destinationStoragePolicyName = destinationStoragePolicyName;
   }

   // The usage is stored as a long that defaults to 0 when never set, which equals and hashCode
   // cannot tell apart from an explicit 0.
   public ReplicatedVmDisk replicaDiskUsage(long replicaDiskUsage) {
      this.replicaDiskUsage = replicaDiskUsage;
      return this;
   }

   @Schema(description = "The usage of the replication disk.")
   public long getReplicaDiskUsage() {
      return replicaDiskUsage;
   }

   public void setReplicaDiskUsage(long replicaDiskUsage) {
      this.replicaDiskUsage = replicaDiskUsage;
   }
}
