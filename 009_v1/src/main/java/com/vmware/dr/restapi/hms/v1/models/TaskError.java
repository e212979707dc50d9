/*
 * Marks Error as DrData for task failures and declares no fields of its own; hashCode wraps the
 * Error hash once through Objects.hash, and toString nests the Error text under a super label.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Error information of a task in failed status.
 */
@Schema(
   description = "Detailed information of the error if the task status is ERROR."
)
public class TaskError extends Error implements DrData {
   
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      return super.equals(o);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode());
   }

   @Override
   public String toString()  {
      // The inherited text is indented inside the TaskError braces.
      return "TaskError {" + StringUtils.indent("\nsuper = " + super.toString(), false) + "\n" +
            '}';
   }
}
