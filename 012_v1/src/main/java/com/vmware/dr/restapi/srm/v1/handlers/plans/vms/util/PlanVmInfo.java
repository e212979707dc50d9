package com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Read-only carrier for one plan VM's identity, name, protection group ref, protected VM ref, VM
 * ref, and template and migration flags. Its fields are package-private with no setters, so only
 * code in this package fills them, and both flags default to false.
 */
public final class PlanVmInfo {
   String vmIdentity;
   String vmName;
   ManagedObjectReference groupRef;
   boolean isTemplate = false;
   ManagedObjectReference protectedVmRef;
   boolean migrationSupported = false;
   ManagedObjectReference vmRef;

   public String getVmIdentity() {
      return vmIdentity;
   }

   public String getVmName() {
      return vmName;
   }

   public ManagedObjectReference getGroupRef() {
      return groupRef;
   }

   public boolean isTemplate() {
      return isTemplate;
   }

   public ManagedObjectReference getProtectedVmRef() {
      return protectedVmRef;
   }

   public boolean isMigrationSupported() {
      return migrationSupported;
   }

   public ManagedObjectReference getVmRef() {
      return vmRef;
   }

}
