/*
 * Replacement of the vendor library's StringUtil, written from this project's callers, which use
 * it to lay out their toString() output.
 */
package com.vmware.vim.vmomi.core.util;

public final class StringUtil {
   private static final String INDENT = "   ";

   private StringUtil() {
   }

   /** Indents every line after the first of the text; the first too if indentFirstLine. */
   public static String indent(String text, boolean indentFirstLine) {
      if (text == null) {
         return null;
      }
      String result = text.replace("\n", "\n" + INDENT);
      return indentFirstLine ? INDENT + result : result;
   }
}
