/*
 * The error of an operation: its message and, where known, the details (the message of its
 * cause). TaskError extends it. Each field has a fluent method and a plain setter. equals,
 * hashCode and toString cover both fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Error details.")
public class Error {

   private String message = null;

   private String details = null;

   public Error message(String message) {
      setMessage(message);
      return this;
   }

   @Schema(description = "The error message.")
   public String getMessage() {
      return message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   public Error details(String details) {
      setDetails(details);
      return this;
   }

   @Schema(description = "The error details.", nullable = true)
   public String getDetails() {
      return details;
   }

   public void setDetails(String details) {
      this.details = details;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      Error error = (Error) o;
      return Objects.equals(this.message, error.message) &&
            Objects.equals(this.details, error.details);
   }

   @Override
   public int hashCode() {
      return Objects.hash(message, details);
   }

   @Override
   public String toString() {
      return "Error {" +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("message = ", message), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("details = ", details), false) + "\n" +
            "}";
   }
}
