package com.vmware.dr.ui.tools.utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Helpers for the toString methods of the data classes: one "name = value" line per member,
 * nested values indented.
 */
public final class StringUtils {
   /** The indentation added to each line by {@link #indent(String, boolean)}. */
   private static final String INDENT = "   ";

   private StringUtils() {
   }

   /**
    * Indents every line of the text that follows a line break.
    *
    * @param indentFirstLine whether the first line is indented too.
    */
   public static String indent(String text, boolean indentFirstLine) {
      if (text == null) {
         return null;
      }
      final String indented = text.replace("\n", "\n" + INDENT);
      return indentFirstLine ? INDENT + indented : indented;
   }

   /**
    * @return the label followed by the value's text; an array or a collection gives its items
    *         between brackets, each on its own indented line.
    */
   public static String toStringMemberObject(String label, Object value) {
      return label + valueToString(value);
   }

   /**
    * @return "name {" followed by one indented "member = value" line per entry, comma separated,
    *         and a closing brace on its own line.
    */
   public static String getToStringValue(String name, Map<String, ?> members) {
      final StringBuilder sb = new StringBuilder(name).append(" {");
      boolean first = true;
      for (Map.Entry<String, ?> member : members.entrySet()) {
         if (!first) {
            sb.append(',');
         }
         first = false;
         sb.append(indent("\n" + toStringMemberObject(member.getKey() + " = ", member.getValue()),
               false));
      }
      return sb.append("\n}").toString();
   }

   /**
    * @return the text without one pair of enclosing double quotes, if it has them.
    */
   public static String trimQuotes(String text) {
      if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
         return text.substring(1, text.length() - 1);
      }
      return text;
   }

   private static String valueToString(Object value) {
      final List<Object> items;
      if (value instanceof Object[]) {
         items = java.util.Arrays.asList((Object[]) value);
      } else if (value != null && value.getClass().isArray()) {
         items = new ArrayList<>();
         final int length = java.lang.reflect.Array.getLength(value);
         for (int i = 0; i < length; i++) {
            items.add(java.lang.reflect.Array.get(value, i));
         }
      } else if (value instanceof Collection) {
         items = new ArrayList<>((Collection<?>) value);
      } else {
         return String.valueOf(value);
      }
      if (items.isEmpty()) {
         return "[]";
      }
      final StringBuilder sb = new StringBuilder("[");
      boolean first = true;
      for (Object item : items) {
         if (!first) {
            sb.append(',');
         }
         first = false;
         sb.append(indent("\n" + valueToString(item), false));
      }
      return sb.append("\n]").toString();
   }
}
