/*
 * Extends the VM info model with how one protected VM depends on another: a relation status, a
 * priority group and the name of the protection group protecting it. Each field has a fluent
 * method that routes through its setter, so chained building and direct setting store the same
 * thing, including the unescaping applied to the group name. equals, hashCode and toString all
 * combine these fields with the inherited VirtualMachineInfo state. The schema lists
 * DependentVmDrResponseEntity as its response subtype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/*
 * Details about a dependent protected VM in the context of a given protected VM.
 */
@DrModel
@Schema(
   description = "Details about a dependent protected VM in the context of "
      + "a given protected VM.",
   subTypes = {DependentVmDrResponseEntity.class}
)
public class DependentVm extends VirtualMachineInfo implements DrData {

   private DependentVmStatus status = null;

   private PriorityGroup priorityGroup = null;

   private String protectionGroupName = null;

   // Returns this so calls can be chained, and delegates to setStatus so any logic in the setter
   // also applies here.
   public DependentVm status(DependentVmStatus status) {
      setStatus(status);
      return this;
   }

   @Schema(description = "")
   public DependentVmStatus getStatus() {
      return status;
   }

   public void setStatus(
         DependentVmStatus status) {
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

   // Goes through setProtectionGroupName, so the chained form stores the same unescaped name as
   // the setter.
   public DependentVm protectionGroupName(String protectionGroupName) {
      setProtectionGroupName(protectionGroupName);
      return this;
   }

   @Schema(
      description = "Name of the protection group that is protecting the VM.",
      nullable = true)
   public String getProtectionGroupName() {
      return protectionGroupName;
   }

   // Stores the result of MixedUtil.unescapeVimEntityNameSpecialChars rather than the raw
   // argument. The getter, equals and toString therefore all see the unescaped form.
   public void setProtectionGroupName(String protectionGroupName) {
      this.protectionGroupName = MixedUtil.unescapeVimEntityNameSpecialChars(protectionGroupName);
   }

   // Requires the exact same class and equal inherited state before it compares its own fields.
   // Because of the getClass check, a DependentVmDrResponseEntity never equals a plain DependentVm
   // that holds the same values.
   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      DependentVm that = (DependentVm) o;
      // status is a DependentVmStatus enum, so == compares its value. The group name is compared
      // null-safely.
      return status == that.status &&
             priorityGroup == that.priorityGroup &&
             Objects.equals(protectionGroupName, that.protectionGroupName);
   }

   @Override
   public int hashCode() {
      // Folds super.hashCode in first, so the hash covers the same inherited and own state that
      // equals checks.
      return Objects.hash(super.hashCode(), status, priorityGroup, protectionGroupName);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("DependentVm {");

      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "status = ", status), false) + ",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "priorityGroup = ", priorityGroup), false) + ",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "protectionGroupName = ", protectionGroupName), false));
      // The inherited fields are added last, as a nested "super" entry after this class's own
      // three fields.
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");

      return sb.toString();
   }
}
