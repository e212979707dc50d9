/*
 * Per-VM record of the VM ref, its protected VM parent ref, its name, and whether it sits inside a
 * vApp or is a template. Its package-private fields are set only within this package.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public final class VmData {
   ManagedObjectReference vmRef;
   ManagedObjectReference protectedVmParentRef;
   String name;
   boolean insideVapp;
   boolean isTemplate;

   public ManagedObjectReference getVmRef() {
      return vmRef;
   }

   public ManagedObjectReference getProtectedVmParentRef() {
      return protectedVmParentRef;
   }

   public String getName() {
      return name;
   }

   public boolean isInsideVapp() {
      return insideVapp;
   }

   public boolean isTemplate() {
      return isTemplate;
   }

}
