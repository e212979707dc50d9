/*
 * vCenter stores '%', '/' and '\' in entity names as %25, %2f and %5c; names read from it are
 * unescaped here before they are shown.
 */
package com.vmware.dr.utils;

public class MixedUtil {

   public static String unescapeVimEntityNameSpecialChars(String name) {
      if (name == null) {
         return null;
      }
      // %25 last, so an escaped "%2f" typed by a user comes back as "%2f".
      return name.replaceAll("(?i)%2f", "/").replaceAll("(?i)%5c", "\\\\").replace("%25", "%");
   }
}
