/*
 * Wraps one PriorityGroup as a mutable REST model, with a chaining setter, a plain setter, and
 * equality, hashing and toString over that single field; PriorityGroupDataDrResponseEntity is
 * listed as its schema subtype.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

@DrModel
@Schema(description = "Recovery priority group. Used to translate server priority values to client priorities.\n"
                    + "The recovery priority for this VM. P1 is the highest and P5 is the lowest priority.",
        subTypes = PriorityGroupDataDrResponseEntity.class)
public class PriorityGroupData extends AbstractDrModel {
  
  /**
   * Starts as null although the getter is marked NotNull and required, so an instance fails a Bean
   * Validation check until priority or setPriority has set it.
   */
  private PriorityGroup priority = null;
  public PriorityGroupData priority(PriorityGroup priority) {
    this.priority = priority;
    return this;
  }

   /**
   * The recovery priority for this VM. P1 is the highest and P5 is the lowest priority.
   * @return priority
  **/
  @NotNull
  @Schema(required=true, description = "The recovery priority for this VM. P1 is the highest and P5 is the lowest priority.")
  public PriorityGroup getPriority() {
    return priority;
  }

  public void setPriority(PriorityGroup priority) {
    this.priority = priority;
  }



  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PriorityGroupData that = (PriorityGroupData) o;
    // Enum constants are singletons, so == compares them fully and also treats two null priorities
    // as equal. getClass must match exactly, so the response entity subtype never equals this
    // class.
    return priority == that.priority;
  }

  @Override
  public int hashCode() {
    return Objects.hash(priority);
  }


  @Override
  public String toString() {
    return "PriorityGroupData {"
        + StringUtils.indent("\n" + StringUtils.toStringMemberObject("priority = ", this.priority),
                             false) + "\n"
        + "}";
  }
}
