/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.RecoveryPlanSpec,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class RecoveryPlanSpec extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String name;
   public String description;
   public ManagedObjectReference[] groupsToAdd;
   public ManagedObjectReference[] groupsToRemove;
   public SiteSpec localSettings;
   public SiteSpec remoteSettings;
   public CalloutSpec[] calloutSpecs;

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public static class SiteSpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      public TestNetworkMapping[] mappingsToAdd;
      public ManagedObjectReference[] mappingsToRemove;
      public RecoveryPlan.KeyedVm[] suspendVmsToAdd;
      public ManagedObjectReference[] suspendVmsToRemove;
   }
}
