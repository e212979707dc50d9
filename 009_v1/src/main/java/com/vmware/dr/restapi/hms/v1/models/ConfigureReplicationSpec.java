/*
 * Extends the reconfigure spec with the two values needed to start a replication: the target
 * vCenter ID and the ID of the VM to replicate. Bean Validation's NotBlank rejects either value
 * when it is null, empty or only whitespace. Equality, hashing and toString first combine the
 * inherited state through the super methods, then add these two fields.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
 * A spec to configure replication.
 */
@Schema(description = "A spec used to configure replication.")
public class ConfigureReplicationSpec extends ReconfigureReplicationSpec implements DrData {

   /**
    * Both fields start as null, so a spec built without them fails NotBlank validation until they
    * are set.
    */
   @NotBlank
   private String targetVcId = null;

   @NotBlank
   @MoRef(types = {"VirtualMachine"})
   private String vmId = null;

   public ConfigureReplicationSpec targetVcId(String targetVcId) {
      this.targetVcId = targetVcId;
      return this;
   }

   /**
    * Get targetVcId.
    *
    * @return targetVcId
    **/
   @Schema(
           example = "ff4a23e7-2fed-4be0-be39-479ae372badd",
           required = true,
           description = "An ID of the target VC server."
   )
   public String getTargetVcId() {
      return targetVcId;
   }

   public void setTargetVcId(String targetVcId) {
      this.targetVcId = targetVcId;
   }

   /**
    * The fluent method is named vmRef, but it writes the vmId field, so spec.vmRef(x).getVmId()
    * returns x.
    */
   public ConfigureReplicationSpec vmRef(String vmRef) {
      this.vmId = vmRef;
      return this;
   }

   /**
    * Get vmId.
    *
    * @return vmId
    **/
   @Schema(
           example = "VirtualMachine:vm-80:e594ad24-5f75-41e3-a276-88a2116dbed0",
           required = true,
           description = "The ID to the virtual machine that is going to be replicated."
   )
   public String getVmId() {
      return vmId;
   }

   public void setVmId(String vmRef) {
      this.vmId = vmRef;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }

      // The class check runs before super.equals, and super.equals then compares the inherited
      // reconfigure fields. Only after both pass are the two fields here compared.
      if (!super.equals(o)) {
         return false;
      }

      ConfigureReplicationSpec that = (ConfigureReplicationSpec) o;
      return Objects.equals(this.targetVcId, that.targetVcId)
             && Objects.equals(this.vmId, that.vmId);
   }

   @Override
   public int hashCode() {
      // Folding super.hashCode() into the hash keeps it consistent with equals, which also
      // compares the inherited state.
      return Objects.hash(super.hashCode(), targetVcId, vmId);
   }

   @Override
   public String toString() {
      // Lists targetVcId and vmId, then the parent's whole toString output nested as an indented
      // super entry.
      return "ConfigureReplicationSpec {"
             + StringUtils.indent("\n"
                        + StringUtils.toStringMemberObject("targetVcId = ", targetVcId), false) + ","
             + StringUtils.indent("\n"
                        + StringUtils.toStringMemberObject("vmId = ", vmId), false) + ","
             + StringUtils.indent("\nsuper = " + super.toString(), false)
             + "\n}";
   }
}
