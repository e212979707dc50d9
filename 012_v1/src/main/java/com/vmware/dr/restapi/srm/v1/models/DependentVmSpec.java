/*
 * Carries a list of VM IDs naming dependent VMs, filled either by handing over a whole list or by
 * adding IDs one at a time; equality, hashing and the text form depend only on that list.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * REST Entity that describes the list of dependent VMs.
 *
 */
@Schema(description = "A spec describing a list of dependent VMs.")
public class DependentVmSpec implements DrData {

   /**
    * Stays null until a list is set or the first ID is added; each element is marked as an ID of a
    * VirtualMachine.
    */
   private List<@MoRef(types = "VirtualMachine") String> dependentVms = null;

   /**
    * Keeps the caller's list itself, not a copy, so later changes the caller makes to it show
    * here.
    */
   public DependentVmSpec dependentVms(List<String> dependentVms) {
      this.dependentVms = dependentVms;
      return this;
   }

   /**
    * Creates an ArrayList on first use; duplicates and null IDs are added as given.
    */
   public DependentVmSpec addDependentVmItem(String dependentVmItem) {
      if (this.dependentVms == null) {
         this.dependentVms = new ArrayList<String>();
      }
      this.dependentVms.add(dependentVmItem);
      return this;
   }

   /**
    * A list of dependent VM IDs.
    *
    * @return The list of dependent VM IDs.
    */
   @Schema(description = "A list of dependent VM IDs.")
   public List<String> getDependentVms() {
      return dependentVms;
   }

   public void setDependentVms(List<String> dependentVms) {
      this.dependentVms = dependentVms;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      DependentVmSpec dependentVmValidationSpec = (DependentVmSpec) o;
      // List equality is order-sensitive, and a null list never equals an empty one.
      return Objects.equals(dependentVms,
            dependentVmValidationSpec.dependentVms);
   }

   @Override
   public int hashCode() {
      return Objects.hash(
      dependentVms);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("DependentVmSpec {");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("dependentVms = ", dependentVms),
            false));
      sb.append("\n}");
      return sb.toString();
   }
}
