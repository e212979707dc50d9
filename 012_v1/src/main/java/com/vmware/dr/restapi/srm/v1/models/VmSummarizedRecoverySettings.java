/*
 * Holds a virtual machine's summarized recovery settings for the REST layer: priority group,
 * startup action, dependent VMs, summaries of the pre and post power-on steps, and the migration
 * flag. Each property can be set in two ways. A fluent method returns this so calls can be
 * chained, and a plain setter supports bean-style binding. Each property is read through an
 * annotated getter that feeds the OpenAPI schema. equals, hashCode and toString all cover the same
 * six properties, so adding a field means updating all three along with the accessors.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@DrModel
@Schema(
      description = "Summary of VM recovery settings. Detailed settings are accessible at <code>/recovery-settings</code>",
      subTypes = {
         VmSummarizedRecoverySettingsDrResponseEntity.class
      }
   )
public class VmSummarizedRecoverySettings  extends AbstractDrModel {
   // Object fields start as null and stay null until set, so getters can return null rather than
   // empty values.
   private PriorityGroup priority = null;
   private StartupAction startupAction = null;
   // The list reference passed to dependentVms or setDependentVms is stored as is, not copied, so
   // later changes the caller makes to that list show through here.
   private List<DependentVm> dependentVms = null;
   private String prePowerOnSteps = null;
   private String postPowerOnSteps = null;
   // A primitive, so it defaults to false and is never null; equals and toString always see a
   // concrete value.
   private boolean allowMigration;

   // Fluent form of setPriority: it assigns the same field and returns this, so calls chain, e.g.
   // new VmSummarizedRecoverySettings().priority(p).allowMigration(true).
   public VmSummarizedRecoverySettings priority(PriorityGroup priority) {
      this.priority = priority;
      return this;
   }


   @Schema(description = "")
   public PriorityGroup getPriority() {
      return priority;
   }

    public void setPriority(PriorityGroup priority){
       this.priority = priority;
    }


   public VmSummarizedRecoverySettings startupAction(StartupAction startupAction) {
      this.startupAction = startupAction;
      return this;
   }


   @Schema(description = "")
   public StartupAction getStartupAction() {
      return startupAction;
   }

    public void setStartupAction(StartupAction startupAction){
       this.startupAction = startupAction;
    }


   public VmSummarizedRecoverySettings dependentVms(List<DependentVm> dependentVms) {
      this.dependentVms = dependentVms;
      return this;
   }

   // Creates an ArrayList on first use when no list is held, then appends. If a list was supplied
   // earlier, the item goes into that same list, so that list must accept add. Null items and
   // duplicates are appended without checks.
   public VmSummarizedRecoverySettings addDependentVmsItem(DependentVm dependentVmsItem) {
      if(this.dependentVms == null) {
        this.dependentVms = new ArrayList<>();
      }
      this.dependentVms.add(dependentVmsItem);
      return this;
   }

   /**
    * List of VMs which must be powered-on before this VM can be powered on.
    <p>Dependencies are only valid within VMs of the same recovery priority. If there are dependent VMs that are not in the current plan and same recovery priority, they will be ignored.
    <p>The list may contain VMs which are not contained by any protection group in the plan.
    */
   @Schema(description = 
"List of VMs which must be powered-on before this VM can be powered on.<p>Dependencies are only valid within VMs of the same recovery priority. If there are dependent VMs that are not in the current plan and same recovery priority, they will be ignored.<p>The list may contain VMs which are not contained by any protection group in the plan.")
   public List<DependentVm> getDependentVms() {
      return dependentVms;
   }

    public void setDependentVms(List<DependentVm> dependentVms){
       this.dependentVms = dependentVms;
    }


   public VmSummarizedRecoverySettings prePowerOnSteps(String prePowerOnSteps) {
      this.prePowerOnSteps = prePowerOnSteps;
      return this;
   }


   @Schema(description = "Summary of the pre power-on steps")
   public String getPrePowerOnSteps() {
      return prePowerOnSteps;
   }

    public void setPrePowerOnSteps(String prePowerOnSteps){
       this.prePowerOnSteps = prePowerOnSteps;
    }


   public VmSummarizedRecoverySettings postPowerOnSteps(String postPowerOnSteps) {
      this.postPowerOnSteps = postPowerOnSteps;
      return this;
   }


   @Schema(description = "Summary of the post power-on steps")
   public String getPostPowerOnSteps() {
      return postPowerOnSteps;
   }

    public void setPostPowerOnSteps(String postPowerOnSteps){
       this.postPowerOnSteps = postPowerOnSteps;
    }


   public VmSummarizedRecoverySettings allowMigration(boolean allowMigration) {
      this.allowMigration = allowMigration;
      return this;
   }


   @Schema(description = "Whether or not vMotion is enabled for the current VM")
   public boolean isAllowMigration() {
      return allowMigration;
   }

    public void setAllowMigration(boolean allowMigration){
       this.allowMigration = allowMigration;
    }



   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Comparing getClass() instead of using instanceof means a
      // VmSummarizedRecoverySettingsDrResponseEntity never equals a plain instance, even with
      // identical properties.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      VmSummarizedRecoverySettings vmSummarizedRecoverySettings = (VmSummarizedRecoverySettings) o;

      // Objects.equals treats two nulls as equal, so unset properties match. dependentVms matches
      // only with equal elements in the same order, and the boolean is autoboxed for the last
      // comparison.
      return Objects.equals(this.priority, vmSummarizedRecoverySettings.priority)
      && Objects.equals(this.startupAction, vmSummarizedRecoverySettings.startupAction)
      && Objects.equals(this.dependentVms, vmSummarizedRecoverySettings.dependentVms)
      && Objects.equals(this.prePowerOnSteps, vmSummarizedRecoverySettings.prePowerOnSteps)
      && Objects.equals(this.postPowerOnSteps, vmSummarizedRecoverySettings.postPowerOnSteps)
      && Objects.equals(this.allowMigration, vmSummarizedRecoverySettings.allowMigration);
   }

   @Override
   public int hashCode() {
     // Uses exactly the properties compared in equals, so equal objects hash alike; a null
     // property contributes 0 to the hash.
     return Objects.hash(priority, startupAction, dependentVms, prePowerOnSteps, postPowerOnSteps, allowMigration);
   }


   @Override
   public String toString() {
     StringBuilder sb = new StringBuilder();
     sb.append("VmSummarizedRecoverySettings {");

     // Each property goes on its own line, prefixed by a newline and passed through
     // StringUtils.indent. Commas separate the entries, and the closing brace follows on a new
     // line after the last one.
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("priority = ", priority), false));
     sb.append(",");
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("startupAction = ", startupAction), false));
     sb.append(",");
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("dependentVms = ", dependentVms), false));
     sb.append(",");
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("prePowerOnSteps = ", prePowerOnSteps), false));
     sb.append(",");
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("postPowerOnSteps = ", postPowerOnSteps), false));
     sb.append(",");
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("allowMigration = ", allowMigration), false));
     sb.append("\n}");
     return sb.toString();
   }

}
