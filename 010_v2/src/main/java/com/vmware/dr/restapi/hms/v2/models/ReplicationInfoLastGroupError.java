/*
 * Models the fault reported for a replication group as a DrData error type that declares no fields
 * of its own, so equality, hashing and text output work only from inherited state.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "The faults from the underlying replication.", nullable = true)
public class ReplicationInfoLastGroupError extends Error  implements DrData  {

   public ReplicationInfoLastGroupError() {
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || this.getClass() != o.getClass()) {
         return false;
      }
      return super.equals(o);
   }

   @Override
   public int hashCode() {
      // Objects.hash over a single value yields 31 plus that value's hash, so a superclass hash of
      // 7 gives 38.
      return Objects.hash(super.hashCode());
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("ReplicationInfoLastGroupError {");
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }


}
