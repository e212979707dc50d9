/*
 * Replacement of the vendor library's constants class SERVICE_INSTANCE, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.dr;

public final class SERVICE_INSTANCE {
   private SERVICE_INSTANCE() {
   }

   /** The paths below content. */
   public static final class CONTENT_ {
      private CONTENT_() {
      }

      public static final String REPLICATION_MANAGER = "content.replicationManager";
      public static final String SITE_MANAGER = "content.siteManager";
      public static final String SITE_NAME = "content.siteName";
      public static final String STORAGE_MANAGER = "content.storageManager";
   }
}
