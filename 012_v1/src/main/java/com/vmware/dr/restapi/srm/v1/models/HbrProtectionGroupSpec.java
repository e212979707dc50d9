/*
 * Carries the list of virtual machine references used to create or modify a host-based replication
 * protection group. The list can be supplied whole or built up one item at a time. The same list
 * drives equality, hashing and the string form.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotNull;

/**
 * Host-based replication details for creation or modification of the
 * protection group.
 */
@Schema(description = "Host-based replication details for creation or "
    + "modification of the protection group.")
public class HbrProtectionGroupSpec implements DrData {
   /**
    * NotNull applies to the list and MoRef to each element, so a validator rejects a missing list
    * and checks every entry as a VirtualMachine reference; the field stays null until set.
    */
   private @NotNull List<@MoRef(types = "VirtualMachine") String> vms = null;

   public HbrProtectionGroupSpec vms(List<String> vms) {
      // Stores the caller's list itself, so later changes made through either reference are
      // visible through both.
      this.vms = vms;
      return this;
   }

   public HbrProtectionGroupSpec addVmsItem(String vmsItem) {
      // The ArrayList is created lazily on the first add, so new
      // HbrProtectionGroupSpec().addVmsItem(a).addVmsItem(b) yields [a, b]. If the list was set
      // from outside, new items are appended to that same list.
      if (this.vms == null) {
         this.vms = new ArrayList<>();
      }
      this.vms.add(vmsItem);
      return this;
   }

   @Schema(description = "The list of VMs to protect with this protection group.",
       required = true)
   public List<String> getVms() {
      return vms;
   }

   public void setVms(List<String> vms) {
      this.vms = vms;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      HbrProtectionGroupSpec hbrProtectionGroupSpec = (HbrProtectionGroupSpec) o;
      // A null list and an empty list are not equal here, and order matters because List.equals
      // compares element by element.
      return Objects.equals(this.vms, hbrProtectionGroupSpec.vms);
   }

   @Override
   public int hashCode() {
      return Objects.hash(vms);
   }

   @Override
   public String toString() {

      final StringBuilder sb = new StringBuilder("HbrProtectionGroupSpec {");
      sb.append(StringUtils.indent("\n"
          + StringUtils.toStringMemberObject("vms = ", vms), false));
      sb.append("\n}");
      return sb.toString();
   }
}
