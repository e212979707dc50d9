/*
 * Replacement of the vendor library's constants class REPLICATED_ARRAY_PAIR, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.dr.storage;

public final class REPLICATED_ARRAY_PAIR {
   private REPLICATED_ARRAY_PAIR() {
   }

   /** The paths below info. */
   public static final class INFO_ {
      private INFO_() {
      }

      public static final String KEY = "info.key";
      public static final String NAME = "info.name";
   }

   /** The paths below peer. */
   public static final class PEER_ {
      private PEER_() {
      }

      public static final String ARRAY_ID = "peer.arrayId";
      public static final String NAME = "peer.name";
   }
}
