/*
 * Request body listing datastores to add to an existing array-based replication group. The list
 * has no validation constraint here, so null or empty passes this class. It is built with setters
 * or the chaining and add methods, and equals, hashCode and toString cover only the list.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A list of datastores to be added to an existing Array-Based Replication protection group.
 */
@Schema(description = "A list of datastores to be added to an existing " +
                      "Array-Based Replication protection group.")
public class AddDatastoreGroupSpec implements DrData {

   /**
    * Starts null; each element is declared as a Datastore reference, but the list itself is not
    * marked required.
    */
   private List<@MoRef(types = "Datastore") String> datastores = null;

   /**
    * A list of datastore group references. Datastore group is a set of
    * replicated datastores.<ul><li>Virtual machines located on these
    * datastores can be protected. Virtual machine location is defined by its
    * home directory (the directory that holds the .vmx file).</li><li>Any given
    * replicated datastore can be part of only one protection group.</li><li>
    * Datastores backed by storage devices combined in a consistency group must
    * be added to the same protection group.</li></ul>
    * @return list of datastores
    */
   @Schema(description = "A list of datastore group references. Datastore group " +
         "is a set of replicated datastores.<ul>" +
         "<li>Virtual machines located on these datastores can be protected." +
         " Virtual machine location is defined by its home directory (the directory " +
         "that holds the .vmx file).</li>" +
         "<li>Any given replicated datastore can be part of only one protection group." +
         "</li><li>Datastores backed by storage devices combined in a consistency group must be added " +
         "to the same protection group.</li></ul>")
   public List<String> getDatastores() {
      return datastores;
   }

   /**
    * Model fluent interface
    * @param datastores datastore list
    * @return current object
    */
   public AddDatastoreGroupSpec datastores(List<String> datastores) {
      // Goes through the setter so chained and plain assignment behave the same.
      setDatastores(datastores);
      return this;
   }

   /**
    * Model fluent interface
    * @param datastoresItem the datastore item
    * @return current object
    */
   public AddDatastoreGroupSpec addDatastoresItem(String datastoresItem) {
      // Creates the list lazily on the first add, so a null list becomes a one-element list
      // instead of failing.
      if (this.datastores == null) {
         this.datastores = new ArrayList<String>();
      }
      // Adds to whatever list object is held, including one passed to setDatastores, so the
      // caller's list changes too.
      this.datastores.add(datastoresItem);
      return this;
   }

   /**
    * Sets the datastore list.
    * @param datastores datastore list
    */
   public void setDatastores(List<String> datastores) {
      // Keeps the reference without copying; passing null clears the list until the next add.
      this.datastores = datastores;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) { return true; }
      // The getClass check makes subclass instances unequal to this class even with the same list.
      if (o == null || getClass() != o.getClass()) { return false; }
      AddDatastoreGroupSpec addDatastoreGroupData = (AddDatastoreGroupSpec)o;
      // Null-safe and order-sensitive: lists [a, b] and [b, a] are not equal.
      return
         Objects.equals(datastores, addDatastoreGroupData.datastores);
   }

   @Override
   public int hashCode() {
      return Objects.hash(datastores);
   }

   @Override
   public String toString() {
      java.lang.StringBuilder sb = new java.lang.StringBuilder();
      sb.append("AddDatastoreGroupSpec {");
      // The field is printed on an indented line, then the closing brace on its own line.
      sb.append(
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastores = ", datastores), false));
      sb.append("\n}");
      return sb.toString();
   }
}
