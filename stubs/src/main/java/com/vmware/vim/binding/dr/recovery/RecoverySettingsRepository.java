/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface RecoverySettingsRepository extends ManagedObject {
   void retrievePlanRecoverySettings(ManagedObjectReference plan, String[] drVmIdentities, Future<VmSettingsMapping[]> result);
   void retrieveRecoverySettingsByIdentity(String[] drVmIdentities, Future<VmSettingsMapping[]> result);
   void updatePlanRecoverySettings(ManagedObjectReference plan, VmSettingsMapping[] settings, Future<ManagedObjectReference> result);

   public static class VmSettingsMapping extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String key;
      public VmRecoverySettings settings;

      public VmSettingsMapping() {
      }

      public VmSettingsMapping(String key, VmRecoverySettings settings) {
         this.key = key;
         this.settings = settings;
      }

      public String getKey() {
         return key;
      }

      public void setKey(String key) {
         this.key = key;
      }

      public VmRecoverySettings getSettings() {
         return settings;
      }
   }
}
