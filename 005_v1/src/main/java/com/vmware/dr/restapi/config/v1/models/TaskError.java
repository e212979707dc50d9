/*
 * The error of a failed task, made from the task's exception: its message and, where the
 * exception has a cause, the cause's message as details (empty when there is none).
 * VmodlTranslator builds it for configuration tasks and for the locally managed tasks alike.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/** Detailed information about the error if the task status is ERROR. **/
@Schema(description = "Detailed information about the error if the task status is ERROR.",
      nullable = true)
public class TaskError implements DrData {

   private final String message;

   private final String details;

   public TaskError(Exception exception) {
      message = exception.getLocalizedMessage();
      details = exception.getCause() != null ? exception.getCause().getLocalizedMessage() : "";
   }

   @Schema(description = "The error message.")
   public String getMessage() {
      return message;
   }

   @Schema(description = "The error details.", nullable = true)
   public String getDetails() {
      return details;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      TaskError that = (TaskError) o;
      return Objects.equals(this.message, that.message) && Objects.equals(this.details, that.details);
   }

   @Override
   public int hashCode() {
      return Objects.hash(message, details);
   }

   @Override
   public String toString() {
      return "TaskError {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("message = ", message), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("details = ", details), false)
            + "\n}";
   }
}
