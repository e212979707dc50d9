/*
 * Mutable data model for one VM inside a recovery plan, layered on the fields of
 * VirtualMachineInfoBase. Each property has a plain setter and a fluent variant that delegates to
 * it and returns this, so calls can be chained while the setter stays the only place a field is
 * written. equals, hashCode and toString each fold in the superclass result, so the base fields
 * and the ones added here are compared, hashed and printed together.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Details about a VM within a recovery plan.
 */
@DrModel
@Schema(
      description = "Details about a VM within a recovery plan.",
      subTypes = {RecoveryPlanVmInfoDrResponseEntity.class})
public class RecoveryPlanVmInfo extends VirtualMachineInfoBase {

   // All five properties start as null and nothing here defaults or checks them, so unset values
   // reach equals, hashCode and toString as null.
   private VmSummarizedRecoverySettings recoverySettings = null;
   private RecoveryPlanVmRecoveryStatus status = null;
   private String managingRecoveryPlan = null;
   private String protectionGroupName = null;
   // The MoRef annotation lists the two managed object types this ID may refer to; the field holds
   // only the reference string, while protectionGroupName carries the readable name separately.
   @MoRef(types = {
      "DrReplicationProtectionGroup",
      "DrReplicationVmProtectionGroup"})

   private String protectionGroup = null;

   // Goes through the setter rather than the field, so both paths store the value the same way,
   // then returns this for chaining.
   public RecoveryPlanVmInfo recoverySettings(VmSummarizedRecoverySettings recoverySettings) {

      setRecoverySettings(recoverySettings);

      return this;

   }


   @Schema(description = "")
   public VmSummarizedRecoverySettings getRecoverySettings() {

      return recoverySettings;

   }


   public void setRecoverySettings(VmSummarizedRecoverySettings recoverySettings) {

      this.recoverySettings = recoverySettings;

   }

   public RecoveryPlanVmInfo status(RecoveryPlanVmRecoveryStatus status) {

      setStatus(status);

      return this;

   }


   @Schema(description = "Recovery status of the protected virtual machine.")
   public RecoveryPlanVmRecoveryStatus getStatus() {

      return status;

   }


   public void setStatus(RecoveryPlanVmRecoveryStatus status) {

      this.status = status;

   }

   public RecoveryPlanVmInfo managingRecoveryPlan(String managingRecoveryPlan) {

      setManagingRecoveryPlan(managingRecoveryPlan);

      return this;

   }


   @Schema(description = "Name of the plan which was run last on this VM.")
   public String getManagingRecoveryPlan() {

      return managingRecoveryPlan;

   }


   public void setManagingRecoveryPlan(String managingRecoveryPlan) {

      this.managingRecoveryPlan = managingRecoveryPlan;

   }

   public RecoveryPlanVmInfo protectionGroupName(String protectionGroupName) {

      setProtectionGroupName(protectionGroupName);

      return this;

   }


   @Schema(description = "Name of the protection group which is protecting the VM.", nullable = true)
   public String getProtectionGroupName() {

      return protectionGroupName;

   }


   public void setProtectionGroupName(String protectionGroupName) {

      this.protectionGroupName = protectionGroupName;

   }

   // Named protectionGroupRef, but it writes the protectionGroup property through
   // setProtectionGroup; there is no fluent method called protectionGroup.
   public RecoveryPlanVmInfo protectionGroupRef(String protectionGroup) {

      setProtectionGroup(protectionGroup);

      return this;

   }


   @Schema(description = "The ID of the protection group which is protecting the VM.", nullable = true)
   public String getProtectionGroup() {

      return protectionGroup;

   }


   public void setProtectionGroup(String protectionGroup) {

      this.protectionGroup = protectionGroup;

   }


   // Requires the exact same runtime class, so an instance never equals a
   // RecoveryPlanVmInfoDrResponseEntity, even when every field matches.
   @Override
   public boolean equals(java.lang.Object o) {

      if (this == o) {
         return true;
      }

      if (o == null || getClass() != o.getClass()) {
         return false;
      }

      // Base-class fields are compared first; only when they match are the five local properties
      // compared, each null-tolerant through Objects.equals.
      if (!super.equals(o)) {
         return false;
      }

      RecoveryPlanVmInfo that = (RecoveryPlanVmInfo)o;
      return
         java.util.Objects.equals(this.recoverySettings, that.recoverySettings) &&
         java.util.Objects.equals(this.status, that.status) &&
         java.util.Objects.equals(this.managingRecoveryPlan, that.managingRecoveryPlan) &&
         java.util.Objects.equals(this.protectionGroupName, that.protectionGroupName) &&
         java.util.Objects.equals(this.protectionGroup, that.protectionGroup);

   }


   // Combines the superclass hash with the same five properties used by equals, so equal objects
   // always get equal hash codes.
   @Override
   public int hashCode() {

      return java.util.Objects.hash(
         super.hashCode(), recoverySettings, status, managingRecoveryPlan,
         protectionGroupName, protectionGroup);

   }


   // Prints each local property on its own indented line through the StringUtils helpers, then
   // appends the superclass string last under the label super, and closes with a brace on a new
   // line.
   @Override
   public java.lang.String toString() {

      return "RecoveryPlanVmInfo {" +
         StringUtils.indent("\n" +
            StringUtils.toStringMemberObject("recoverySettings = ",

               recoverySettings), false) + "," +
         StringUtils.indent("\n" +
            StringUtils.toStringMemberObject("status = ",

               status), false) + "," +
         StringUtils.indent("\n" +
            StringUtils.toStringMemberObject("managingRecoveryPlan = ",

               managingRecoveryPlan), false) + "," +
         StringUtils.indent("\n" +
            StringUtils.toStringMemberObject("protectionGroupName = ",

               protectionGroupName), false) + "," +
         StringUtils.indent("\n" +
            StringUtils.toStringMemberObject("protectionGroup = ",

               protectionGroup), false) +
         StringUtils.indent(
            "\n" + "super = " +
            super.toString(), false) +
         "\n" + "}";

   }

}
