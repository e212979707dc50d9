/*
 * Replacement of the vendor library's constants class TASK, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.vim;

public final class TASK {
   private TASK() {
   }

   public static final String VMSG = "vmsg";

   /** The paths below info. */
   public static final class INFO_ {
      private INFO_() {
      }

      public static final String KEY = "info.key";
   }
}
