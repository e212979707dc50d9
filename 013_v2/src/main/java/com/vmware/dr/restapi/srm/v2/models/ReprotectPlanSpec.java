/*
 * Request body for a reprotect operation that carries a single flag choosing forced cleanup.
 * Because the flag is a primitive boolean, it is false whenever it is not supplied. The fluent
 * forced method calls the setter and returns this for chaining.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Details about a requested reprotect operation on a plan
 */
@Schema(
    description = "Reprotect operations include steps to clean up the original datastores and devices. "
           + "If you are experiencing errors during cleanup steps, you may choose the "
           + "force cleanup option to ignore all errors and return the plan to the Ready state. "
           + "If you use this option, you may need to clean up your storage manually, and "
           + "you should run a Test as soon as possible.")
public class ReprotectPlanSpec implements DrData {

   /**
    * A primitive can never be null, so an absent value leaves this false, which means ordinary
    * cleanup.
    */
   private boolean forced;

   /**
    * Whether to force the cleanup operation. 
    * If true, makes best effort to complete, and could leak resources in the process (e.g. silently failing to delete a test-network, test-VM, etc)
    *
    * @return forced
   **/
   @Schema(description = "Whether to force the cleanup operation. If true, "
              + "makes best effort to complete, and could leak resources in the process"
              + " (e.g. silently failing to delete a test-network, test-VM, etc).")
   public boolean isForced() {
      return forced;
   }
   public void setForced(boolean forced) {
      this.forced = forced;
   }

   /**
    * Chainable form of setForced that returns this instance.
    */
   public ReprotectPlanSpec forced(boolean forced) {
      setForced(forced);
      return this;
   }

    @Override
    public boolean equals(Object o) {
       if (this == o) return true;
       if (o == null || getClass() != o.getClass()) return false;
       ReprotectPlanSpec reprotectPlanSpec = (ReprotectPlanSpec) o;
       // Both booleans are boxed before comparing, which gives the same result as ==.
       return Objects.equals(forced , reprotectPlanSpec.forced);
    }

    @Override
    public int hashCode() {
       // Hashes the single boxed flag, matching what equals compares.
       return Objects.hash(forced);
    }

    @Override
    public String toString() {

       StringBuilder sb = new StringBuilder();
       sb.append("ReprotectPlanSpec {");
       // Only one member is printed, so no comma follows it.
       sb.append(StringUtils.indent("\n" +StringUtils.toStringMemberObject("forced = ",forced),false));
       sb.append("\n}");
       return sb.toString();
    }

}
