/*
 * Read-only record of one protected VM in a recovery plan. VmpgVmsUtil.getProtectedVmsProperties
 * fills its package-private fields directly from property-collector results and keys each record
 * by VM identity; other packages only see the getters.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.vms.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public final class PlanVmInfo {
   String vmIdentity;
   String vmName;
   /**
    * The protected VM's "parent" property, which the builder stores as the group reference.
    */
   ManagedObjectReference groupRef;
   boolean isTemplate = false;
   ManagedObjectReference protectedVmRef;
   boolean migrationSupported = false;
   /**
    * Production VM reference, kept apart from protectedVmRef, which is the replication-side
    * protected VM object.
    */
   ManagedObjectReference vmRef;

   public PlanVmInfo() {
   }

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
