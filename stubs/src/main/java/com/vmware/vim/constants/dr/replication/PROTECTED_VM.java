/*
 * Replacement of the vendor library's constants class PROTECTED_VM, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.dr.replication;

public final class PROTECTED_VM {
   private PROTECTED_VM() {
   }

   /** The paths below peer. */
   public static final class PEER_ {
      private PEER_() {
      }

      public static final String PROTECTED_VM = "peer.protectedVm";
   }

   /** The paths below placeholderVmInfo. */
   public static final class PLACEHOLDER_VM_INFO_ {
      private PLACEHOLDER_VM_INFO_() {
      }

      public static final String REPAIR_NEEDED = "placeholderVmInfo.repairNeeded";
      public static final String VM = "placeholderVmInfo.vm";
   }

   /** The paths below productionVmInfo. */
   public static final class PRODUCTION_VM_INFO_ {
      private PRODUCTION_VM_INFO_() {
      }

      public static final String NAME = "productionVmInfo.name";
      public static final String TEMPLATE = "productionVmInfo.template";
   }

   /** The paths below recoveryLocationDetails. */
   public static final class RECOVERY_LOCATION_DETAILS_ {
      private RECOVERY_LOCATION_DETAILS_() {
      }

      public static final String PROTECTED_DEVICE = "recoveryLocationDetails.protectedDevice";
      public static final String UNRESOLVED_DEVICE_KEY_LENGTH_PC = "recoveryLocationDetails.unresolvedDeviceKey.length";
   }

   /** The paths below recoveryLocationSettings. */
   public static final class RECOVERY_LOCATION_SETTINGS_ {
      private RECOVERY_LOCATION_SETTINGS_() {
      }

      public static final String CHANGE_VERSION = "recoveryLocationSettings.changeVersion";
      public static final String EXCLUDED_DEVICE_KEY = "recoveryLocationSettings.excludedDeviceKey";
   }

   /** The paths below vmInfo. */
   public static final class VM_INFO_ {
      private VM_INFO_() {
      }

      public static final String NAME = "vmInfo.name";
      public static final String PRODUCTION_VM_INVALID = "vmInfo.productionVmInvalid";
      public static final String REPLICABLE_DEVICE = "vmInfo.replicableDevice";
      public static final String VM = "vmInfo.vm";
   }
}
