/*
 * Whether the appliance has to be reconfigured (after an upgrade) before it serves again, as
 * getReconfigureRequired reports it.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Holds one nullable Boolean flag, reached through a getter, a setter and the chainable value
 * method, which goes through the setter and returns the same instance. equals, hashCode and
 * toString read only that flag, so callers must treat null as a third state distinct from false.
 */
@DrModel
@Schema(description = "Details whether reconfigure operation is required after upgrade.",
      subTypes = ReconfigureRequiredDrResponseEntity.class)
public class ReconfigureRequired extends AbstractDrModel {

   /**
    * Stays null until set, so an unfilled response reports neither true nor false.
    */
   private Boolean value = null;

   public ReconfigureRequired value(Boolean value) {
      setValue(value);
      return this;
   }

   /**
    * True if a reconfigure operation is required.
    *
    * @return value
    **/
   @Schema(description = "True if reconfigure operation is required.")
   public Boolean getValue() {
      return value;
   }

   public void setValue(Boolean value) {
      this.value = value;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Comparing classes rather than using instanceof means a subclass instance never equals a
      // plain one, even with the same flag.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ReconfigureRequired that = (ReconfigureRequired) o;
      return Objects.equals(this.value, that.value);
   }

   @Override
   public int hashCode() {
      return Objects.hash(value);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("ReconfigureRequired {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("value = ", value), false));
      sb.append("\n}");
      return sb.toString();
   }
}
