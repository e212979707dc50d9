/*
 * Replacement of the vendor library's constants class PROTECTION_GROUP, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.dr.replication;

public final class PROTECTION_GROUP {
   private PROTECTION_GROUP() {
   }

   /** The paths below basicSettings. */
   public static final class BASIC_SETTINGS_ {
      private BASIC_SETTINGS_() {
      }

      public static final String DESCRIPTION = "basicSettings.description";
      public static final String NAME = "basicSettings.name";
   }

   /** The paths below peerBasicInfo. */
   public static final class PEER_BASIC_INFO_ {
      private PEER_BASIC_INFO_() {
      }

      public static final String GROUP = "peerBasicInfo.group";
      public static final String STATE = "peerBasicInfo.state";
   }
}
