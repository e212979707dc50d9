/*
 * Describes how one VM is recovered within a recovery plan: its priority group, its startup and
 * shutdown behaviour, the callout steps run before and after power-on, and the VMs it depends on.
 * These sit on top of the IP customization settings inherited from the parent spec. Values arrive
 * through fluent methods or setters, and each fluent method delegates to its setter, so both paths
 * store the same thing. validate() runs the inherited checks first and then the cross-field rules
 * here, throwing a bad-request exception at the first violation.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;

@Schema(description = "Recovery settings for a VM, defined in the context of a recovery plan")

public class VmRecoverySettingsSpec extends VmRecoveryIpCustomizationSettingsSpec implements DrData {

  
  private PriorityGroup priority = null;

  
  /**
   * Drives the cross-check in validate(StartupAction): with POWER_ON, startupActionSettings must
   * be set, and with DO_NOT_POWER_ON it must be null.
   */
  private StartupAction startupAction = null;

  
  private ShutdownActionSettings shutdownActionSettings = null;

  
  /**
   * Null when no pre-power-on steps were given; the setter never stores an empty list. Entries are
   * checked by validate(List) for disallowed callout combinations.
   */
  private List<Callout> prePowerOnSteps = null;

  private List<Callout> postPowerOnSteps = null;

  
  private StartupActionSettings startupActionSettings = null;

  
  private List<DependentVm> dependentVms = null;

  /**
   * @param priority
   * @return this instance
   */
  public VmRecoverySettingsSpec priority(PriorityGroup priority) {
    setPriority(priority);
    return this;
  }

  /**
   * @return priority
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
   * @param startupAction
   * @return this instance
   */
  public VmRecoverySettingsSpec startupAction(StartupAction startupAction) {
    setStartupAction(startupAction);
    return this;
  }

  /**
   * @return startupAction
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
   * @param shutdownActionSettings
   * @return this instance
   */
  public VmRecoverySettingsSpec shutdownActionSettings(
          ShutdownActionSettings shutdownActionSettings) {
    setShutdownActionSettings(shutdownActionSettings);
    return this;
  }

  /**
   * Get shutdownActionSettings
   * @return shutdownActionSettings
  **/
  @NotNull
  @Valid
  @Schema(required = true)
  public ShutdownActionSettings getShutdownActionSettings() {
    return shutdownActionSettings;
  }

  public void setShutdownActionSettings(ShutdownActionSettings shutdownActionSettings) {
    this.shutdownActionSettings = shutdownActionSettings;
  }

  /**
   * @param prePowerOnSteps
   * @return this instance
   */
  public VmRecoverySettingsSpec prePowerOnSteps(List<Callout> prePowerOnSteps) {
    // Delegates to the setter, so an empty list passed here is also stored as null.
    setPrePowerOnSteps(prePowerOnSteps);
    return this;
  }

  /**
   * @return prePowerOnSteps
  **/
  @Valid
  @Schema(description = "Contains all per VM steps that should be executed before the VM is powered "
          + "on", nullable = true)
  public List<Callout> getPrePowerOnSteps() {
    return prePowerOnSteps;
  }

  public void setPrePowerOnSteps(List<Callout> prePowerOnSteps) {
    // CollectionUtils.isEmpty is true for both null and an empty list. For example, passing an
    // empty ArrayList leaves the field null, so getPrePowerOnSteps() returns null rather than [].
    // A non-empty list is stored by reference, so later changes to the caller's list show through.
    if (CollectionUtils.isEmpty(prePowerOnSteps)) {
      this.prePowerOnSteps = null;
    } else {
      this.prePowerOnSteps = prePowerOnSteps;
    }
  }

  /**
   * @param postPowerOnSteps
   * @return this instance
   */
  public VmRecoverySettingsSpec postPowerOnSteps(List<Callout> postPowerOnSteps) {
    setPostPowerOnSteps(postPowerOnSteps);
    return this;
  }

  @Valid
  @Schema(description = "Contains all per VM steps that should be executed after the VM is "
          + "powered on", nullable = true)
  public List<Callout> getPostPowerOnSteps() {
    return postPowerOnSteps;
  }

  public void setPostPowerOnSteps(List<Callout> postPowerOnSteps) {
    if (CollectionUtils.isEmpty(postPowerOnSteps)) {
      this.postPowerOnSteps = null;
    } else {
      this.postPowerOnSteps = postPowerOnSteps;
    }
  }

  /**
   * @param startupActionSettings
   * @return this instance
   */
  public VmRecoverySettingsSpec startupActionSettings(
          StartupActionSettings startupActionSettings) {
    setStartupActionSettings(startupActionSettings);
    return this;
  }

  /**
   * Get startupActionSettings
   * @return startupActionSettings
  **/
  @Valid
  public StartupActionSettings getStartupActionSettings() {
    return startupActionSettings;
  }

  public void setStartupActionSettings(StartupActionSettings
          startupActionSettings) {
    this.startupActionSettings = startupActionSettings;
  }

  /**
   * @param dependentVms
   * @return this instance
   */
  public VmRecoverySettingsSpec dependentVms(List<DependentVm> dependentVms) {
    setDependentVms(dependentVms);
    return this;
  }

  /**
   * @return dependentVms
  **/
  @Schema(description = "This is a list of VM identities that must be powered-on before this VM "
          + "can be powered on. Dependencies are only valid within VMs of the same recovery "
          + "priority. If there are dependent VMs that are not in the current plan and same "
          + "recovery priority, they will be ignored. This list may contain VMs that are not "
          + "contained by any protection group in the plan. But it will only contain valid VMs.",
          nullable = true)
  public List<DependentVm> getDependentVms() {
    return dependentVms;
  }

  public void setDependentVms(List<DependentVm> dependentVms) {
    // Null or empty becomes null, so equals() and hashCode() see no difference between an empty
    // dependency list and an omitted one.
    if (CollectionUtils.isEmpty(dependentVms)) {
      this.dependentVms = null;
    } else {
      this.dependentVms = dependentVms;
    }
  }

  @Override
  public void validate() {
    // The inherited IP customization checks run first, so their errors take precedence over the
    // startup and callout rules below.
    super.validate();
    validate(startupAction);
    // Both the pre-power-on and post-power-on lists are passed to the callout checks.
    validate(prePowerOnSteps);
    validate(postPowerOnSteps);
  }

  private void validate(StartupAction startupAction) {
    // Both rules compare with ==, so a null startupAction matches neither rule and passes.
    if (startupAction == StartupAction.DO_NOT_POWER_ON && startupActionSettings != null) {
      throw RestExceptionsFactory.getBadRequestException(
              RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY, null,
              "Parameter ''startup_action_settings'' is not applicable when parameter "
                      + "''startup_action'' has value [DO_NOT_POWER_ON]. Set parameter "
                      + "''startup_action_settings'' to value [null].");
    }

    // Example: POWER_ON with null startupActionSettings fails here, while DO_NOT_POWER_ON with
    // null settings passes both checks.
    if (startupAction == StartupAction.POWER_ON && startupActionSettings == null) {
      throw RestExceptionsFactory.getBadRequestException(
              RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY, null,
              "Parameter ''startup_action_settings'' must be defined when parameter "
                      + "''startup_action'' has value [POWER_ON]. Define parameter "
                      + "''startup_action_settings''.");
    }
  }

  private void validate(List<Callout> callouts) {
    // The setter never stores an empty list, so null is the only case with no steps. The loop ends
    // at the first non-compliant callout by throwing.
    if (callouts == null) {
      return;
    }
    for (Callout callout : callouts) {
      // A callout with step type PRE_POWER_ON may not use callout type RUN_ON_VM; the callout's
      // name is passed as the argument for the {0} placeholder in the message.
      if (callout.getStepType() == CalloutStepType.PRE_POWER_ON &&
              callout.getCalloutType() == CalloutType.RUN_ON_VM) {
        throw RestExceptionsFactory.getBadRequestException(
                RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY, null,
                "Pre-power-on-step can not have callout type of [RUN_ON_VM]. Pre-power-on-step "
                        + "with name [{0}] is not compliant.", callout.getName());
      }
      // PROMPT callouts must not carry a positive timeout, whatever their step type: 0 passes and
      // 30 fails. The name and step type fill {0} and {1}.
      if (callout.getCalloutType() == CalloutType.PROMPT && callout.getTimeoutSeconds() > 0) {
        throw RestExceptionsFactory.getBadRequestException(
                RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY, null,
                "Parameter ''timeout_seconds'' is not applicable when power-on-step callout type "
                        + "is [PROMPT]. Power-on-step with name [{0}] and step type [{1}] is "
                        + "not compliant.",
                callout.getName(), callout.getStepType());
      }
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass() comparison means a subclass instance never equals a plain
    // VmRecoverySettingsSpec, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    VmRecoverySettingsSpec that = (VmRecoverySettingsSpec) o;
    // priority and startupAction are compared with ==, the rest with Objects.equals. Because the
    // list setters turn empty into null, an empty list and no list compare equal.
    return priority == that.priority &&
            startupAction == that.startupAction &&
            Objects.equals(shutdownActionSettings, that.shutdownActionSettings) &&
            Objects.equals(prePowerOnSteps, that.prePowerOnSteps) &&
            Objects.equals(postPowerOnSteps, that.postPowerOnSteps) &&
            Objects.equals(startupActionSettings, that.startupActionSettings) &&
            Objects.equals(dependentVms, that.dependentVms);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals() compares, plus super.hashCode(), so equal objects get
    // equal hashes.
    return Objects.hash(super.hashCode(), priority, startupAction, shutdownActionSettings, prePowerOnSteps, postPowerOnSteps, startupActionSettings, dependentVms);
  }

  @Override
  public String toString() {
    // Builds a multi-line block with one indented member per line, followed by the parent's
    // toString() nested under "super =".
    return "VmRecoverySettingsSpec {" +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("priority = ", priority), false) +
            "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("startupAction = ", startupAction), false) +
            "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("shutdownActionSettings = ",
                    shutdownActionSettings), false) +
            "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("prePowerOnSteps = ", prePowerOnSteps),
                    false) +
            "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("postPowerOnSteps = ", postPowerOnSteps),
                    false) +
            "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("startupActionSettings = ",
                    startupActionSettings), false) +
            "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("dependentVms = ", dependentVms), false) +
            StringUtils.indent("\nsuper = " + super.toString(), false) + "\n}";
  }
}
