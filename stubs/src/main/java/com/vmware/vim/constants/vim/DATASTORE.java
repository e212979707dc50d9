/*
 * Replacement of the vendor library's constants class DATASTORE, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.vim;

public final class DATASTORE {
   private DATASTORE() {
   }

   /** The paths below info. */
   public static final class INFO_ {
      private INFO_() {
      }

      public static final String FREE_SPACE = "info.freeSpace";
   }

   /** The paths below summary. */
   public static final class SUMMARY_ {
      private SUMMARY_() {
      }

      public static final String CAPACITY = "summary.capacity";
      public static final String FREE_SPACE = "summary.freeSpace";
   }
}
