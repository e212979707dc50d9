/*
 * Holds the list of datastore references to add to an existing array-based replication protection
 * group. The list can be set whole with datastores or setDatastores, or built one element at a
 * time with addDatastoresItem. equals, hashCode and toString are all derived from that single
 * list.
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
 * A list of datastores to be added to an existing Array-Based Replication
 * protection group.
 */
@Schema(description = "A list of datastores to be added to an existing " +
                      "Array-Based Replication protection group.")
public class AddDatastoreGroupSpec implements DrData {
   /**
    * No validation constraint is declared on this list, so Bean Validation accepts both null and
    * an empty list. Each element carries a MoRef tag for the Datastore type.
    */
   private List<@MoRef(types = "Datastore") String> datastores = null;


   /**
    * Keeps the given list reference rather than a copy, and returns this for chaining.
    */
   public AddDatastoreGroupSpec datastores(List<String> datastores) {
      this.datastores = datastores;
      return this;
   }


   public AddDatastoreGroupSpec addDatastoresItem(String datastoresItem) {
      // Creates the list lazily, so the first add on a new spec does not fail on the null field.
      // Passing "ds-1" twice yields a two-element list, because duplicates are not filtered.
      if (this.datastores == null) {
         this.datastores = new ArrayList<String>();
      }
      this.datastores.add(datastoresItem);
      return this;
   }


   /**
     * A list of datastore group references. Datastore group is a set of
     * replicated datastores.
     *
     * <ul>
     *   <li>Virtual machines located on these datastores can be
     *   protected. Virtual machine location is defined by its home
     *   directory (the directory that holds the .vmx file). </li>
     *   <li>Any given replicated datastore can be part of only one
     *   protection group. </li>
     *   <li>Datastores backed by storage devices combined in a consistency
     *   group must be added to the same protection group. </li>
     * </ul>
    * @return datastores
   **/
   @Schema(
      description = "A list of datastore group references. Datastore group " +
                     "is a set of replicated datastores. " +
                     "<ul> " +
                     "<li> Virtual machines located on these datastores can be " +
                     "protected. Virtual machine location is defined by its " +
                     "home directory (the directory that holds the .vmx file). " +
                     "<li> Any given replicated datastore can be part of " +
                     "only one protection group. <li> Datastores backed by " +
                     "storage devices combined in a consistency group must " +
                     "be added to the same protection group. " +
                     "</ul>")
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
      // Requires an exact class match, so a subclass instance never compares equal to this type.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      AddDatastoreGroupSpec addDatastoreGroupSpec = (AddDatastoreGroupSpec)o;
      return Objects.equals(this.datastores, addDatastoreGroupSpec.datastores);
   }


   @Override
   public int hashCode() {
      // With a null list, Objects.hash wraps it in a one-element array whose hash is 31*1+0 = 31.
      // So every spec without a list hashes to 31, matching equals, which treats them as equal.
      return Objects.hash(datastores);
   }


   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("AddDatastoreGroupSpec {");
      // The only member goes on its own line through the leading newline and StringUtils.indent.
      // It has no trailing comma because it is the last member.
      sb.append(StringUtils.indent(
         "\n" + StringUtils.toStringMemberObject("datastores = ", datastores), false));
      sb.append("\n}");
      return sb.toString();
   }
}
