/*
 * Reports a protected VM's current recovery settings and their status, plus two vMotion flags. One
 * flag says whether the VM can be moved to the recovery site by vMotion during a planned failover;
 * the other says whether its protection group supports vMotion. @DrModel and the schema's subTypes
 * link it to VmRecoverySettingsStateDrResponseEntity, the variant that adds _meta to responses.
 * Each property has a fluent method that delegates to its setter and returns this for chaining.
 * The two flags are primitives, so they read false until set.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(description = "Current state of the recovery settings for a protected VM",
        subTypes = VmRecoverySettingsStateDrResponseEntity.class)

public class VmRecoverySettingsState extends AbstractDrModel {
  
  /**
   * Stored as given, with no normalization; null when not set.
   */
  private VmRecoverySettings recoverySettings = null;

  
  private RecoverySettingsStatus status = null;

  /**
   * Primitive boolean, so an instance that never set it reports false rather than null.
   */
  private boolean vMotionMigrationSupported;

  private boolean protectionGroupSupportVMotion;

  /**
   * @param recoverySettings
   * @return this instance
   */
  public VmRecoverySettingsState recoverySettings(VmRecoverySettings recoverySettings) {
    setRecoverySettings(recoverySettings);
    return this;
  }

  /**
   * @return recoverySettings
  **/
  @Schema(description = "")
  public VmRecoverySettings getRecoverySettings() {
    return recoverySettings;
  }

  public void setRecoverySettings(VmRecoverySettings recoverySettings) {
    this.recoverySettings = recoverySettings;
  }

  /**
   * @param status
   * @return this instance
   */
  public VmRecoverySettingsState status(RecoverySettingsStatus status) {
    setStatus(status);
    return this;
  }

  /**
   * Get status
   * @return status
  **/
  public RecoverySettingsStatus getStatus() {
    return status;
  }

  public void setStatus(RecoverySettingsStatus status) {
    this.status = status;
  }

  /**
   * @param vMotionMigrationSupported
   * @return this instance
   */
  public VmRecoverySettingsState vMotionMigrationSupported(boolean vMotionMigrationSupported) {
    setVMotionMigrationSupported(vMotionMigrationSupported);
    return this;
  }

  /**
   * @return vMotionMigrationSupported
   */
  @Schema(description = "Whether this VM can be migrated to the recovery site using vMotion during "
          + "a planned failover workflow")
  public boolean isVMotionMigrationSupported() {
    return vMotionMigrationSupported;
  }

  public void setVMotionMigrationSupported(boolean vMotionMigrationSupported) {
    this.vMotionMigrationSupported = vMotionMigrationSupported;
  }

  /**
   * @param protectionGroupSupportVMotion
   * @return this instance
   */
  public VmRecoverySettingsState protectionGroupSupportVMotion(
          boolean protectionGroupSupportVMotion) {
    setProtectionGroupSupportVMotion(protectionGroupSupportVMotion);
    return this;
  }

  /**
   * @return protectionGroupSupportVMotion
   */
  @Schema(description = "Whether this VM belongs to a protection group that supports vMotion")
  public boolean isProtectionGroupSupportVMotion() {
    return protectionGroupSupportVMotion;
  }

  public void setProtectionGroupSupportVMotion(boolean protectionGroupSupportVMotion) {
    this.protectionGroupSupportVMotion = protectionGroupSupportVMotion;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass() check keeps a response-entity subclass from equalling a plain
    // VmRecoverySettingsState.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VmRecoverySettingsState vmRecoverySettingsState = (VmRecoverySettingsState) o;
    // Compares the four declared fields. The booleans are boxed for Objects.equals, which gives
    // the same result as comparing them directly.
    return Objects.equals(recoverySettings, vmRecoverySettingsState.recoverySettings) &&
            Objects.equals(status, vmRecoverySettingsState.status) &&
            Objects.equals(vMotionMigrationSupported,
                    vmRecoverySettingsState.vMotionMigrationSupported)
            && Objects.equals(protectionGroupSupportVMotion,
            vmRecoverySettingsState.protectionGroupSupportVMotion);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals() compares, so equal instances hash alike.
    return Objects.hash(recoverySettings, status, vMotionMigrationSupported,
            protectionGroupSupportVMotion);
  }

  @Override
  public String toString() {
    // Lists each of the four fields on its own indented line inside braces.
    return "VmRecoverySettingsState {" +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoverySettings = ",
                    recoverySettings), false) +
            "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false) +
            "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("vMotionMigrationSupported = ",
                    vMotionMigrationSupported), false) +
            "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionGroupSupportVMotion = ",
                    protectionGroupSupportVMotion), false) +
            "\n}";
  }
}
