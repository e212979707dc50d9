/*
 * Wraps the list of datastore references that a request asks to register as placeholder
 * datastores. The list is filled through datastores, setDatastores or addDatastoreRefsItem. The
 * @NotEmpty constraint on the getter is what a validator checks.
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

/**
 * A list of datastores to be added as placeholder datastores.
 */
@Schema(description = "A list of datastores to be added as placeholder datastores.")
public class AddPlaceholderDatastoreSpec implements DrData {
   private List<@MoRef(types = "Datastore") String> datastores = null;


   /**
    * Stores the caller's list reference as is, so later changes made through that reference are
    * visible here.
    */
   public AddPlaceholderDatastoreSpec datastores(List<String> datastores) {
      this.datastores = datastores;
      return this;
   }


   /**
    * Appends to the datastores field, creating the list on the first call, so one call with "ds-1"
    * yields a one-element list.
    */
   public AddPlaceholderDatastoreSpec addDatastoreRefsItem(String datastoreItem) {
      if (this.datastores == null) {
         this.datastores = new ArrayList<String>();
      }
      this.datastores.add(datastoreItem);
      return this;
   }


   /**
    * Datastores to be added as placeholder datastores.
   **/
   @Schema(
      description = "Datastores to be added as placeholder datastores.")
   @NotEmpty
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
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      AddPlaceholderDatastoreSpec addPlaceholderDatastoreSpec = (AddPlaceholderDatastoreSpec)o;
      // List.equals compares element by element, so the same datastores in a different order make
      // the specs unequal.
      return Objects.equals(this.datastores, addPlaceholderDatastoreSpec.datastores);
   }


   @Override
   public int hashCode() {
      return Objects.hash(datastores);
   }


   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("AddPlaceholderDatastoreSpec {");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("datastores = ", datastores), false));
      sb.append("\n}");
      return sb.toString();
   }
}
