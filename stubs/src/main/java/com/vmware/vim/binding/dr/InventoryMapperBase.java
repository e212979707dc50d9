/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.InventoryMapperBase,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface InventoryMapperBase extends ManagedObject {
   void getFolderMappings(Future<FolderMapping[]> result);
   void addFolderMappings(FolderMapping[] mappings, Future<Void> result);
   void removeFolderMappings(ManagedObjectReference[] primaryObjects, Future<Void> result);
   void getResourcePoolMappings(Future<ResourcePoolMapping[]> result);
   void addResourcePoolMappings(ResourcePoolMapping[] mappings, Future<Void> result);
   void removeResourcePoolMappings(ManagedObjectReference[] primaryObjects, Future<Void> result);
   void getNetworkMappings(Future<NetworkMapping[]> result);
   void addNetworkMappings(NetworkMapping[] mappings, Future<Void> result);
   void removeNetworkMappings(ManagedObjectReference[] primaryObjects, Future<Void> result);
   void getTestNetworkMappings(Future<TestNetworkMapping[]> result);
   void addTestNetworkMappings(TestNetworkMapping[] mappings, Future<Void> result);
   void removeTestNetworkMappings(ManagedObjectReference[] keys, Future<Void> result);
   void getStorageProfileMappings(Future<StorageProfileMapping[]> result);
   void addStorageProfileMappings(StorageProfileMapping[] mappings, Future<Void> result);
   void removeStorageProfileMappings(String[] primaryProfileIds, Future<Void> result);

   public static class FolderMapping extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference primaryObject;
      public ManagedObjectReference secondaryObject;

      public ManagedObjectReference getPrimaryObject() {
         return primaryObject;
      }

      public void setPrimaryObject(ManagedObjectReference primaryObject) {
         this.primaryObject = primaryObject;
      }

      public ManagedObjectReference getSecondaryObject() {
         return secondaryObject;
      }

      public void setSecondaryObject(ManagedObjectReference secondaryObject) {
         this.secondaryObject = secondaryObject;
      }
   }

   public static class ResourcePoolMapping extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference primaryObject;
      public ManagedObjectReference secondaryObject;

      public ManagedObjectReference getPrimaryObject() {
         return primaryObject;
      }

      public void setPrimaryObject(ManagedObjectReference primaryObject) {
         this.primaryObject = primaryObject;
      }

      public ManagedObjectReference getSecondaryObject() {
         return secondaryObject;
      }

      public void setSecondaryObject(ManagedObjectReference secondaryObject) {
         this.secondaryObject = secondaryObject;
      }
   }

   public static class NetworkMapping extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference primaryObject;
      public ManagedObjectReference secondaryObject;

      public ManagedObjectReference getPrimaryObject() {
         return primaryObject;
      }

      public void setPrimaryObject(ManagedObjectReference primaryObject) {
         this.primaryObject = primaryObject;
      }

      public ManagedObjectReference getSecondaryObject() {
         return secondaryObject;
      }

      public void setSecondaryObject(ManagedObjectReference secondaryObject) {
         this.secondaryObject = secondaryObject;
      }
   }

   public static class TestNetworkMapping extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
      public ManagedObjectReference testNetwork;

      public ManagedObjectReference getKey() {
         return key;
      }

      public void setKey(ManagedObjectReference key) {
         this.key = key;
      }

      public ManagedObjectReference getTestNetwork() {
         return testNetwork;
      }

      public void setTestNetwork(ManagedObjectReference testNetwork) {
         this.testNetwork = testNetwork;
      }
   }

   public static class StorageProfile extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String profileId;
      public String siteId;

      public String getProfileId() {
         return profileId;
      }

      public void setProfileId(String profileId) {
         this.profileId = profileId;
      }

      public String getSiteId() {
         return siteId;
      }

      public void setSiteId(String siteId) {
         this.siteId = siteId;
      }
   }

   public static class StorageProfileMapping extends DynamicData {
      private static final long serialVersionUID = 1L;

      public StorageProfile primaryObject;
      public StorageProfile secondaryObject;

      public StorageProfile getPrimaryObject() {
         return primaryObject;
      }

      public void setPrimaryObject(StorageProfile primaryObject) {
         this.primaryObject = primaryObject;
      }

      public StorageProfile getSecondaryObject() {
         return secondaryObject;
      }

      public void setSecondaryObject(StorageProfile secondaryObject) {
         this.secondaryObject = secondaryObject;
      }
   }
}
