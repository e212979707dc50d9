/*
 * Extends the reconfigure spec with the target vCenter ID and the ID of the VM to replicate. Both
 * getters carry @NotBlank, so validation rejects a spec that is missing either value, and the VM
 * ID is also marked as a VirtualMachine managed-object reference. Equality, hashing and toString
 * defer to the superclass first and then add these two fields.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
 * This class defines the structure of the configure replication spec data model.
 */
@Schema(description = "A spec used to configure replication.")
public class ConfigureReplicationSpec extends ReconfigureReplicationSpec implements DrData {
   private String targetVcId;

   private String vmId;

   /**
    * Set target VC ID.
    *
    * @param targetVcId
    *       the id of target VC
    * @return the configure replication spec
    */
   public ConfigureReplicationSpec targetVcId(String targetVcId) {
      this.targetVcId = targetVcId;
      return this;
   }

   @NotBlank
   @Schema(description = "The ID of the target VC server.",
           example = "ff4a23e7-2fed-4be0-be39-479ae372badd",
           required = true)
   public String getTargetVcId() {
      return targetVcId;
   }

   public void setTargetVcId(String targetVcId) {
      this.targetVcId = targetVcId;
   }

   /**
    * Set VM reference.
    *
    * @param vmRef
    *       the VM reference
    * @return the configure replication spec
    */
   public ConfigureReplicationSpec vmRef(String vmRef) {
      // The chaining method is named vmRef but writes vmId, the same field that getVmId and
      // setVmId use.
      this.vmId = vmRef;
      return this;
   }

   @NotBlank
   @MoRef(
      types = "VirtualMachine")
   @Schema(
         description = "The ID of the virtual machine that is going to be "
               + "replicated.",
         example = "VirtualMachine:vm-80:e594ad24-5f75-41e3-a276-"
               + "88a2116dbed0",
         required = true)
   public String getVmId() {
      return vmId;
   }

   public void setVmId(String vmId) {
      this.vmId = vmId;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // Superclass fields must match too. Because getClass was already compared, the cast below
      // always succeeds.
      if (!super.equals(o)) {
         return false;
      }
      ConfigureReplicationSpec that = (ConfigureReplicationSpec) o;
      return Objects.equals(this.targetVcId, that.targetVcId)
            && Objects.equals(this.vmId, that.vmId);
   }

   @Override
   public int hashCode() {
      // Folds in the superclass hash first, so inherited spec fields affect the hash just as they
      // affect equals.
      return Objects.hash(super.hashCode(), targetVcId, vmId);
   }

   @Override
   public String toString() {
      // Nests the superclass text as an indented super entry after this class's own two fields.
      return "ConfigureReplicationSpec" + " {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetVcId = ", targetVcId), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmId = ", vmId), false)
            + "," + StringUtils.indent("\nsuper = " + super.toString(), false) + "\n}";
   }
}
