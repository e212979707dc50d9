/*
 * A task error model that adds no fields to the inherited Error model and also marks itself as
 * DrData. It only redefines equality, hashing and text output.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/** Detailed information about the error if the task status is ERROR. **/
@Schema(
      description = "Detailed information about the error if the task status is ERROR."
      , nullable = true
)
public class TaskError extends com.vmware.dr.restapi.config.v2.models.Error  implements DrData  {

   /**
    * {@inheritDoc}
    **/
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
    
   /**
    * {@inheritDoc}
    **/
   @Override
   public int hashCode() {
       // Objects.hash wraps the inherited hash in a one-element array, so the result is 31 +
       // super.hashCode(); for example, an inherited hash of 10 gives 41.
       return Objects.hash(super.hashCode());
   }
    
    /**
     * {@inheritDoc}
     **/
    @Override
    public String toString()  {
         return "TaskError {" + StringUtils.indent("\nsuper = "  + super.toString(), false) + "\n}"; 
    }
}
