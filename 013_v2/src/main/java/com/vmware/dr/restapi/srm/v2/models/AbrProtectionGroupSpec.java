/*
 * Request body naming a replicated array pair and the datastores to protect with array-based
 * replication. Callers build it through setters or the chaining methods, which route through those
 * setters and return this. Bean validation requires both values, and equals, hashCode and toString
 * all cover the same two fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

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
 * Array-based replication details for creation or modification of a protection group.<p><code>replicatedArrayPair</code> is the replicated array pair that holds underlying storage devices.
 */
@Schema(description = "Array-based replication details for creation or modification of " +
      "a protection group.<p><code>replicatedArrayPair</code> is the replicated " +
      "array pair that holds underlying storage devices.",
      nullable = true)
public class AbrProtectionGroupSpec implements DrData {

   @NotNull
   @MoRef(types = "DrStorageReplicatedArrayPair")
   private String replicatedArrayPair = null;
   @NotEmpty
   private List<@MoRef(types = "Datastore") String> datastores = null;

   /**
    * ID of the replicated array pair.
    * @return replicated array pair id
    */
   @Schema(required = true, description = "ID of the replicated array pair.")
   public String getReplicatedArrayPair() {
      return replicatedArrayPair;
   }

   /**
    * Model fluent interface
    * @param replicatedArrayPair the replicated array pair
    * @return current object
    */
   public AbrProtectionGroupSpec replicatedArrayPair(String replicatedArrayPair) {
      // Delegating to the setter keeps chained and plain assignment identical, so any change to
      // the setter applies to both.
      setReplicatedArrayPair(replicatedArrayPair);
      return this;
   }

   /**
    * Sets the replicated array pair.
    * @param replicatedArrayPair the replicated array pair
    */
   public void setReplicatedArrayPair(String replicatedArrayPair) {
      this.replicatedArrayPair = replicatedArrayPair;
   }

   /**
    * List of replicated datastores to add to the protection group.<ul><li>
    * Virtual machines located on these datastores can be protected. Virtual machine
    * location is defined by its home directory (the directory holding the .vmx file).
    * </li><li>Any given replicated datastore can be part of only one protection
    * group.</li><li>Datastores backed by storage devices combined in a consistency
    * group must be added the same protection group.</li></ul>
    * @return list of datastores
    */
   @Schema(required = true, description = "List of replicated datastores to add to the protection group.<ul>" +
         "<li>Virtual machines located on these datastores can be protected. Virtual machine " +
         "location is defined by its home directory (the directory holding the .vmx file).</li>" +
         "<li>Any given replicated datastore can be part of only one protection group.</li>" +
         "<li>Datastores backed by storage devices combined in a consistency group must be added " +
         "the same protection group.</li></ul>")
   public List<String> getDatastores() {
      return datastores;
   }

   /**
    * Model fluent interface
    * @param datastores datastore list
    * @return current object
    */
   public AbrProtectionGroupSpec datastores(List<String> datastores) {
      setDatastores(datastores);
      return this;
   }

   /**
    * Model fluent interface
    * @param datastoresItem the datastore item
    * @return current object
    */
   public AbrProtectionGroupSpec addDatastoresItem(String datastoresItem) {
      // The list is created on the first add, so a spec built only through this method never holds
      // null; two calls leave a two-element list in call order.
      if (this.datastores == null) {
         this.datastores = new ArrayList<String>();
      }
      // If the list came from setDatastores, this adds to that same list object, which the caller
      // also sees, and it fails if that list does not support add.
      this.datastores.add(datastoresItem);
      return this;
   }

   /**
    * Sets the datastore list.
    * @param datastores datastore list
    */
   public void setDatastores(List<String> datastores) {
      // Stores the reference as given, with no copy; null is accepted and makes the next add start
      // a new list.
      this.datastores = datastores;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) { return true; }
      // Comparing getClass rather than using instanceof means an instance of any subclass is never
      // equal to a plain spec.
      if (o == null || getClass() != o.getClass()) { return false; }
      AbrProtectionGroupSpec abrProtectionGroupSpec = (AbrProtectionGroupSpec)o;
      // Objects.equals handles null fields; list equality goes element by element in order, so the
      // same datastores in a different order compare unequal.
      return
         Objects.equals(replicatedArrayPair, abrProtectionGroupSpec.replicatedArrayPair) &&
         Objects.equals(datastores, abrProtectionGroupSpec.datastores);
   }

   @Override
   public int hashCode() {
     // Hashes the same two fields equals compares, so equal specs get equal hash codes.
     return Objects.hash(replicatedArrayPair, datastores);
   }

   @Override
   public String toString() {
     java.lang.StringBuilder sb = new java.lang.StringBuilder();
     sb.append("AbrProtectionGroupSpec {");
     // Each field goes on its own indented line after a newline, separated by commas, with the
     // closing brace on a final line.
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicatedArrayPair = ", replicatedArrayPair), false));
     sb.append(",");
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastores = ", datastores), false));
     sb.append("\n}");
     return sb.toString();
   }
}
