/*
 * Replacement of the vendor library's constants class VM_PROTECTION_GROUP, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.dr.replication;

public final class VM_PROTECTION_GROUP {
   private VM_PROTECTION_GROUP() {
   }

   /** The paths below basicSettings. */
   public static final class BASIC_SETTINGS_ {
      private BASIC_SETTINGS_() {
      }

      public static final String DESCRIPTION = "basicSettings.description";
      public static final String NAME = "basicSettings.name";
   }

   /** The paths below peer. */
   public static final class PEER_ {
      private PEER_() {
      }

      public static final String GROUP = "peer.group";
      public static final String PROTECT_VMS_TASK_COUNT = "peer.protectVmsTaskCount";
      public static final String PROVIDER_DETAILS = "peer.providerDetails";
      public static final String REPAIR_VMS_TASK_COUNT = "peer.repairVmsTaskCount";
      public static final String SITE = "peer.site";
      public static final String STATE = "peer.state";
      public static final String UNPROTECT_VMS_TASK_COUNT = "peer.unprotectVmsTaskCount";
   }

   /** The paths below settings. */
   public static final class SETTINGS_ {
      private SETTINGS_() {
      }

      public static final String NAME = "settings.name";
   }
}
