/*
 * Response model describing the current recovery settings of a protected VM. It pairs the settings
 * with a sync status and two vMotion flags. The fluent methods assign fields directly and return
 * this for chaining, while the setters are plain assignments. The flags are primitives, so an
 * unset flag reads as false. equals and hashCode cover only the four fields declared here, nothing
 * inherited from AbstractDrModel.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Current state of the recovery settings for a protected VM
 */
@DrModel
@Schema(description = "Current state of the recovery settings for a protected VM", subTypes = {VmRecoverySettingsStateDrResponseEntity.class})
public class VmRecoverySettingsState extends AbstractDrModel  {

   // recoverySettings and status stay null unless set, and no @NotNull marks them as required.
   private VmRecoverySettings recoverySettings = null;
   private RecoverySettingsStatus status = null;

   // As primitive booleans these default to false, so a state whose flags were never set reports
   // vMotion as not supported.
   private boolean vMotionMigrationSupported;
   private boolean protectionGroupSupportVMotion;

   /**
    * Set recovery settings for a VM. See {@link #getRecoverySettings()}.
    *
    * @param recoverySettings {@link VmRecoverySettings}
    *
    * @return a reference to the current object
    */
   public VmRecoverySettingsState recoverySettings(VmRecoverySettings recoverySettings) {
     // Assigns the field directly rather than calling setRecoverySettings. Today both do the same
     // thing.
     this.recoverySettings = recoverySettings;
     return this;
   }

 /**
  *
  * @return {@link VmRecoverySettings}
  *
  **/
  @Schema(description = "")
 public VmRecoverySettings getRecoverySettings() {
     return recoverySettings;
 }
 public void setRecoverySettings(VmRecoverySettings recoverySettings) {
     this.recoverySettings = recoverySettings;
 }

    /**
    * Set the {@link RecoverySettingsStatus} of the recovery settings. See {@link #getStatus()}.
    *
    * @param status {@link RecoverySettingsStatus}
    *
    * @return a reference to the current object
    */
   public VmRecoverySettingsState status(RecoverySettingsStatus status) {
      // Direct assignment. Any non-null check would have to be added here as well as in setStatus.
      this.status = status;
      return this;
   }

 /**
  * Status of the recovery settings.<br><ul><li>OK - there are no recovery settings conditions to alert to the user</li><li>SYNC_CONFLICT - Synchronization error. The settings are in a sync conflict with the remote site. To clear the conflict must run edit plan operation, which will synchronize both sites.</li></ul>
  *
  * @return {@link RecoverySettingsStatus}
  *
  **/
  @Schema(description = "Status of the recovery settings.<ul><li>OK - there are no recovery settings conditions to alert to the user</li><li>SYNC_CONFLICT - Synchronization error. The settings are in a sync conflict with the remote site. To clear the conflict must run edit plan operation, which will synchronize both sites.</li></ul>")
 public RecoverySettingsStatus getStatus() {
     return status;
 }
 public void setStatus(RecoverySettingsStatus status) {
     this.status = status;
 }

   // Fluent form of setVMotionMigrationSupported, returning this so it can be chained with the
   // other builders.
   public VmRecoverySettingsState vMotionMigrationSupported(boolean vMotionMigrationSupported) {
      this.vMotionMigrationSupported = vMotionMigrationSupported;
      return this;
   }

   @Schema(description = "Whether this VM can be migrated to the recovery site using vMotion during a planned failover workflow")
    public boolean isVMotionMigrationSupported() {
      return vMotionMigrationSupported;
   }

   public void setVMotionMigrationSupported(boolean vMotionMigrationSupported) {
      this.vMotionMigrationSupported = vMotionMigrationSupported;
   }

   // Fluent form of setProtectionGroupSupportVMotion. Like the other flag, it is false until set.
   public VmRecoverySettingsState protectionGroupSupportVMotion(boolean protectionGroupSupportVMotion) {
      this.protectionGroupSupportVMotion = protectionGroupSupportVMotion;
      return this;
   }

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

      // The getClass check means a VmRecoverySettingsStateDrResponseEntity never equals a plain
      // VmRecoverySettingsState, even with the same fields.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }

      VmRecoverySettingsState vmRecoverySettingsState = (VmRecoverySettingsState)o;
      // Objects.equals autoboxes the two booleans, which gives the same result as ==. Inherited
      // state, such as the meta exposed by the response entity, is not compared.
      return Objects.equals(this.recoverySettings, vmRecoverySettingsState.recoverySettings) &&
         Objects.equals(this.status, vmRecoverySettingsState.status) &&
         Objects.equals(this.vMotionMigrationSupported, vmRecoverySettingsState.vMotionMigrationSupported) &&
         Objects.equals(this.protectionGroupSupportVMotion, vmRecoverySettingsState.protectionGroupSupportVMotion);
   }

   @Override
   public int hashCode() {
      // Hashes the same four fields that equals compares, keeping the two consistent.
      return Objects.hash(this.recoverySettings, this.status, this.vMotionMigrationSupported, this.protectionGroupSupportVMotion);
   }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // Unlike the spec model, this output lists only its own four members and adds no "super" line
    // for inherited data.
    sb.append("VmRecoverySettingsState {")
      .append(StringUtils.indent("\n"+ StringUtils.toStringMemberObject("recoverySettings = ", this.recoverySettings ), false)).append(",")
      .append(StringUtils.indent("\n"+ StringUtils.toStringMemberObject("status = ", this.status ), false)).append(",")
      .append(StringUtils.indent("\n"+ StringUtils.toStringMemberObject("vMotionMigrationSupported = ", this.vMotionMigrationSupported ), false)).append(",")
      .append(StringUtils.indent("\n"+ StringUtils.toStringMemberObject("protectionGroupSupportVMotion = ", this.protectionGroupSupportVMotion ), false)).append("\n}");
    return sb.toString();
  }


}
