/*
 * Carries the array-based replication part of a protection group create or modify request: one
 * replicated array pair reference and a list of datastore references. Fluent methods return this
 * so calls can be chained, and they write the same fields as the plain setters. Bean Validation
 * annotations require the pair and a non-empty list, but they are checked only when a validator
 * runs on the object. equals, hashCode and toString all read both fields, so they stay consistent
 * with each other.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * Array-based replication details for creation or modification of a protection
 * group. <code>replicatedArrayPair</code> is the replicated array pair that
 * holds underlying storage devices.
 */
@Schema(
   description = "Array-based replication details for creation or modification of " +
                 "a protection group. <code>replicatedArrayPair</code> is " +
                 "the replicated array pair that holds underlying storage devices.")
public class AbrProtectionGroupSpec implements DrData {
   @NotNull
   @MoRef(types = "DrStorageReplicatedArrayPair")
   private String replicatedArrayPair = null;

   @NotEmpty
   private List<@MoRef(types = "Datastore") String> datastores = null;


   public AbrProtectionGroupSpec replicatedArrayPair(String replicatedArrayPair) {
      this.replicatedArrayPair = replicatedArrayPair;
      return this;
   }


   /**
    * ID of the replicated array pair
    * @return replicatedArrayPair
   **/
   @Schema(required = true,
      description = "ID of the replicated array pair")
   public String getReplicatedArrayPair() {
      return replicatedArrayPair;
   }


   public void setReplicatedArrayPair(String replicatedArrayPair) {
      this.replicatedArrayPair = replicatedArrayPair;
   }


   /**
    * Stores the caller's list reference without copying it, so later changes to that list show up
    * in this spec and in its equals and hashCode.
    */
   public AbrProtectionGroupSpec datastores(List<String> datastores) {
      this.datastores = datastores;
      return this;
   }


   public AbrProtectionGroupSpec addDatastoresItem(String datastoresItem) {
      // Creates the list on first use, so adding to a fresh spec works even though the field
      // starts null. Calling this with d1 and then d1 again gives [d1, d1], because duplicates are
      // kept.
      if (this.datastores == null) {
         this.datastores = new ArrayList<String>();
      }
      this.datastores.add(datastoresItem);
      return this;
   }


   /**
    * A list of replicated datastores to be added to the protection group.
    *
    * <p>
    * <li> Virtual machines located on these datastores can be protected.
    * Virtual machine location is defined by its home directory (the
    * directory holding the .vmx file).</li>
    * <li> Any given replicated datastore can be part of only one
    * protection group.</li>
    * <li> Datastores backed by storage devices combined in a consistency
    * group must be added to the same protection group.</li>
    *
    *
    * @return datastores
   **/
   @Schema(required = true,
      description = "A list of replicated datastores to be added to the protection group." +
                     "<p> <li> Virtual machines located on these datastores can be " +
                    "protected. Virtual machine location is defined by its home " +
                    "directory (the directory holding the .vmx file). <li> Any " +
                    "given replicated datastore can be part of only one protection " +
                    "group. <li> Datastores backed by storage devices combined in " +
                    "a consistency group must be added to the same protection group.")
   public List<String> getDatastores() {
      return datastores;
   }


   public void setDatastores(List<String> datastores) {
      this.datastores = datastores;
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Compares exact runtime classes rather than using instanceof, so an instance of a subclass
      // never equals an AbrProtectionGroupSpec with the same fields.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      AbrProtectionGroupSpec abrProtectionGroupSpec = (AbrProtectionGroupSpec)o;
      return Objects.equals(this.replicatedArrayPair, abrProtectionGroupSpec.replicatedArrayPair) &&
             Objects.equals(this.datastores, abrProtectionGroupSpec.datastores);
   }


   @Override
   public int hashCode() {
      return Objects.hash(replicatedArrayPair, datastores);
   }


   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("AbrProtectionGroupSpec {");
      // Each member starts with a newline and goes through StringUtils.indent, giving one member
      // per line. Every member except the last is followed by a comma.
      sb.append(StringUtils.indent(
         "\n" + StringUtils.toStringMemberObject("replicatedArrayPair = ", replicatedArrayPair), false)).append(",");
      sb.append(StringUtils.indent(
         "\n" + StringUtils.toStringMemberObject("datastores = ", datastores), false));
      sb.append("\n}");
      return sb.toString();
   }
}
