/*
 * Wraps a single nullable Boolean as a DrData. The no-argument constructor leaves the value null
 * until setValue is called.
 */
package com.vmware.dr.restapi.infrastructure.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

public class BooleanDrData implements DrData {

   private Boolean _value;

   public Boolean getValue() {
      return _value;
   }

   public void setValue(Boolean value) {
      _value = value;
   }

   public BooleanDrData() {}

   public BooleanDrData(Boolean value) {
      _value = value;
   }

   @Override
   public String toString() {
      // Prints the value indented on its own line between braces.
      return "BooleanDrData {"
         + ( StringUtils.indent(
            ("\n" + StringUtils.toStringMemberObject("_value = ", _value)),
         false) ) + "\n"
      + "}";
   }
}
