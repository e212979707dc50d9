/*
 * Replacement of the vendor library's constants class RECOVERY_PLAN, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.dr.recovery;

public final class RECOVERY_PLAN {
   private RECOVERY_PLAN() {
   }

   /** The paths below info. */
   public static final class INFO_ {
      private INFO_() {
      }

      public static final String DESCRIPTION = "info.description";
      public static final String HISTORY_KEY = "info.historyKey";
      public static final String NAME = "info.name";
      public static final String PROTECTION_GROUP_TYPE = "info.protectionGroupType";
      public static final String STATE_INFO = "info.stateInfo";

      /** The paths below info.stateInfo. */
      public static final class STATE_INFO_ {
         private STATE_INFO_() {
         }

         public static final String STATE = "info.stateInfo.state";
      }
   }

   /** The paths below localSettings. */
   public static final class LOCAL_SETTINGS_ {
      private LOCAL_SETTINGS_() {
      }

      public static final String PROTECTION_GROUPS = "localSettings.protectionGroups";
      public static final String SUSPEND_VMS = "localSettings.suspendVms";
      public static final String TEST_NETWORK_MAPPINGS = "localSettings.testNetworkMappings";
   }

   /** The paths below peer. */
   public static final class PEER_ {
      private PEER_() {
      }

      public static final String PLAN = "peer.plan";
      public static final String STATE_INFO = "peer.stateInfo";
      public static final String TASK = "peer.task";
   }

   /** The paths below remoteSettings. */
   public static final class REMOTE_SETTINGS_ {
      private REMOTE_SETTINGS_() {
      }

      public static final String SUSPEND_VMS = "remoteSettings.suspendVms";
      public static final String TEST_NETWORK_MAPPINGS = "remoteSettings.testNetworkMappings";
   }
}
