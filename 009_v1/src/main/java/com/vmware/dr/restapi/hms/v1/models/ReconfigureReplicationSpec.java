/*
 * Request body that describes new replication settings for a VM: recovery point objective,
 * compression, quiescing, point-in-time copies, automatic inclusion of new disks, a target server
 * and the disks to replicate. Bean Validation annotations on the fields and on the rpo getter
 * define what a valid request is. Most fields are primitives, so an unset flag reads false and an
 * unset number reads 0. Each field has a getter, a setter and a chaining method that writes the
 * same field, and equals, hashCode and toString all cover the same eleven fields in the same
 * order.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Positive;
import javax.validation.constraints.PositiveOrZero;

/**
 * A type that defines the spec used to reconfigure replication.
 */
@Schema(description = "A spec that is used to reconfigure replication.")
public class ReconfigureReplicationSpec implements DrData {

   /**
    * Primitive flags such as this one default to false, so a spec that never sets them equals one
    * that sets them to false.
    */
   private boolean quiesceEnabled;

   @Positive
   private long rpo;

   private boolean networkCompressionEnabled;

   private boolean mpitEnabled;

   /**
    * Zero is allowed, so the default 0 is valid and only negative counts are rejected.
    */
   @PositiveOrZero
   private int mpitInstances;

   /**
    * Follows the same rule as mpitInstances: 0 and higher pass, and -1 fails.
    */
   @PositiveOrZero
   private int mpitDays;

   private boolean autoReplicateNewDisks;

   /**
    * Stored as given, with the MoRef annotation stating the expected object type; the chaining
    * method below takes the value under a different parameter name but writes this same field.
    */
   @MoRef(types = "HmsRemoteHbrServer")
   private String targetReplicationServerId = null;

   private boolean lwdEncryptionEnabled;

   private boolean vmDataSetsReplicationEnabled;

   @NotEmpty
   @Valid
   private List<ConfigureReplicationVmDisk> disks = new ArrayList<>();

   public ReconfigureReplicationSpec quiesceEnabled(boolean quiesceEnabled) {
      this.quiesceEnabled = quiesceEnabled;
      return this;
   }

   @Schema(description = "A flag that defines whether the quiescing method is enabled.")
   public boolean getQuiesceEnabled() {
      return quiesceEnabled;
   }

   public void setQuiesceEnabled(boolean quiesceEnabled) {
      this.quiesceEnabled = quiesceEnabled;
   }

   public ReconfigureReplicationSpec rpo(long rpo) {
      this.rpo = rpo;
      return this;
   }

   /**
    * Recover Point Objective (RPO), in minutes is the interval of time used to
    * calculate the maximum amount of data lost acceptable for the virtual
    * machine during a failure.
    */
   @Schema(description = "Target RPO in minutes.", minimum = "5", maximum = "1440", required = true)
   @Min(5)
   @Max(1440)
   public long getRpo() {
      return rpo;
   }

   /**
    * Stores any long without checking; the 5 to 1440 range is enforced only when the spec is
    * validated.
    */
   public void setRpo(long rpo) {
      this.rpo = rpo;
   }

   public ReconfigureReplicationSpec networkCompressionEnabled(boolean networkCompressionEnabled) {
      this.networkCompressionEnabled = networkCompressionEnabled;
      return this;
   }

   @Schema(description = "Use network compression for replication traffic.", required = true)
   public boolean getNetworkCompressionEnabled() {
      return networkCompressionEnabled;
   }

   public void setNetworkCompressionEnabled(boolean networkCompressionEnabled) {
      this.networkCompressionEnabled = networkCompressionEnabled;
   }

   /**
    * Turning this on does not by itself require a non-zero mpitInstances or mpitDays, because each
    * of those is validated on its own.
    */
   public ReconfigureReplicationSpec mpitEnabled(boolean mpitEnabled) {
      this.mpitEnabled = mpitEnabled;
      return this;
   }

   @Schema(description = "Point-in-time recovery enabled", required = true)
   public boolean getMpitEnabled() {
      return mpitEnabled;
   }

   public void setMpitEnabled(boolean mpitEnabled) {
      this.mpitEnabled = mpitEnabled;
   }

   public ReconfigureReplicationSpec mpitInstances(int mpitInstances) {
      this.mpitInstances = mpitInstances;
      return this;
   }

   @Schema(description = "Point-in-time recovery instances per day.")
   public int getMpitInstances() {
      return mpitInstances;
   }

   public void setMpitInstances(int mpitInstances) {
      this.mpitInstances = mpitInstances;
   }

   public ReconfigureReplicationSpec mpitDays(int mpitDays) {
      this.mpitDays = mpitDays;
      return this;
   }

   @Schema(description = "Point-in-time recovery days to retain instances for.")
   public int getMpitDays() {
      return mpitDays;
   }

   public void setMpitDays(int mpitDays) {
      this.mpitDays = mpitDays;
   }

   public ReconfigureReplicationSpec autoReplicateNewDisks(boolean autoReplicateNewDisks) {
      this.autoReplicateNewDisks = autoReplicateNewDisks;
      return this;
   }

   @Schema(description = "Enable automatic replication of new disks that are added to a VM that is replicated.", required =
         true)
   public boolean getAutoReplicateNewDisks() {
      return autoReplicateNewDisks;
   }

   public void setAutoReplicateNewDisks(boolean autoReplicateNewDisks) {
      this.autoReplicateNewDisks = autoReplicateNewDisks;
   }

   public ReconfigureReplicationSpec targetReplicationServerId(String targetReplicationServer) {
      this.targetReplicationServerId = targetReplicationServer;
      return this;
   }

   @Schema(description = "The ID of the vSphere Replication server this group resides on. In case of null, the server will be automatically determined.", example = "HmsRemoteHbrServer:HBRSRV-1924009b-0562-433d-8db9-082141ac04cd:067878e6-2ff0-41eb-928c-5e91492a7b29")
   public String getTargetReplicationServerId() {
      return targetReplicationServerId;
   }

   public void setTargetReplicationServerId(String targetReplicationServerId) {
      this.targetReplicationServerId = targetReplicationServerId;
   }

   public ReconfigureReplicationSpec lwdEncryptionEnabled(boolean lwdEncryptionEnabled) {
      this.lwdEncryptionEnabled = lwdEncryptionEnabled;
      return this;
   }

   @Schema(description = "Specify whether LWD encryption is enabled for this replication.", required = true)
   public boolean getLwdEncryptionEnabled() {
      return lwdEncryptionEnabled;
   }

   public void setLwdEncryptionEnabled(boolean lwdEncryptionEnabled) {
      this.lwdEncryptionEnabled = lwdEncryptionEnabled;
   }

   public ReconfigureReplicationSpec vmDataSetsReplicationEnabled(boolean vmDataSetsReplicationEnabled) {
      this.vmDataSetsReplicationEnabled = vmDataSetsReplicationEnabled;
      return this;
   }

   @Schema(description = "Flag defining if VM's DataSets replication is enabled.")
   public boolean getVmDataSetsReplicationEnabled() {
      return vmDataSetsReplicationEnabled;
   }

   public void setVmDataSetsReplicationEnabled(boolean vmDataSetsReplicationEnabled) {
      this.vmDataSetsReplicationEnabled = vmDataSetsReplicationEnabled;
   }

   /**
    * Stores the caller's list reference itself, so later changes to that list show up here, and
    * addDisksItem appends into it.
    */
   public ReconfigureReplicationSpec disks(List<ConfigureReplicationVmDisk> disks) {
      this.disks = disks;
      return this;
   }

   /**
    * Appends to the current list, so that list must accept add; after disks(null) or
    * setDisks(null), a new list must be set first.
    */
   public ReconfigureReplicationSpec addDisksItem(ConfigureReplicationVmDisk disksItem) {
      this.disks.add(disksItem);
      return this;
   }

   @Schema(description = "A VM disk with a destination path, a disk format, a storage policy, and the replication status.", required = true)
   public List<ConfigureReplicationVmDisk> getDisks() {
      return disks;
   }

   public void setDisks(List<ConfigureReplicationVmDisk> disks) {
      this.disks = disks;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ReconfigureReplicationSpec reconfigureReplicationSpec = (ReconfigureReplicationSpec) o;
      // Objects.equals boxes the primitive fields and compares their values, so an rpo of 15
      // equals an rpo of 15. The disks are compared as lists, element by element in order, so the
      // same disks in a different order are unequal.
      return Objects.equals(this.quiesceEnabled, reconfigureReplicationSpec.quiesceEnabled)
            && Objects.equals(this.rpo, reconfigureReplicationSpec.rpo)
            && Objects.equals(this.networkCompressionEnabled, reconfigureReplicationSpec.networkCompressionEnabled)
            && Objects.equals(this.mpitEnabled, reconfigureReplicationSpec.mpitEnabled)
            && Objects.equals(this.mpitInstances, reconfigureReplicationSpec.mpitInstances)
            && Objects.equals(this.mpitDays, reconfigureReplicationSpec.mpitDays)
            && Objects.equals(this.autoReplicateNewDisks, reconfigureReplicationSpec.autoReplicateNewDisks)
            && Objects.equals(this.targetReplicationServerId, reconfigureReplicationSpec.targetReplicationServerId)
            && Objects.equals(this.lwdEncryptionEnabled, reconfigureReplicationSpec.lwdEncryptionEnabled)
            && Objects.equals(this.vmDataSetsReplicationEnabled, reconfigureReplicationSpec.vmDataSetsReplicationEnabled)
            && Objects.equals(this.disks, reconfigureReplicationSpec.disks);
   }

   @Override
   public int hashCode() {
      // Lists the same fields as equals, so equal specs get equal hashes. The disks list adds its
      // element-wise hash, so changing a disk changes the spec's hash.
      return Objects.hash(quiesceEnabled, rpo, networkCompressionEnabled, mpitEnabled, mpitInstances, mpitDays,
            autoReplicateNewDisks, targetReplicationServerId, lwdEncryptionEnabled, vmDataSetsReplicationEnabled, disks);
   }

   @Override
   public String toString() {
      // Each member goes on its own line through the same StringUtils helpers, with a comma
      // between members and none after disks, the last one.
      StringBuilder sb = new StringBuilder();
      sb.append("ReconfigureReplicationSpec {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("quiesceEnabled = ", quiesceEnabled), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("rpo = ", rpo), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("networkCompressionEnabled = ", networkCompressionEnabled),
            false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mpitEnabled = ", mpitEnabled), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mpitInstances = ", mpitInstances), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mpitDays = ", mpitDays), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("autoReplicateNewDisks = ", autoReplicateNewDisks), false))
            .append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetReplicationServerId = ", targetReplicationServerId),
            false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("lwdEncryptionEnabled = ", lwdEncryptionEnabled), false))
            .append(",");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("vmDataSetsReplicationEnabled = ", vmDataSetsReplicationEnabled), false))
            .append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("disks = ", disks), false));
      sb.append("\n}");
      return sb.toString();
   }
}
