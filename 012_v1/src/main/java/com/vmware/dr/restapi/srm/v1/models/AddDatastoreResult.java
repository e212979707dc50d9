/*
 * Reports one datastore that could not be made a placeholder datastore, together with the error
 * text explaining why. It is a plain holder with getters and setters but no fluent methods.
 * equals, hashCode and toString cover both fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
 * Details about a datastore and an error message why the datastore cannot be set as placeholder datastore.
 */
@Schema(
   description = "Details about a datastore and an error message why the datastore cannot be set as placeholder datastore.")
public class AddDatastoreResult implements DrData {
   @NotBlank
   @MoRef(types = "Datastore")
   private String datastoreId;
   /**
    * Optional, because no constraint is declared, so a result may carry a datastore ID with a null
    * message.
    */
   private String errorMsg;


   /**
    * The ID of the datastore that could not be used as a placeholder datastore.
    * @return datastoreId
   **/
   @Schema(required = true,
      description = "The ID of the datastore that could not be used as a placeholder datastore.")
   public String getDatastoreId() {
      return datastoreId;
   }


   public void setDatastoreId(String datastoreId) {
      this.datastoreId = datastoreId;
   }


   /**
    * The error for this datastore.
    * @return errorMsg
   **/
   @Schema(
      description = "The error for this datastore.")
   public String getErrorMsg() {
      return errorMsg;
   }


   public void setErrorMsg(String errorMsg) {
      this.errorMsg = errorMsg;
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      AddDatastoreResult that = (AddDatastoreResult)o;
      // Both fields take part, so two results for the same datastore but with different messages
      // are not equal.
      return Objects.equals(datastoreId, that.datastoreId) && Objects.equals(errorMsg, that.errorMsg);
   }


   @Override
   public int hashCode() {
      return Objects.hash(datastoreId, errorMsg);
   }


   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("AddDatastoreResult {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastoreId = ", datastoreId), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("errorMsg = ", errorMsg), false));
      sb.append("\n}");
      return sb.toString();
   }
}
