/*
 * Replacement of the vendor library's constants class VIRTUAL_MACHINE, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.vim;

public final class VIRTUAL_MACHINE {
   private VIRTUAL_MACHINE() {
   }

   /** The paths below capability. */
   public static final class CAPABILITY_ {
      private CAPABILITY_() {
      }

      public static final String HOST_BASED_REPLICATION_SUPPORTED = "capability.hostBasedReplicationSupported";
   }

   /** The paths below config. */
   public static final class CONFIG_ {
      private CONFIG_() {
      }

      public static final String EXTRA_CONFIG = "config.extraConfig";
      public static final String FILES = "config.files";
      public static final String FT_INFO = "config.ftInfo";
      public static final String MANAGED_BY = "config.managedBy";
      public static final String REP_CONFIG = "config.repConfig";
      public static final String TEMPLATE = "config.template";
      public static final String VERSION = "config.version";

      /** The paths below config.ftInfo. */
      public static final class FT_INFO_ {
         private FT_INFO_() {
         }

         public static final String ROLE = "config.ftInfo.role";
      }

      /** The paths below config.hardware. */
      public static final class HARDWARE_ {
         private HARDWARE_() {
         }

         public static final String DEVICE = "config.hardware.device";
      }

      /** The paths below config.managedBy. */
      public static final class MANAGED_BY_ {
         private MANAGED_BY_() {
         }

         public static final String EXTENSION_KEY = "config.managedBy.extensionKey";
      }
   }

   /** The paths below guest. */
   public static final class GUEST_ {
      private GUEST_() {
      }

      public static final String GUEST_ID = "guest.guestId";
      public static final String IP_ADDRESS = "guest.ipAddress";
      public static final String TOOLS_RUNNING_STATUS = "guest.toolsRunningStatus";
      public static final String TOOLS_VERSION_STATUS = "guest.toolsVersionStatus";
   }

   /** The paths below runtime. */
   public static final class RUNTIME_ {
      private RUNTIME_() {
      }

      public static final String CONNECTION_STATE = "runtime.connectionState";
      public static final String FAULT_TOLERANCE_STATE = "runtime.faultToleranceState";
      public static final String HOST = "runtime.host";
      public static final String POWER_STATE = "runtime.powerState";
      public static final String TOOLS_INSTALLER_MOUNTED = "runtime.toolsInstallerMounted";
   }

   /** The paths below summary. */
   public static final class SUMMARY_ {
      private SUMMARY_() {
      }

      /** The paths below summary.config. */
      public static final class CONFIG_ {
         private CONFIG_() {
         }

         public static final String VM_PATH_NAME = "summary.config.vmPathName";
      }

      /** The paths below summary.storage. */
      public static final class STORAGE_ {
         private STORAGE_() {
         }

         public static final String COMMITTED = "summary.storage.committed";
      }
   }
}
