/*
 * Reports one datastore by ID, together with a flag saying whether it is already set up as a
 * placeholder datastore. Plain getters and setters hold the state, and equals, hashCode and
 * toString all use both fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
 * Details about a datastore and whether it is suitable for a placeholder datastore.
 */
@Schema(description = "Details about a datastore and whether it is suitable for a placeholder datastore.")
public class SuitableDatastoreInfo implements DrData {

   @Schema(description = "The ID of the datastore.", required = true)
   public String getDatastoreId() {
      return datastoreId;
   }

   public void setDatastoreId(final String datastoreId) {
      this.datastoreId = datastoreId;
   }

   /**
    * The ID must not be blank and is marked as a managed-object reference of type Datastore; here
    * the annotations sit on the field rather than on the getter.
    */
   @MoRef(types = {"Datastore"})
   @NotBlank
   private String datastoreId;

   @Schema(description = "Indicates whether this datastore is already configured as a placeholder datastore.")
   public boolean isPlaceholderDatastore() {
      return placeholderDatastore;
   }

   public void setPlaceholderDatastore(final boolean placeholderDatastore) {
      this.placeholderDatastore = placeholderDatastore;
   }

   /**
    * Primitive, so it defaults to false and can never be null; an unset flag reads as not a
    * placeholder.
    */
   private boolean placeholderDatastore;

   @Override
   public boolean equals(final java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if ((o == null) || (this.getClass() != o.getClass())) {
         return false;
      }
      final SuitableDatastoreInfo that = (SuitableDatastoreInfo) o;
      // For example, two entries for the same datastore ID but with different flags are unequal.
      return placeholderDatastore == that.placeholderDatastore &&
             Objects.equals(datastoreId, that.datastoreId);
   }

   @Override
   public int hashCode() {
      return Objects.hash(datastoreId, placeholderDatastore);
   }

   @Override
   public String toString() {
      return "SuitableDatastoreInfo {"
             + StringUtils
                   .indent("\n" + StringUtils.toStringMemberObject("datastoreId = ", datastoreId),
                           false) + "," + StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("placeholderDatastore = ", placeholderDatastore),
            false) + "\n}";
   }
}
