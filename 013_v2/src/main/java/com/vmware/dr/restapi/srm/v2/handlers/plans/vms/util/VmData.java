/*
 * Stores the values of one protected VM, copied once from the property results so that each
 * settings mapping can be answered without reading them again. insideVapp comes from a separate
 * VM-details lookup and is false when that lookup has no entry.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.vms.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public final class VmData {
   ManagedObjectReference vmRef;
   ManagedObjectReference protectedVmParentRef;
   String name;
   boolean insideVapp;
   boolean isTemplate;

   public VmData() {
   }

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
