/*
 * Extends the VM details from VirtualMachineInfo with the VM's warning and error messages and the
 * vVols replication groups it belongs to. Setters store the lists they are given as they are,
 * fluent methods wrap those setters, and the add methods create the message lists on first use.
 * equals, hashCode and toString each combine these three fields with the parent's own result, so
 * the inherited VM fields count too.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Schema(description = "Details about a virtual machine in a replication group within the VMware vSphere Virtual Volumes protection group.")
public class VvolReplicationGroupVmInfo extends VirtualMachineInfo implements DrData {

   /**
    * All three lists start null, and under equals a null list and an empty list are not equal.
    */
   private List <String> warnings = null;
   private List <String> errors = null;
   private List <VvolReplicationGroupData> vvolReplicationGroups = null;

   public VvolReplicationGroupVmInfo warnings(final List <String> warnings) {
      setWarnings(warnings);
      return this;
   }

   /**
    * Creates the list if it is missing and then appends to it; if the list came from setWarnings,
    * the item goes into that same list, so it must accept additions.
    */
   public VvolReplicationGroupVmInfo addWarningsItem(final String warningsItem) {
      if (warnings == null) {
         warnings = new ArrayList<>();
      }
      warnings.add(warningsItem);
      return this;
   }

   /**
    * An array of warning messages about the VM.
    **/
   @Schema(nullable = true, description = "An array of warning messages about the VM.")
   public List <String> getWarnings() {
      return warnings;
   }

   public void setWarnings(final List <String> warnings) {
      this.warnings = warnings;
   }

   public VvolReplicationGroupVmInfo errors(final List <String> errors) {
      setErrors(errors);
      return this;
   }

   /**
    * Works like addWarningsItem for errors: the first call creates the list and later calls append
    * to it.
    */
   public VvolReplicationGroupVmInfo addErrorsItem(final String errorsItem) {
      if (errors == null) {
         errors = new ArrayList<>();
      }
      errors.add(errorsItem);
      return this;
   }

   /**
    * An array of error messages about the VM.
    **/
   @Schema(nullable = true, description = "An array of error messages about the VM.")
   public List <String> getErrors() {
      return errors;
   }

   public void setErrors(final List <String> errors) {
      this.errors = errors;
   }

   public VvolReplicationGroupVmInfo vvolReplicationGroups(
         final List <VvolReplicationGroupData> vvolReplicationGroups) {
      setVvolReplicationGroups(vvolReplicationGroups);
      return this;
   }

   /**
    * The replication groups for this VM. Virtual machines sharing the same
    * replication groups belong to the same consistency group and will be added
    * or removed from a protection group together.
    **/
   @Schema(nullable = true, description = "The replication groups for this VM. Virtual machines sharing the same replication groups belong to the same consistency group and will be added or removed from a protection group together.")
   public List <VvolReplicationGroupData> getVvolReplicationGroups() {
      return vvolReplicationGroups;
   }

   /**
    * Keeps the list by reference, so any change the caller makes afterwards is visible through
    * getVvolReplicationGroups.
    */
   public void setVvolReplicationGroups(final List <VvolReplicationGroupData> vvolReplicationGroups) {
      this.vvolReplicationGroups = vvolReplicationGroups;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      // The exact-class check runs before super.equals, so the parent comparison only ever sees an
      // object of this same class.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      final VvolReplicationGroupVmInfo that = (VvolReplicationGroupVmInfo) o;
      return Objects.equals(warnings, that.warnings) && Objects.equals(errors, that.errors)
            && Objects.equals(vvolReplicationGroups, that.vvolReplicationGroups);
   }

   @Override
   public int hashCode() {
      // Puts the parent's hash first among the inputs, matching the super.equals call in equals.
      return Objects.hash(super.hashCode(), warnings, errors, vvolReplicationGroups);
   }

   @Override
   public String toString() {
      // Prints this class's three fields first and the parent's toString last, under the label
      // super.
      return "VvolReplicationGroupVmInfo {"
            + StringUtils.indent('\n' + StringUtils.toStringMemberObject("warnings = ", warnings), false)
            + ',' + StringUtils.indent('\n' + StringUtils.toStringMemberObject("errors = ", errors), false)
            + ',' + StringUtils.indent('\n' + StringUtils.toStringMemberObject("vvolReplicationGroups = ", vvolReplicationGroups), false)
            + StringUtils.indent("\nsuper = " + super.toString(), false) + '\n'
            + '}';
   }

}
