/*
 * Replacement of the vendor library's pbm ServiceInstanceContent, written from this project's
 * callers: the storage policy service's about info and the references to its managers.
 */
package com.vmware.vim.binding.pbm;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class ServiceInstanceContent extends DynamicData {
   private static final long serialVersionUID = 1L;

   public AboutInfo aboutInfo;
   public ManagedObjectReference sessionManager;
   public ManagedObjectReference profileManager;
   public ManagedObjectReference complianceManager;
   public ManagedObjectReference placementSolver;

   public AboutInfo getAboutInfo() {
      return aboutInfo;
   }

   public ManagedObjectReference getSessionManager() {
      return sessionManager;
   }

   public ManagedObjectReference getProfileManager() {
      return profileManager;
   }

   public ManagedObjectReference getComplianceManager() {
      return complianceManager;
   }

   public ManagedObjectReference getPlacementSolver() {
      return placementSolver;
   }
}
