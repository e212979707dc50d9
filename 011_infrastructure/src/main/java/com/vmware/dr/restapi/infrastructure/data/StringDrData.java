/*
 * Holds one nullable string as a DrData, set at construction or later through setValue. The
 * no-argument constructor leaves it null.
 */
package com.vmware.dr.restapi.infrastructure.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Used when we want to return single string value.
 *
 */
@Schema(description = "Contains string representation of a data.")
public class StringDrData implements DrData {

   private String _value;

   @Schema(description = "The string representation of a data.")
   public String getValue() {
      return _value;
   }

   public void setValue(String value) {
      _value = value;
   }

   public StringDrData() {}

   public StringDrData(String value) {
      _value = value;
   }

   @Override
   public String toString() {
      // Prints the value indented on its own line between braces, in the same layout as
      // BooleanDrData.
      return "StringDrData {"
         + ( StringUtils.indent(
            ("\n" + StringUtils.toStringMemberObject("_value = ", _value)),
         false) ) + "\n"
      + "}";
   }
}
