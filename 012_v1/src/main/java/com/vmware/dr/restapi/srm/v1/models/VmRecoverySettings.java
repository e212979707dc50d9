/*
 * Full recovery settings of a VM in a recovery plan: everything in VmRecoverySettingsSpec plus a
 * change version, the VM tools status and a vMotion migration flag, marked as DrData. Fluent
 * methods return this, for chaining. equals, hashCode and toString each bring in the superclass
 * result and add the three extra fields, so the inherited fields take part in all three.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Recovery settings for a VM, defined in the context of a recovery plan
 */
@Schema(description = "Recovery settings for a VM, defined in the context of a recovery plan")
public class VmRecoverySettings extends VmRecoverySettingsSpec implements DrData {

   /**
    * A primitive long, so an unset value reads as 0. Per the getter's schema, it must match the
    * most recent value when reconfiguring and be left unset for newly added VMs.
    */
   private long changeVersion;

   /**
    * Stays null until set, and equals compares it with ==.
    */
   private VmToolsStatus vmToolsStatus = null;

   private boolean allowVMotionMigration;

   public VmRecoverySettings changeVersion(long changeVersion) {
      setChangeVersion(changeVersion);
      return this;
   }

   /**
    * Change version control.
    */
   @Schema(description = "Change version control. When reconfiguring an existing Protected workload this value must be set, and match the most recent value. For settings on newly added VMs, leave it unset.")
   public long getChangeVersion() {
      return changeVersion;
   }

   public void setChangeVersion(long changeVersion) {
      this.changeVersion = changeVersion;
   }

   public VmRecoverySettings vmToolsStatus(VmToolsStatus vmToolsStatus) {
      setVmToolsStatus(vmToolsStatus);
      return this;
   }

   /**
    * Status of VM tools on the VM
    */
   @Schema(nullable = true,
           description = "Status of VM tools on the VM")
   public VmToolsStatus getVmToolsStatus() {
      return vmToolsStatus;
   }

   public void setVmToolsStatus(VmToolsStatus vmToolsStatus) {
      this.vmToolsStatus = vmToolsStatus;
   }

   public VmRecoverySettings allowVMotionMigration(boolean allowVMotionMigration) {
      setAllowVMotionMigration(allowVMotionMigration);
      return this;
   }

   /**
    * Whether this VM to be migrated to the recovery site using vMotion during a planned failover workflow
    */
   @Schema(description = "Whether this VM to be migrated to the recovery site using vMotion during a planned failover workflow")
   public boolean isAllowVMotionMigration() {
      return allowVMotionMigration;
   }

   public void setAllowVMotionMigration(boolean allowVMotionMigration) {
      this.allowVMotionMigration = allowVMotionMigration;
   }

   /**
    * @inheritDoc
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      // Runs after the class check, so the inherited spec fields must also match. The getClass
      // comparison means an instance never equals a plain VmRecoverySettingsSpec.
      if (!super.equals(o)) return false;
      VmRecoverySettings that = (VmRecoverySettings) o;
      return changeVersion == that.changeVersion &&
            allowVMotionMigration == that.allowVMotionMigration &&
            vmToolsStatus == that.vmToolsStatus;
   }

   /**
    * @inheritDoc
    */
   @Override
   public int hashCode() {
      // Passes the superclass hash in as one of the hashed values, consistent with equals also
      // requiring super.equals.
      return Objects.hash(super.hashCode(), changeVersion, vmToolsStatus, allowVMotionMigration);
   }

   /**
    * @inheritDoc
    */
   @Override
   public String toString() {
      // Prints the three own fields, then the superclass's toString nested under "super = ". The
      // super line follows allowVMotionMigration with no comma between them.
      return "VmRecoverySettings {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("changeVersion = ", changeVersion),
                  false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmToolsStatus = ", vmToolsStatus),
                  false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("allowVMotionMigration = ", allowVMotionMigration),
                  false)
            + StringUtils.indent("\n" + "super = " + super.toString(),
                  false)
            + "\n}";
   }
}
