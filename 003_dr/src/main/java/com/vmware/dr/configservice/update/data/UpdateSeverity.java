package com.vmware.dr.configservice.update.data;

import com.vmware.vim.vmomi.core.util.StringUtil;

public enum UpdateSeverity {

   MODERATE, IMPORTANT, CRITICAL;

   /**
    * Convert a String value to UpdateSeverity enum. Case ignored.
    * Returns null if there's no corresponding value.
    */
   public static UpdateSeverity fromString(String val) {
      // Case-insensitive match, e.g. "critical" gives CRITICAL. Null or an unknown string gives
      // null, not an exception.
      for (UpdateSeverity s : values()) {
         if (s.name().equalsIgnoreCase(val)) {
            return s;
         }
      }
      return null;
   }

   /**
    * Returns a wrapped block, not the bare name. Use name() for keys and wire values.
    */
   @Override
   public String toString() {
      return "UpdateSeverity {"
            + StringUtil.indent("\nname=" + super.toString(), false)
            + "\n}";
   }

}
