/*
 * Replacement of the vendor library's Validate, written from this project's callers: argument
 * checks that name the argument first.
 */
package com.vmware.vim.vmomi.core.util;

public final class Validate {
   private Validate() {
   }

   /** Fails with IllegalArgumentException if the value is null. */
   public static void notNull(String name, Object value) {
      if (value == null) {
         throw new IllegalArgumentException(name + " must not be null");
      }
   }
}
