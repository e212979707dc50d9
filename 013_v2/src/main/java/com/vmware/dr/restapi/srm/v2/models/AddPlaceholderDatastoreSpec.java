/*
 * Request body listing datastores to add as placeholder datastores. The @NotEmpty rule sits on the
 * getter rather than the field, so validation reads the list through getDatastores. The list is
 * set whole or grown one item at a time.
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

/**
 * A list of datastores to be added as placeholder datastores.
 */
@Schema(description = "A list of datastores to be added as " +
                      "placeholder datastores.")
public class AddPlaceholderDatastoreSpec implements DrData {

   private List<@MoRef(types = "Datastore") String> datastores = null;

   /**
    * Datastores to be added as placeholder datastores.
    * @return list of datastores
    */
   @Schema(description = "Datastores to be added as placeholder datastores.")
   @NotEmpty
   public List<String> getDatastores() {
      return datastores;
   }

   /**
    * Model fluent interface
    * @param datastores datastore list
    * @return the current object
    */
   public AddPlaceholderDatastoreSpec datastores(List<String> datastores) {
      setDatastores(datastores);
      return this;
   }

   /**
    * Model fluent interface
    * @param datastoreItem the datastore item
    * @return the current object
    */
   public AddPlaceholderDatastoreSpec addDatastoreRefsItem(String datastoreItem) {
      // Named addDatastoreRefsItem, yet it grows the same datastores list; the list is created on
      // the first call.
      if (this.datastores == null) {
         this.datastores = new ArrayList<String>();
      }
      // Appends to the held list object, so a list passed to setDatastores is changed as well.
      this.datastores.add(datastoreItem);
      return this;
   }

   /**
    * Sets the datastore list.
    * @param datastores datastore list
    */
   public void setDatastores(List<String> datastores) {
      // Stores the reference as given, without copying.
      this.datastores = datastores;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) { return true; }
      // getClass equality keeps subclass instances from comparing equal to this class.
      if (o == null || getClass() != o.getClass()) { return false; }
      AddPlaceholderDatastoreSpec addPlaceholderDatastoreSpec = (AddPlaceholderDatastoreSpec)o;
      // Order-sensitive, null-safe list comparison.
      return Objects.equals(datastores, addPlaceholderDatastoreSpec.datastores);
   }

   @Override
   public int hashCode() {
      return Objects.hash(datastores);
   }

   @Override
   public String toString() {
      java.lang.StringBuilder sb = new java.lang.StringBuilder();
      sb.append("AddPlaceholderDatastoreSpec {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastores = ", datastores), false));
      sb.append("\n}");
      return sb.toString();
   }
}
