/*
 * Replacement of the vendor library's dr ServiceInstanceContent, written from this project's
 * callers: the recovery manager's site uuid, its about info and the references to its managers.
 */
package com.vmware.vim.binding.dr;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Only getters are given, with no setters, and extensionKey has no getter at all, whereas the
 * library's data objects have both for each property; the public fields are filled directly.
 */
public class ServiceInstanceContent extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String siteUuid;
   public String siteName;
   public String extensionKey;
   public ManagedObjectReference sessionManager;
   public ManagedObjectReference siteManager;
   public ManagedObjectReference propertyCollector;
   public ManagedObjectReference userManager;
   public ManagedObjectReference recoveryManager;
   public ManagedObjectReference recoveryHistoryManager;
   public ManagedObjectReference recoverySettingsRepository;
   public ManagedObjectReference replicationManager;
   public ManagedObjectReference storageManager;
   public ManagedObjectReference placeholderDatastoreManager;
   public ManagedObjectReference optionManager;
   public com.vmware.vim.binding.vim.AboutInfo about;

   public String getSiteUuid() {
      return siteUuid;
   }

   public String getSiteName() {
      return siteName;
   }

   public ManagedObjectReference getSessionManager() {
      return sessionManager;
   }

   public ManagedObjectReference getSiteManager() {
      return siteManager;
   }

   public ManagedObjectReference getPropertyCollector() {
      return propertyCollector;
   }

   public ManagedObjectReference getUserManager() {
      return userManager;
   }

   public ManagedObjectReference getRecoveryManager() {
      return recoveryManager;
   }

   public ManagedObjectReference getRecoveryHistoryManager() {
      return recoveryHistoryManager;
   }

   public ManagedObjectReference getRecoverySettingsRepository() {
      return recoverySettingsRepository;
   }

   public ManagedObjectReference getReplicationManager() {
      return replicationManager;
   }

   public ManagedObjectReference getStorageManager() {
      return storageManager;
   }

   public ManagedObjectReference getPlaceholderDatastoreManager() {
      return placeholderDatastoreManager;
   }

   public ManagedObjectReference getOptionManager() {
      return optionManager;
   }

   public com.vmware.vim.binding.vim.AboutInfo getAbout() {
      return about;
   }
}
