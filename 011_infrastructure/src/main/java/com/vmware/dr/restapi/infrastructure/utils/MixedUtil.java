/*
 * Assorted helpers: arrays to lists, null-free collections, the instance fields of a class, the
 * base of a URL, and the escaping vCenter applies to special characters in entity names ('%', '/'
 * and '\' are stored as %25, %2f and %5c).
 */
package com.vmware.dr.restapi.infrastructure.utils;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class MixedUtil {

   private static final String[][] VIM_ESCAPES = {
      // '%' comes first when escaping and last when unescaping, so "%2f" typed by a user survives a
      // round trip.
      { "%", "%25" },
      { "/", "%2f" },
      { "\\", "%5c" }
   };

   private static final char VIM_ILLEGAL_CHAR_REPLACEMENT = '_';

   /**
    * Concatenates the given arrays into a new mutable list; null arrays add nothing, so
    * toList((T[]) null) gives an empty list.
    */
   @SafeVarargs
   public static <T> List<T> toList(T[]... arrays) {
      List<T> result = new ArrayList<>();
      if (arrays == null) {
         return result;
      }
      for (T[] array : arrays) {
         if (array != null) {
            for (T item : array) {
               result.add(item);
            }
         }
      }
      return result;
   }

   /**
    * The item at index, or defaultValue when the array is null or too short.
    */
   public static <T> T getItemIfExists(T[] array, int index, T defaultValue) {
      if (array == null || index < 0 || index >= array.length) {
         return defaultValue;
      }
      return array[index];
   }

   /**
    * The non-null elements of the collection, or null when there are none (a null or empty
    * collection, or one holding only nulls).
    */
   public static <T> Collection<T> toNonNullElements(Collection<T> collection) {
      if (collection == null) {
         return null;
      }
      List<T> result = collection.stream().filter(Objects::nonNull).collect(Collectors.toList());
      return result.isEmpty() ? null : result;
   }

   /**
    * A new list with the non-null elements, or null when there are none.
    */
   public static <T extends DrData> DrDataList<T> removeNullElements(DrDataList<T> list) {
      Collection<T> nonNull = toNonNullElements(list);
      return nonNull == null ? null : new DrDataList<>(nonNull);
   }

   /**
    * The non-static fields declared by the class and all its superclasses, the class's own first.
    */
   public static List<Field> getInstanceFields(Class<?> clazz) {
      List<Field> result = new ArrayList<>();
      for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
         for (Field field : c.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
               result.add(field);
            }
         }
      }
      return result;
   }

   /**
    * Scheme, host and port of the URL, e.g. "https://vc.local:443" for
    * "https://vc.local:443/sdk"; the port is left out when the URL has none.
    */
   public static String getBaseUrl(URI url) {
      if (url == null) {
         return null;
      }
      return url.getScheme() + "://" + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort());
   }

   public static String escapeVimEntityNameSpecialChars(String name) {
      if (name == null) {
         return null;
      }
      String result = name;
      for (String[] escape : VIM_ESCAPES) {
         result = result.replace(escape[0], escape[1]);
      }
      return result;
   }

   public static String unescapeVimEntityNameSpecialChars(String name) {
      if (name == null) {
         return null;
      }
      String result = name;
      for (int i = VIM_ESCAPES.length - 1; i >= 0; i--) {
         result = result.replaceAll("(?i)" + VIM_ESCAPES[i][1], java.util.regex.Matcher.quoteReplacement(VIM_ESCAPES[i][0]));
      }
      return result;
   }

   /**
    * Makes an entity name usable as a datastore path: the name is unescaped and each '%', '/' or
    * '\' in it becomes '_'.
    */
   public static String replaceVimIllegalChars(String name) {
      if (name == null) {
         return null;
      }
      String result = unescapeVimEntityNameSpecialChars(name);
      for (String[] escape : VIM_ESCAPES) {
         result = result.replace(escape[0].charAt(0), VIM_ILLEGAL_CHAR_REPLACEMENT);
      }
      return result;
   }
}
