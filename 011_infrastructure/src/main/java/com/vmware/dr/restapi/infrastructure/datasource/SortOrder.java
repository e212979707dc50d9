/*
 * Two sort directions that wrap a comparator and map text aliases to a constant. getValue matches
 * aliases case-insensitively, so "DESC" gives Descending and null gives Ascending, while unknown
 * text throws IllegalArgumentException.
 */
package com.vmware.dr.restapi.infrastructure.datasource;

import java.util.Arrays;
import java.util.Comparator;

public enum SortOrder {

   Ascending {
      @Override
      public <T> Comparator<T> apply(Comparator<T> comparator) {
         return (T obj1, T obj2) -> comparator.compare(obj1, obj2);
      }

      @Override
      public String[] getAliases() {
         // A new array is returned on each call, so callers cannot change the aliases.
         return new String[] { "ascending", "asc" };
      }
   },

   Descending {
      @Override
      public <T> Comparator<T> apply(Comparator<T> comparator) {
         // Swapping the arguments reverses the order without changing the wrapped comparator.
         return (T obj1, T obj2) -> comparator.compare(obj2, obj1);
      }

      @Override
      public String[] getAliases() {
         return new String[] { "descending", "desc" };
      }
   };

   public abstract <T> Comparator<T> apply(Comparator<T> comparator);

   public abstract String[] getAliases();

   public static SortOrder getValue(String val) {
      if (val == null) {
         return Ascending;
      }
      for (SortOrder enumVal : SortOrder.values()) {
         boolean isFound = Arrays.stream(enumVal.getAliases()).anyMatch(alias -> alias.equalsIgnoreCase(val));
         if (isFound) {
            return enumVal;
         }
      }
      throw new IllegalArgumentException("Invalid sorting order '" + val + "'");
   }
}
