/*
 * Carries task error details by inheriting everything from Error and adding no fields of its own.
 * Equality, hashing and text output are defined here in terms of the exact class and the parent's
 * hash and text.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
* Detailed information about the error if the task status is ERROR.
 */
@Schema(
   description = "Detailed information about the error if the task status is " +
         "ERROR.",
   nullable = true
)
public class TaskError extends Error implements DrData {

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      return super.equals(o);
   }

   @Override
   public int hashCode() {
      // Wrapping the parent hash in Objects.hash gives 31 + super.hashCode(), a shifted but
      // consistent value; for example, a parent hash of 5 becomes 36.
      return Objects.hash(super.hashCode());
   }

   @Override
   public String toString() {
      return "TaskError {" + StringUtils.indent("\nsuper = " + super.toString(), false) + "\n}";
   }


}
