/*
 * Request body listing the IDs of the VMs that another VM depends on. The list can be replaced
 * whole through the setter or fluent method, or grown one item at a time. equality, hashing and
 * toString all depend on this single list.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Schema(description =
      "A spec describing a list of dependent VMs.")
public class DependentVmSpec implements DrData {

   /**
    * Starts as null rather than empty. Each element is a VirtualMachine ID, per the MoRef
    * annotation on the element type.
    */
   private List<@MoRef(types = {"VirtualMachine"}) String> dependentVms = null;

   public DependentVmSpec dependentVms(List<String> dependentVms) {
      setDependentVms(dependentVms);
      return this;
   }

   /**
    * Creates an ArrayList on the first add, so this works on a new spec. After setDependentVms,
    * items go into the caller's own list, and add may throw UnsupportedOperationException if that
    * list is unmodifiable.
    */
   public DependentVmSpec addDependentVmItem(String dependentVmItem) {
      if (this.dependentVms == null) {
         this.dependentVms = new ArrayList<>();
      }
      this.dependentVms.add(dependentVmItem);
      return this;
   }

   /**
    * A list of dependent VM IDs.
    *
    * @return dependentVms
   **/
   @Schema(
      description = "A list of dependent VM IDs.",
      nullable = true)
   public List<String> getDependentVms() {
      return dependentVms;
   }

   /**
    * Keeps a reference to the caller's list and, unlike DnsSetting.setSuffixes, leaves an empty
    * list as empty instead of changing it to null.
    */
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
      DependentVmSpec dependentVmSpec = (DependentVmSpec) o;
      // A spec with a null list and one with an empty list are not equal, because
      // Objects.equals(null, emptyList) is false.
      return Objects.equals(this.dependentVms, dependentVmSpec.dependentVms);
   }

   @Override
   public int hashCode() {
      return Objects.hash(dependentVms);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("DependentVmSpec {");

      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "dependentVms = ", dependentVms), false));
      sb.append("\n}");
      return sb.toString();
   }
}
