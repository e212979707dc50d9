/*
 * Describes an advanced setting of Boolean type by its default value and whether the Boolean value
 * is supported, with a plain and a fluent setter for each. Both fields are primitives, so an unset
 * one reads as false and there is no null state.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Holds details about a advanced setting of type Boolean.
 *
 *
 */

@Schema(description = "Boolean settings details.")
public class BooleanOptionTypeSetting implements DrData {
   /**
    * Because this is a primitive, a fresh object reports a default of false, and a caller cannot
    * tell an explicit false from a value that was never set.
    */
   private boolean defaultValue;
   private boolean supported;

   public BooleanOptionTypeSetting defaultValue(boolean defaultValue) {
      setDefaultValue(defaultValue);
      return this;
   }

   /**
    * Default value of the advanced setting.
    *
    */
   @Schema(description = "Default value of the advanced setting.")
   public boolean isDefaultValue() {
      return defaultValue;
   }

   public void setDefaultValue(boolean defaultValue) {
      this.defaultValue = defaultValue;
   }

   public BooleanOptionTypeSetting supported(boolean supported) {
      setSupported(supported);
      return this;
   }

   /**
    * Whether the boolean value is supported.
    *
    */
   @Schema(description = "Whether the boolean value is supported.")
   public boolean isSupported() {
      return supported;
   }

   public void setSupported(boolean supported) {
      this.supported = supported;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      BooleanOptionTypeSetting booleanOptionTypeSetting = (BooleanOptionTypeSetting) o;
      // Objects.equals boxes the two booleans before comparing them, which gives the same result
      // as comparing them with ==.
      return Objects.equals(defaultValue, booleanOptionTypeSetting.defaultValue)
            && Objects.equals(supported, booleanOptionTypeSetting.supported
      );
   }

   @Override
   public int hashCode() {
      // Objects.hash boxes both values into an array, so the result depends on both values and on
      // their argument order.
      return Objects.hash(defaultValue, supported);
   }

   @Override
   public String toString() {
      return "BooleanOptionTypeSetting {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("defaultValue = ", defaultValue), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("supported = ", supported), false)
            + "\n}";
   }
}
