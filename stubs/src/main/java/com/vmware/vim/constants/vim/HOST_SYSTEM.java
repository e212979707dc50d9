/*
 * Replacement of the vendor library's constants class HOST_SYSTEM, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.vim;

public final class HOST_SYSTEM {
   private HOST_SYSTEM() {
   }

   /** The paths below config. */
   public static final class CONFIG_ {
      private CONFIG_() {
      }

      public static final String OPTION = "config.option";
      public static final String PRODUCT = "config.product";
   }

   /** The paths below runtime. */
   public static final class RUNTIME_ {
      private RUNTIME_() {
      }

      public static final String CONNECTION_STATE = "runtime.connectionState";
      public static final String IN_MAINTENANCE_MODE = "runtime.inMaintenanceMode";
      public static final String IN_QUARANTINE_MODE = "runtime.inQuarantineMode";
      public static final String POWER_STATE = "runtime.powerState";
   }

   /** The paths below summary. */
   public static final class SUMMARY_ {
      private SUMMARY_() {
      }

      public static final String REBOOT_REQUIRED = "summary.rebootRequired";
   }
}
