/*
 * Replacement of the vendor library's vim ServiceInstanceContent, written from this project's
 * callers: the references to vCenter's managers and root folder, and its about info.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Keeps the about info, the root folder and nine manager references, fewer than the library's
 * content, and unlike it gives taskManager and alarmManager no getter.
 */
public class ServiceInstanceContent extends DynamicData {
   private static final long serialVersionUID = 1L;

   public AboutInfo about;
   public ManagedObjectReference rootFolder;
   public ManagedObjectReference propertyCollector;
   public ManagedObjectReference setting;
   public ManagedObjectReference sessionManager;
   public ManagedObjectReference authorizationManager;
   public ManagedObjectReference taskManager;
   public ManagedObjectReference extensionManager;
   public ManagedObjectReference datastoreNamespaceManager;
   public ManagedObjectReference localizationManager;
   public ManagedObjectReference alarmManager;

   public AboutInfo getAbout() {
      return about;
   }

   public ManagedObjectReference getRootFolder() {
      return rootFolder;
   }

   public ManagedObjectReference getPropertyCollector() {
      return propertyCollector;
   }

   public ManagedObjectReference getSetting() {
      return setting;
   }

   public ManagedObjectReference getSessionManager() {
      return sessionManager;
   }

   public ManagedObjectReference getAuthorizationManager() {
      return authorizationManager;
   }

   public ManagedObjectReference getExtensionManager() {
      return extensionManager;
   }

   public ManagedObjectReference getDatastoreNamespaceManager() {
      return datastoreNamespaceManager;
   }

   public ManagedObjectReference getLocalizationManager() {
      return localizationManager;
   }
}
