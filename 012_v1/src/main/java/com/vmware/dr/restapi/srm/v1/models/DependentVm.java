/*
 * Describes one protected VM as seen from another protected VM: the inherited VM details plus how
 * the two relate in a recovery plan, the dependent VM's priority group and its protection group
 * name. Each fluent method calls the matching setter and returns this, so any work a setter does
 * also runs on the fluent path. Equality, hashing and the text form all include the superclass
 * state.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Dependent virtual machine details
 */
@DrModel
@Schema(description = "Details about a dependent protected VM "
      + "in the context of a given protected VM.",
      subTypes = {DependentVmDrResponseEntity.class})
public class DependentVm
      extends VirtualMachineInfo
      implements DrData {
   // Relation to the source VM: same plan and group, a different plan, or a lower or higher
   // priority group.
   private DependentVmStatus status = null;

   private PriorityGroup priorityGroup = null;

   private String protectionGroupName = null;

   public DependentVm status(DependentVmStatus status) {
      setStatus(status);
      return this;
   }

   /**
    * Dependent VM status
    */
   @Schema(description = "")
   public DependentVmStatus getStatus() {
      return status;
   }

   public void setStatus(DependentVmStatus status) {
      this.status = status;
   }

   public DependentVm priorityGroup(PriorityGroup priorityGroup) {
      setPriorityGroup(priorityGroup);
      return this;
   }

   @Schema(description = "")
   public PriorityGroup getPriorityGroup() {
      return priorityGroup;
   }

   public void setPriorityGroup(PriorityGroup priorityGroup) {
      this.priorityGroup = priorityGroup;
   }

   public DependentVm protectionGroupName(String protectionGroupName) {
      setProtectionGroupName(protectionGroupName);
      return this;
   }

   /**
    * Name of the protection group which protects the VM.
    *
    * @return Name of pg which protects the VM.
    */
   @Schema(description = "Name of the protection group that is protecting the VM.")
   public String getProtectionGroupName() {
      return protectionGroupName;
   }

   public void setProtectionGroupName(String protectionGroupName) {
      // Stores the name after MixedUtil unescapes VIM entity special characters, so the getter
      // returns the unescaped form, which can differ from the string passed in.
      this.protectionGroupName = MixedUtil.unescapeVimEntityNameSpecialChars(protectionGroupName);
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // Superclass fields must match before the three fields declared here are compared.
      if (!super.equals(o)) {
         return false;
      }
      DependentVm that = (DependentVm) o;
      // The enum status is compared by identity, which is exact for enum constants; the name is
      // compared null-safely.
      return status == that.status &&
            priorityGroup == that.priorityGroup &&
            Objects.equals(protectionGroupName, that.protectionGroupName);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), status, priorityGroup, protectionGroupName);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("DependentVm {");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("status = ", status), false))
            .append(",");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("priorityGroup = ", priorityGroup), false))
            .append(",");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("protectionGroupName = ", protectionGroupName),
            false));
      // The superclass text is nested last, after the fields declared here.
      sb.append(StringUtils.indent("\nsuper = "+ super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }
}
