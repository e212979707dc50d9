/*
 * Describes one virtual machine as seen from a recovery plan, adding recovery settings, a recovery
 * status, the managing plan's name and the protection group to what VirtualMachineInfoBase holds.
 * Each field has a getter, a void setter and a fluent method that returns this, and none carries a
 * validation annotation, so all may stay null. equals, hashCode and toString each fold in the base
 * class's result, so two instances whose fields here match can still differ through base state.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Schema names RecoveryPlanVmInfoDrResponseEntity as a subtype; that subclass adds the _meta
 * property.
 */
@DrModel
@Schema(description = "Details about a VM within a recovery plan.",
        subTypes = RecoveryPlanVmInfoDrResponseEntity.class)
public class RecoveryPlanVmInfo extends VirtualMachineInfoBase {
   /**
    * equals and hashCode depend on VmSummarizedRecoverySettings's own equals and hashCode for this
    * field.
    */
   private VmSummarizedRecoverySettings recoverySettings = null;

   /**
    * Enum value compared with == in equals, since each constant is a single instance.
    */
   private RecoveryPlanVmRecoveryStatus status = null;

   /**
    * Holds a plan name, not an ID; no reference annotation is attached.
    */
   private String managingRecoveryPlan = null;

   private String protectionGroupName = null;

   /**
    * Holds the group ID and carries MoRef with two types, DrReplicationProtectionGroup and
    * DrReplicationVmProtectionGroup. Its fluent method is named protectionGroupRef, not
    * protectionGroup.
    */
   @MoRef(types = {"DrReplicationProtectionGroup", "DrReplicationVmProtectionGroup"})
   private String protectionGroup = null;

  /**
   * Get recoverySettings
   *
   * @return recoverySettings
  **/
   @Schema(description = "")
   public VmSummarizedRecoverySettings getRecoverySettings() {
      return recoverySettings;
   }

   public void setRecoverySettings(VmSummarizedRecoverySettings recoverySettings) {
      this.recoverySettings = recoverySettings;
   }

   public RecoveryPlanVmInfo recoverySettings(VmSummarizedRecoverySettings recoverySettings) {
      this.recoverySettings = recoverySettings;
      return this;
   }

  /**
   * Recovery status of the protected virtual machine.
   *
   * @return status
  **/
   @Schema(description = "Recovery status of the protected virtual machine.")
   public RecoveryPlanVmRecoveryStatus getStatus() {
      return status;
   }

   public void setStatus(RecoveryPlanVmRecoveryStatus status) {
      this.status = status;
   }

   public RecoveryPlanVmInfo status(RecoveryPlanVmRecoveryStatus status) {
      this.status = status;
      return this;
   }

  /**
   * Name of the plan which was run last on this VM.
   *
   * @return managingRecoveryPlan
  **/
   @Schema(description = "Name of the plan which was run last on this VM.")
   public String getManagingRecoveryPlan() {
      return managingRecoveryPlan;
   }

   public void setManagingRecoveryPlan(String managingRecoveryPlan) {
      this.managingRecoveryPlan = managingRecoveryPlan;
   }

   public RecoveryPlanVmInfo managingRecoveryPlan(String managingRecoveryPlan) {
      this.managingRecoveryPlan = managingRecoveryPlan;
      return this;
   }

  /**
   * Name of the protection group which is protecting the VM.
   *
   * @return protectionGroupName
  **/
   @Schema(description = "Name of the protection group which is protecting the VM.")
   public String getProtectionGroupName() {
      return protectionGroupName;
   }

   public void setProtectionGroupName(String protectionGroupName) {
      this.protectionGroupName = protectionGroupName;
   }

   public RecoveryPlanVmInfo protectionGroupName(String protectionGroupName) {
      this.protectionGroupName = protectionGroupName;
      return this;
   }

  /**
   * The ID of the protection group which is protecting the VM.
   *
   * @return protectionGroup
  **/
   @Schema(description = "The ID of the protection group which is protecting the VM.")
   public String getProtectionGroup() {
      return protectionGroup;
   }

   public void setProtectionGroup(String protectionGroup) {
      this.protectionGroup = protectionGroup;
   }

   /**
    * Writes the protectionGroup field despite its name; it is the only fluent method here whose
    * name differs from its field.
    */
   public RecoveryPlanVmInfo protectionGroupRef(String protectionGroupRef) {
      this.protectionGroup = protectionGroupRef;
      return this;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // The class check runs before super.equals, so the base comparison only ever sees an object
      // of the same class.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // Any difference in base state ends the comparison before the fields of this class are
      // checked.
      if (!super.equals(o)) {
         return false;
      }
      RecoveryPlanVmInfo that = (RecoveryPlanVmInfo) o;
      // status uses == because enum constants are single instances; null on both sides also
      // matches.
      return Objects.equals(recoverySettings, that.recoverySettings) &&
          status == that.status &&
          Objects.equals(managingRecoveryPlan, that.managingRecoveryPlan) &&
          Objects.equals(protectionGroupName, that.protectionGroupName) &&
          Objects.equals(this.protectionGroup, that.protectionGroup);
   }

   @Override
   public int hashCode() {
      // Starts from super.hashCode() so the hash covers the same base state that equals checks
      // through super.equals.
      return Objects.hash(super.hashCode(), recoverySettings, status, managingRecoveryPlan, protectionGroupName, protectionGroup);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("RecoveryPlanVmInfo {");

      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoverySettings = ", recoverySettings), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("managingRecoveryPlan = ", managingRecoveryPlan), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionGroupName = ", protectionGroupName), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionGroup = ", protectionGroup), false));
      // The base class's text comes last under a super label; no comma separates it from the
      // protectionGroup line.
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }
}
