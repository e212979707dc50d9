/*
 * Replacement of the vendor library's constants class STORAGE_ADAPTER, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.dr.storage;

public final class STORAGE_ADAPTER {
   private STORAGE_ADAPTER() {
   }

   /** The paths below features. */
   public static final class FEATURES_ {
      private FEATURES_() {
      }

      public static final String STRETCHED_STORAGE_SUPPORT = "features.stretchedStorageSupport";
   }

   /** The paths below info. */
   public static final class INFO_ {
      private INFO_() {
      }

      public static final String NAME = "info.name";
   }
}
