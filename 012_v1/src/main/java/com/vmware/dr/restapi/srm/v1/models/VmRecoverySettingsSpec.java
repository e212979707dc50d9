/*
 * Request model for one VM's recovery settings inside a recovery plan. It adds power-on priority,
 * startup and shutdown behaviour, pre- and post-power-on callout steps and dependent VMs to the IP
 * customization settings it inherits. Each fluent method calls its setter, so the list setters'
 * rule of storing null for an empty list holds on both paths. validate() first runs the parent's
 * checks and then this class's cross-field rules, reporting the first broken rule as a bad-request
 * exception. equals, hashCode and toString all include the parent's state.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;

/**
 * Recovery settings for a VM, defined in the context of a recovery plan
 */
@Schema(description = "Recovery settings for a VM, defined in the context of a recovery plan")
public class VmRecoverySettingsSpec extends VmRecoveryIpCustomizationSettingsSpec implements DrData  {

   private PriorityGroup priority = null;
   private StartupAction startupAction = null;
   private ShutdownActionSettings shutdownActionSettings = null;
   /**
    * prePowerOnSteps, postPowerOnSteps and dependentVms hold either null or a non-empty list,
    * never an empty one, because their setters turn empty input into null.
    */
   private List<Callout> prePowerOnSteps = null;
   private List<Callout> postPowerOnSteps = null;
   private StartupActionSettings startupActionSettings = null;
   private List<DependentVm> dependentVms = null;

   /**
    * Set the {@link PriorityGroup} for the current plan. See {@link #getPriority()}.
    *
    * @param priority {@link PriorityGroup}
    *
    * @return a reference to the current object
    */
   public VmRecoverySettingsSpec priority(PriorityGroup priority) {
      setPriority(priority);
      return this;
   }

  /**
   * The VM power on priority of the recovery plan.
   *
   * @return {@link PriorityGroup}
   *
   **/
   @NotNull
   @Schema(required = true)
   public PriorityGroup getPriority() {
    return priority;
  }
  public void setPriority(PriorityGroup priority) {
    this.priority = priority;
  }

   /**
    * Set the {@link StartupAction} for the current plan. See {@link #getStartupAction()}.
    *
    * @param startupAction {@link StartupAction}
    *
    * @return a reference to the current object
    */
   public VmRecoverySettingsSpec startupAction(StartupAction startupAction) {
      setStartupAction(startupAction);
      return this;
   }

   /**
    * Specifies if the VM should be powered on or not.
    *
    * @return {@link StartupAction}
    *
    **/
   @NotNull
   @Schema(required = true)
   public StartupAction getStartupAction() {
    return startupAction;
  }
  public void setStartupAction(StartupAction startupAction) {
    this.startupAction = startupAction;
  }

  /**
   * Set the {@link ShutdownActionSettings} for the current plan. See {@link #getShutdownActionSettings()}.
   *
   * @param shutdownActionSettings {@link ShutdownActionSettings}
   *
   * @return a reference to the current object
   */
  public VmRecoverySettingsSpec shutdownActionSettings(ShutdownActionSettings shutdownActionSettings) {
    setShutdownActionSettings(shutdownActionSettings);
    return this;
  }

 /**
  *
  * @return {@link ShutdownActionSettings}
  *
  **/
  @NotNull @Valid
  @Schema(required = true)
 public ShutdownActionSettings getShutdownActionSettings() {
     return shutdownActionSettings;
 }
 public void setShutdownActionSettings(ShutdownActionSettings shutdownActionSettings) {
     this.shutdownActionSettings = shutdownActionSettings;
 }

  /**
   * Set the {@link Callout} for the current plan. See {@link #getPrePowerOnSteps()}.
   *
   * @param prePowerOnSteps List of {@link Callout}
   *
   * @return a reference to the current object
   */
  public VmRecoverySettingsSpec prePowerOnSteps(List<Callout> prePowerOnSteps) {
     // Goes through the setter, so an empty list passed here is also stored as null.
     setPrePowerOnSteps(prePowerOnSteps);
     return this;
  }

 /**
  * Contains all per VM steps that should be executed before the VM is powered on.
  *
  * @return List of {@link Callout}
  *
  **/
  @Valid
  @Schema(description = "Contains all per VM steps that should be executed before the VM is powered on")
 public List<Callout> getPrePowerOnSteps() {
     return prePowerOnSteps;
 }

 public void setPrePowerOnSteps(List<Callout> prePowerOnSteps) {
     // CollectionUtils.isEmpty is true for both null and size 0. For example, passing new
     // ArrayList<>() leaves getPrePowerOnSteps() returning null. A non-empty list is kept by
     // reference, so later changes the caller makes to it show up in this object.
     if (CollectionUtils.isEmpty(prePowerOnSteps)) {
       this.prePowerOnSteps = null;
     } else {
       this.prePowerOnSteps = prePowerOnSteps;
     }
   }

  /**
   * Set the {@link Callout} for the current plan. See {@link #getPostPowerOnSteps()}.
   *
   * @param postPowerOnSteps List of {@link Callout}
   *
   * @return a reference to the current object
   */
  public VmRecoverySettingsSpec postPowerOnSteps(List<Callout> postPowerOnSteps) {
     // Delegates to setPostPowerOnSteps, so the empty-to-null rule applies here too.
     setPostPowerOnSteps(postPowerOnSteps);
     return this;
  }

 /**
  * Contains all per VM steps that should be executed after the VM is powered on.
  *
  * @return List of {@link Callout}
  *
  **/
  @Valid
  @Schema(description = "Contains all per VM steps that should be executed after the VM is powered on")
 public List<Callout> getPostPowerOnSteps() {
     return postPowerOnSteps;
 }

 public void setPostPowerOnSteps(List<Callout> postPowerOnSteps) {
     // Same rule as the pre-power-on list: null or empty input is stored as null, and a non-empty
     // list is kept as given.
     if (CollectionUtils.isEmpty(postPowerOnSteps)) {
       this.postPowerOnSteps = null;
     } else {
       this.postPowerOnSteps = postPowerOnSteps;
     }
   }


  /**
   * Set the {@link StartupActionSettings} for the current plan. See {@link #getStartupActionSettings()}.
   *
   * @param startupActionSettings {@link StartupActionSettings}
   *
   * @return a reference to the current object
   */
  public VmRecoverySettingsSpec startupActionSettings(StartupActionSettings startupActionSettings) {
     setStartupActionSettings(startupActionSettings);
     return this;
  }

 /**
  *
  * @return {@link StartupActionSettings}
  *
  **/
  @Valid
 public StartupActionSettings getStartupActionSettings() {
     return startupActionSettings;
 }
 public void setStartupActionSettings(StartupActionSettings startupActionSettings) {
     this.startupActionSettings = startupActionSettings;
 }

  /**
   * Set the list of {@link DependentVm} for the current plan. See {@link #getDependentVms()}.
   *
   * @param dependentVms List of {@link DependentVm}
   *
   * @return a reference to the current object
   */
  public VmRecoverySettingsSpec dependentVms(List<DependentVm> dependentVms) {
     // Delegates to setDependentVms, so an empty dependency list becomes null.
     setDependentVms(dependentVms);
     return this;
  }

 /**
  * This is a list of VM identities that must be powered-on before this VM can be powered on. Dependencies are only valid within VMs of the same recovery priority. If there are dependent VMs that are not in the current plan and same recovery priority, they will be ignored. This list may contain VMs that are not contained by any protection group in the plan. But it will only contain valid VMs.
  *
  * @return List of {@link DependentVm}
  *
  **/
  @Schema(description = "This is a list of VM identities that must be powered-on before this VM can be powered on. Dependencies are only valid within VMs of the same recovery priority. If there are dependent VMs that are not in the current plan and same recovery priority, they will be ignored. This list may contain VMs that are not contained by any protection group in the plan. But it will only contain valid VMs.")
 public List<DependentVm> getDependentVms() {
     return dependentVms;
 }

 public void setDependentVms(List<DependentVm> dependentVms) {
    // A null or empty list is stored as null, so "no dependencies" has one form for getters and
    // equals.
    if (CollectionUtils.isEmpty(dependentVms)) {
       this.dependentVms = null;
    } else {
         this.dependentVms = dependentVms;
    }
 }

   @Override
   public void validate() {
      // The parent's checks run first, so a fault in the inherited IP customization fields is
      // reported before any rule of this class.
      super.validate();

      // Only startupAction with its settings and the pre- and post-power-on callouts are checked here.
      // dependentVms, priority and shutdownActionSettings get no checks in this
      // method.
      validate(this.startupAction);
      validate(this.prePowerOnSteps);
      validate(this.postPowerOnSteps);
   }


   /**
    * Enforce business rules for {@link StartupAction}
    *
    * @param startupAction
    */
   private void validate(StartupAction startupAction) {
      // DO_NOT_POWER_ON requires startupActionSettings to be null, and POWER_ON requires it to be
      // set. Any other value, including a null startupAction, passes. For example, POWER_ON with
      // null settings throws GENERAL_INVALID_BODY.
      if (startupAction == StartupAction.DO_NOT_POWER_ON) {
         if (startupActionSettings != null) {
            throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY, null,
               "Parameter ''startup_action_settings'' is not applicable when parameter ''startup_action'' has value [DO_NOT_POWER_ON]. Set parameter ''startup_action_settings'' to value [null].",
               new Object[0]);
         }
      } else if (startupAction == StartupAction.POWER_ON) {
         if (startupActionSettings == null) {
            throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY, null,
               "Parameter ''startup_action_settings'' must be defined when parameter ''startup_action'' has value [POWER_ON]. Define parameter ''startup_action_settings''.",
               new Object[0]);
         }
      }
   }

   /**
    * Enforce business rules for {@link CalloutStepType}
    *
    * @param callouts
    */
   private void validate(List<Callout> callouts) {
      // A null list means there are no steps, which the setter also produces for an empty list, so
      // there is nothing to check.
      if (callouts == null) {
         return;
      }

      for (Callout callout : callouts) {
         // The test uses each callout's own step type, not the list it came from. A callout marked
         // PRE_POWER_ON with type RUN_ON_VM is rejected, and the error names that callout.
         if ((callout.getStepType() == CalloutStepType.PRE_POWER_ON) &&
            (callout.getCalloutType() == CalloutType.RUN_ON_VM)) {
            throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY, null,
               "Pre-power-on-step can not have callout type of [RUN_ON_VM]. Pre-power-on-step with name [{0}] is not compliant.",
               new Object[]{callout.getName()});
         }

         // A PROMPT callout must have timeoutSeconds of zero or less. For example, PROMPT with 30
         // throws, and PROMPT with 0 passes. This rule covers every step type in the list, and the
         // error carries the callout's name and step type.
         if (callout.getCalloutType() == CalloutType.PROMPT &&
            callout.getTimeoutSeconds() > 0) {
            throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY, null,
               "Parameter ''timeout_seconds'' is not applicable when power-on-step callout type is [PROMPT]. Power-on-step with name [{0}] and step type [{1}] is not compliant.",
               new Object[]{callout.getName(), callout.getStepType()});
         }
      }
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }

      // Because classes are compared with getClass, an instance of a subclass never equals a plain
      // VmRecoverySettingsSpec, even with the same field values.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }

      // Inherited fields must match before this class's fields are compared.
      if (!super.equals(o)) {
         return false;
      }

      VmRecoverySettingsSpec that = (VmRecoverySettingsSpec)o;
      // priority and startupAction are compared with ==, and the other fields with Objects.equals.
      // Since empty lists are stored as null, an object given an empty list equals one given no
      // list.
      return (this.priority == that.priority) &&
         (this.startupAction == that.startupAction) &&
         Objects.equals(this.shutdownActionSettings, that.shutdownActionSettings) &&
         Objects.equals(this.prePowerOnSteps, that.prePowerOnSteps) &&
         Objects.equals(this.postPowerOnSteps, that.postPowerOnSteps) &&
         Objects.equals(this.startupActionSettings, that.startupActionSettings) &&
         Objects.equals(this.dependentVms, that.dependentVms);
   }

   @Override
   public int hashCode() {
      // Includes super.hashCode() and the same fields that equals compares, so equal objects
      // always give equal hashes.
      return Objects.hash(super.hashCode(), this.priority, this.startupAction, this.shutdownActionSettings,
         this.prePowerOnSteps, this.postPowerOnSteps, this.startupActionSettings, this.dependentVms);
   }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Each member is shown on its own indented line as "name = value", separated by commas, with
    // the parent's toString last under "super =".
    sb.append("VmRecoverySettingsSpec {")
      .append(StringUtils.indent("\n"+ StringUtils.toStringMemberObject("priority = ", this.priority ), false)).append(",")
      .append(StringUtils.indent("\n"+ StringUtils.toStringMemberObject("startupAction = ", this.startupAction ), false)).append(",")
      .append(StringUtils.indent("\n"+ StringUtils.toStringMemberObject("shutdownActionSettings = ", this.shutdownActionSettings ), false)).append(",")
      .append(StringUtils.indent("\n"+ StringUtils.toStringMemberObject("prePowerOnSteps = ", this.prePowerOnSteps ), false)).append(",")
      .append(StringUtils.indent("\n"+ StringUtils.toStringMemberObject("postPowerOnSteps = ", this.postPowerOnSteps ), false)).append(",")
      .append(StringUtils.indent("\n"+ StringUtils.toStringMemberObject("startupActionSettings = ", this.startupActionSettings ), false)).append(",")
      .append(StringUtils.indent("\n"+ StringUtils.toStringMemberObject("dependentVms = ", this.dependentVms ), false))
      .append(StringUtils.indent("\nsuper = "+ super.toString(), false)).append("\n}");
    return sb.toString();
  }


}
