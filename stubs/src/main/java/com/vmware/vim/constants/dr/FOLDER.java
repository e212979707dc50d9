/*
 * Replacement of the vendor library's constants class FOLDER, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.dr;

public final class FOLDER {
   private FOLDER() {
   }

   /** The paths below peer. */
   public static final class PEER_ {
      private PEER_() {
      }

      public static final String FOLDER = "peer.folder";
   }
}
