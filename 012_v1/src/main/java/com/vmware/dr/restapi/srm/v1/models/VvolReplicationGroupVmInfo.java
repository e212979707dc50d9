/*
 * Describes one VM within a vVols replication group. It extends VirtualMachineInfo with warning
 * and error message lists and a list of the VvolReplicationGroupData entries the VM belongs to. As
 * in the group-level model, each list has a chaining setter that returns this, a plain setter and
 * an annotated getter. The message lists also have append helpers that create the list on first
 * use. equals, hashCode and toString handle these three fields and also bring in inherited state
 * through the superclass methods.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Details about a virtual machine in a replication group within the VMware
 * vSphere Virtual Volumes protection group.
 */
@Schema(
      description =
            "Details about a virtual machine in a replication group within the VMware vSphere"
                  + " Virtual Volumes protection group."
)
public class VvolReplicationGroupVmInfo extends VirtualMachineInfo
      implements DrData {

   /**
    * All three lists stay null until they are set or appended to. A null list and an empty list
    * make two instances unequal.
    */
   private List<String> warnings = null;
   private List<String> errors = null;
   private List<VvolReplicationGroupData> vvolReplicationGroups = null;

   /**
    * A collection of warning messages about the VM.
    *
    * @return the VvolReplicationGroupVmInfo
    --*/
   public VvolReplicationGroupVmInfo warnings(List<String> warnings) {
      // Stores the caller's list object itself, not a copy.
      this.warnings = warnings;
      return this;
   }

   /**
    * Creates the list lazily so appending works on a fresh instance. Entries keep call order, and
    * duplicates are kept.
    */
   public VvolReplicationGroupVmInfo addWarningsItem(String warningsItem) {
      if (this.warnings == null) {
         this.warnings = new ArrayList<String>();
      }
      this.warnings.add(warningsItem);
      return this;
   }

   /**
    * A collection of warning messages about the VM.
    *
    * @return A collection of warning messages about the VM.
    --*/
   @Schema(
         description =
               "An array of warning messages about the VM."
      )
   public List<String> getWarnings() {
      return warnings;
   }

   public void setWarnings(List<String> warnings) {
      this.warnings = warnings;
   }

   /**
    * A collection of error messages about the VM.
    *
    * @return the VvolReplicationGroupVmInfo
    --*/
   public VvolReplicationGroupVmInfo errors(List<String> errors) {
      this.errors = errors;
      return this;
   }

   /**
    * Works like addWarningsItem, but for errors. If errors() was given an unmodifiable list, this
    * add throws UnsupportedOperationException.
    */
   public VvolReplicationGroupVmInfo addErrorsItem(String errorsItem) {
      if (this.errors == null) {
         this.errors = new ArrayList<String>();
      }
      this.errors.add(errorsItem);
      return this;
   }

   /**
    * A collection of error messages about the VM.
    *
    * @return A collection of error messages about the VM.
    --*/
   @Schema(
         description =
               "An array of error messages about the VM."
      )
   public List<String> getErrors() {
      return errors;
   }

   public void setErrors(List<String> errors) {
      this.errors = errors;
   }

   /**
    * The replication groups for this VM. Virtual machines sharing the same
    * replication groups belong to the same consistency group and will be added
    * or removed from a protection group together.
    *
    * @return the VvolReplicationGroupVmInfo
    --*/
   public VvolReplicationGroupVmInfo vvolReplicationGroups(List<VvolReplicationGroupData> vvolReplicationGroups) {
      // The order of the given list is kept and affects equality, since lists compare element by
      // element.
      this.vvolReplicationGroups = vvolReplicationGroups;
      return this;
   }

   /**
    * The replication groups for this VM. Virtual machines sharing the same
    * replication groups belong to the same consistency group and will be added
    * or removed from a protection group together.
    *
    * @return The replication groups for this VM. Virtual machines sharing the
    *         same replication groups belong to the same consistency group and
    *         will be added or removed from a protection group together.
    --*/
   @Schema(
         description =
               "The replication groups for this VM. Virtual machines sharing the same replication "
                     + "groups belong to the same consistency group and will be added or removed "
                     + "from a protection group together."
      )
   public List<VvolReplicationGroupData> getVvolReplicationGroups() {
      return vvolReplicationGroups;
   }

   public void setVvolReplicationGroups(List<VvolReplicationGroupData> vvolReplicationGroups) {
      this.vvolReplicationGroups = vvolReplicationGroups;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      // The exact-class test runs before super.equals, so the cast below cannot fail and a
      // subclass instance never equals this class.
      if (o == null || getClass() != o.getClass()) return false;
      // The superclass compares the inherited VirtualMachineInfo state before the three local
      // lists are checked, so both levels must match.
      if (!super.equals(o)) return false;
      VvolReplicationGroupVmInfo that = (VvolReplicationGroupVmInfo) o;
      return Objects.equals(warnings, that.warnings) &&
             Objects.equals(errors, that.errors) &&
             Objects.equals(vvolReplicationGroups, that.vvolReplicationGroups);
   }

   @Override
   public int hashCode() {
      // Folds the superclass hash in first. Objects that are equal here then also share a hash
      // code, as long as the superclass keeps its own equals and hashCode consistent.
      return Objects.hash(super.hashCode(), warnings, errors, vvolReplicationGroups);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("VvolReplicationGroupVmInfo {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("warnings = ", warnings), false) + ",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("errors = ", errors), false) + ",");
      // Unlike the group model, this prints the local fields first and nests the superclass text
      // after them under a super label. This last local field has no trailing comma because the
      // super line follows it.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vvolReplicationGroups = ", vvolReplicationGroups), false));
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }
}
