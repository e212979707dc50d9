/*
 * Result entry pairing a datastore ID with the reason it could not become a placeholder datastore.
 * It is filled only through plain setters, and equals, hashCode and toString all use both fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
 * Details about a datastore and an error message why the datastore cannot be set
 * as placeholder datastore.
 */
@Schema(description = "Details about a datastore and an error message why " +
                      "the datastore cannot be set as placeholder datastore.")
public class AddDatastoreResult implements DrData {

   @NotBlank
   @MoRef(types = "Datastore")
   private String datastoreId;

   /**
    * Carries no constraint, so null is allowed, matching its nullable schema.
    */
   private String errorMsg;

   /**
    * Get datastore ID.
    * @return datastore ID
    */
   @Schema(required = true, description = "The ID of the datastore that could not be used " +
         "as a placeholder datastore.")
   public String getDatastoreId() {
      return datastoreId;
   }

   /**
    * Sets the datastore ID.
    * @param datastoreId the datastore id
    */
   public void setDatastoreId(String datastoreId) {
      this.datastoreId = datastoreId;
   }

   /**
    * Get the error message.
    * @return error message
    */
   @Schema(nullable = true, description = "The error for this datastore.")
   public String getErrorMsg() {
      return errorMsg;
   }

   /**
    * Sets the error message.
    * @param errorMsg the error message for this datastore
    */
   public void setErrorMsg(String errorMsg) {
      this.errorMsg = errorMsg;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) { return true; }
      if (o == null || getClass() != o.getClass()) { return false; }
      // Both fields are compared null-safely, so two results with the same ID but different
      // messages are unequal.
      AddDatastoreResult that = (AddDatastoreResult)o;
      return
         Objects.equals(datastoreId, that.datastoreId) &&
         Objects.equals(errorMsg, that.errorMsg);
   }

   @Override
   public int hashCode() {
      // Uses the same two fields as equals so equal results hash alike.
      return Objects.hash(datastoreId, errorMsg);
   }

   @Override
   public String toString() {
      java.lang.StringBuilder sb = new java.lang.StringBuilder();
      sb.append("AddDatastoreResult {");
      // Each field is printed on its own indented line, separated by a comma.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastoreId = ", datastoreId), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("errorMsg = ", errorMsg), false));
      sb.append("\n}");
      return sb.toString();
   }
}
