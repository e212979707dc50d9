/*
 * Describes an error returned to a client: an error code, a message and the ID of the operation,
 * all nullable and exposed through getters annotated for the OpenAPI schema. opId can also be set
 * fluently, and equality, hashing and printing all use the same three fields.
 */
package com.vmware.dr.restapi.infrastructure.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

@Schema(description = "The error of the response.")
public class DrResponseError implements DrData {

   private String errorCode;

   /**
    * Gets the error code.
    * @return the error code
    **/
   @Schema(description = "The code of the error.")
   public String getErrorCode() {
      return errorCode;
   }

   public void setErrorCode(String code) {
      this.errorCode = code;
   }

   private String message = null;

   /**
    * Gets the message.
    * @return the message
    **/
   @Schema(description = "The message of the error.")
   public String getMessage() {
      return message;
   }

   public void setMessage(String msg) {
      this.message = msg;
   }

   private UUID opId = null;

   /**
    * Fluent alternative to setOpId that returns this, so the ID can be set inside a chained
    * expression such as new DrResponseError().opId(id).
    */
   public DrResponseError opId(UUID opId) {
      this.opId = opId;
      return this;
   }

   /**
    * Gets the operation id.
    * @return the operation id.
    */
   @Schema(description = "The ID of the operation.")
   public UUID getOpId() {
      return opId;
   }

   public void setOpId(UUID opId) {
      this.opId = opId;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // Requires the exact same class, so a subclass instance never equals a DrResponseError even
      // when its fields are equal.
      if ((o == null) || (getClass() != o.getClass())) {
         return false;
      }
      DrResponseError responseError = (DrResponseError) o;
      return Objects.equals(this.opId, responseError.opId) &&
             Objects.equals(this.message, responseError.message) &&
             Objects.equals(this.errorCode, responseError.errorCode);
   }

   @Override
   public int hashCode() {
      // Uses the same three fields as equals, so equal errors hash alike. Objects.hash tolerates
      // null fields.
      return Objects.hash(opId, errorCode, message);
   }

   @Override
   public String toString() {
      // Each field is printed indented on its own line, separated by commas, in the order
      // errorCode, message, opId.
      return "DrResponseError {"
            + ( StringUtils.indent(
                  ("\n" + StringUtils.toStringMemberObject("errorCode = ", errorCode)),
               false) ) + ","
            + ( StringUtils.indent(
                  ("\n" + StringUtils.toStringMemberObject("message = ", message)),
               false) ) + ","
            + ( StringUtils.indent(
                  ("\n" + StringUtils.toStringMemberObject("opId = ", opId)),
               false) ) + "\n"
            + "}";
   }
}
