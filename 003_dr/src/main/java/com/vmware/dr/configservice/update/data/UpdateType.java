package com.vmware.dr.configservice.update.data;

import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * The type of update info returned by Update Manager.
 */
public enum UpdateType {
   FEATURE,
   SECURITY,
   FIX,
   MULTIPLE;

   /**
    * Convert a String value to UpdateType enum. Case ignored. Returns null if
    * there's no corresponding value.
    */
   public static UpdateType fromString(String val) {
      // Case-insensitive scan, e.g. "Fix" gives FIX. Null or unrecognized input gives null.
      for (UpdateType s : values()) {
         if (s.name().equalsIgnoreCase(val)) {
            return s;
         }
      }
      return null;
   }

   /**
    * Not the bare name. Callers building keys or VMODL values use name() instead.
    */
   @Override
   public String toString() {
      return "UpdateType {"
            + StringUtil.indent("\nname=" + super.toString(), false)
            + "\n}";
   }
}
