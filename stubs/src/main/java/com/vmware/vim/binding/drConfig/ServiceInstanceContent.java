/*
 * Replacement of the vendor library's drConfig ServiceInstanceContent, written from this project's callers:
 * the references to the config service's managed objects and its about info.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Holds the about info and nine manager references in public fields with no setters; about and
 * five managers have getters, and the other four are read as fields.
 */
public class ServiceInstanceContent extends DynamicData {
   private static final long serialVersionUID = 1L;

   public AboutInfo about;
   public ManagedObjectReference applianceManager;
   public ManagedObjectReference cfgManager;
   public ManagedObjectReference sslCertificateManager;
   public ManagedObjectReference updateManager;
   public ManagedObjectReference serviceManager;
   public ManagedObjectReference sraManager;
   public ManagedObjectReference dbManager;
   public ManagedObjectReference diagnosticManager;
   public ManagedObjectReference fileIntegrityManager;

   public ServiceInstanceContent() {
   }

   public AboutInfo getAbout() {
      return about;
   }

   public ManagedObjectReference getDiagnosticManager() {
      return diagnosticManager;
   }

   public ManagedObjectReference getApplianceManager() {
      return applianceManager;
   }

   public ManagedObjectReference getCfgManager() {
      return cfgManager;
   }

   public ManagedObjectReference getDbManager() {
      return dbManager;
   }

   public ManagedObjectReference getSraManager() {
      return sraManager;
   }
}
