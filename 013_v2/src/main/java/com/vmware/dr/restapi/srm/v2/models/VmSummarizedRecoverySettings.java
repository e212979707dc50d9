/*
 * Holds the summary of one VM's recovery settings as a mutable bean: its priority group, its
 * startup action, the VMs it depends on, summaries of its pre and post power-on steps, and whether
 * migration is allowed. Each property has a setter and a fluent method that calls the setter and
 * returns this, so values can be set in a chain. The list property also has an add method that
 * creates the list on first use. equals, hashCode and toString all walk the same six fields, so a
 * new field must be added to all three to keep them in step.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Schema(description = "Summary of VM recovery settings. Detailed settings are accessible at <code>/recovery-settings</code>.",
        subTypes = {
                VmSummarizedRecoverySettingsDrResponseEntity.class
        })
@DrModel
public class VmSummarizedRecoverySettings extends AbstractDrModel {
   // Every reference field starts as null and nothing here fills in a default, so any reader must
   // handle null for each of them.
   private PriorityGroup priority = null;
   private StartupAction startupAction = null;
   private List<DependentVm> dependentVms = null;
   private String prePowerOnSteps = null;
   private String postPowerOnSteps = null;
   // This is a primitive, so it starts as false and can never be null, unlike the other fields.
   // equals autoboxes it to pass it to Objects.equals.
   private boolean allowMigration;


   // The fluent form goes through setPriority rather than writing the field directly, so a
   // subclass that overrides the setter changes chained calls as well. All the other fluent
   // methods in this class follow the same pattern.
   public VmSummarizedRecoverySettings priority(PriorityGroup priority) {
      setPriority(priority);
      return this;
   }

   /**
    * Get priority
    * @return priority
    */

   @Schema(description = "")
   public PriorityGroup getPriority() {
      return priority;
   }

   public void setPriority(PriorityGroup priority) {
      this.priority = priority;
   }

   public VmSummarizedRecoverySettings startupAction(StartupAction startupAction) {
      setStartupAction(startupAction);
      return this;
   }

   /**
    * Get startupAction
    * @return startupAction
    */

   @Schema(description = "")
   public StartupAction getStartupAction() {
      return startupAction;
   }

   public void setStartupAction(StartupAction startupAction) {
      this.startupAction = startupAction;
   }

   public VmSummarizedRecoverySettings dependentVms(List<DependentVm> dependentVms) {
      setDependentVms(dependentVms);
      return this;
   }

   // The first add creates an ArrayList when no list is held yet, then appends the item. A
   // duplicate or null item is appended as it is. If a list was set earlier through
   // setDependentVms, the item goes into that same caller-owned list, which must then support add.
   public VmSummarizedRecoverySettings addDependentVmsItem(DependentVm dependentVmsItem) {
      if (this.dependentVms == null) {
         dependentVms = new ArrayList<>();
      }
      dependentVms.add(dependentVmsItem);
      return this;
   }

   /**
    * List of VMs which must be powered-on before this VM can be powered on.
    * <p>Dependencies are only valid within VMs of the same recovery priority. If there are dependent VMs that are not in the current plan and same recovery priority, they will be ignored.
    * <p>The list may contain VMs which are not contained by any protection group in the plan.
    * @return dependentVms
    */
   @Schema(description = "List of VMs which must be powered-on before this VM can be powered on.<p>Dependencies are only valid within VMs of the same recovery priority. If there are dependent VMs that are not in the current plan and same"
           + " recovery priority, they will be ignored.<p>The list may contain VMs which are not contained by any protection group in the plan.",
           nullable = true
           )
   public List<DependentVm> getDependentVms() {
      // Returns the held list itself, or null when no list was ever set or added to.
      return dependentVms;
   }

   // Stores the caller's list reference itself rather than a copy, so later changes to that list
   // show up here and in equals and hashCode.
   public void setDependentVms(List<DependentVm> dependentVms) {
      this.dependentVms = dependentVms;
   }

   public VmSummarizedRecoverySettings prePowerOnSteps(String prePowerOnSteps) {
      setPrePowerOnSteps(prePowerOnSteps);
      return this;
   }

   /**
    * Summary of the pre power-on steps
    * @return prePowerOnSteps
    */
   @Schema(description = "Summary of the pre power-on steps")
   public String getPrePowerOnSteps() {
      return prePowerOnSteps;
   }

   public void setPrePowerOnSteps(String prePowerOnSteps) {
      this.prePowerOnSteps = prePowerOnSteps;
   }

   public VmSummarizedRecoverySettings postPowerOnSteps(String postPowerOnSteps) {
      setPostPowerOnSteps(postPowerOnSteps);
      return this;
   }

   /**
    * Summary of the post power-on steps
    * @return postPowerOnSteps
    */
   @Schema(description = "Summary of the post power-on steps")
   public String getPostPowerOnSteps() {
      return postPowerOnSteps;
   }

   public void setPostPowerOnSteps(String postPowerOnSteps) {
      this.postPowerOnSteps = postPowerOnSteps;
   }

   public VmSummarizedRecoverySettings allowMigration(boolean allowMigration) {
      setAllowMigration(allowMigration);
      return this;
   }

   /**
    * Whether or not vMotion is enabled for the current VM
    * @return allowMigration
    */

   @Schema(description = "Whether or not vMotion is enabled for the current VM")
   public boolean isAllowMigration() {
      return allowMigration;
   }

   public void setAllowMigration(boolean allowMigration) {
      this.allowMigration = allowMigration;
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Comparing getClass rather than using instanceof means a
      // VmSummarizedRecoverySettingsDrResponseEntity never equals a plain
      // VmSummarizedRecoverySettings, even when both hold the same values.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      VmSummarizedRecoverySettings vmSummarizedRecoverySettings = (VmSummarizedRecoverySettings) o;
      // Only the six fields declared here are compared, so inherited state plays no part.
      // dependentVms is compared with List.equals, which is order-sensitive: [a, b] differs from
      // [b, a].
      return Objects.equals(this.priority, vmSummarizedRecoverySettings.priority) &&
            Objects.equals(this.startupAction, vmSummarizedRecoverySettings.startupAction) &&
            Objects.equals(this.dependentVms, vmSummarizedRecoverySettings.dependentVms) &&
            Objects.equals(this.prePowerOnSteps, vmSummarizedRecoverySettings.prePowerOnSteps) &&
            Objects.equals(this.postPowerOnSteps, vmSummarizedRecoverySettings.postPowerOnSteps) &&
            Objects.equals(this.allowMigration, vmSummarizedRecoverySettings.allowMigration);
   }

   @Override
   public int hashCode() {
      // Hashes the same six fields that equals compares, so equal objects always get equal hashes.
      // A null field contributes 0 inside Objects.hash.
      return Objects.hash(priority, startupAction, dependentVms, prePowerOnSteps, postPowerOnSteps, allowMigration);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("VmSummarizedRecoverySettings {");

      // Each member is rendered through StringUtils on a line that starts with \n, and every entry
      // except the last is followed by a comma.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("priority = ", priority), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("startupAction = ", startupAction), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("dependentVms = ", dependentVms), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("prePowerOnSteps = ", prePowerOnSteps), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("postPowerOnSteps = ", postPowerOnSteps), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("allowMigration = ", allowMigration), false));
      // The closing brace goes on a fresh line, after the last entry, which has no trailing comma.
      sb.append("\n}");
      return sb.toString();
   }
}
