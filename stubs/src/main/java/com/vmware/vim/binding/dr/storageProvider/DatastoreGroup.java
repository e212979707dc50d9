/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.DatastoreGroup,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * A datastore group: its key, array, status, datastores, protection groups, VMs with the
 * datastores each uses, and RDMs keyed by VM and device key; deviceKey is a primitive int, so it
 * is 0 when unset.
 */
public class DatastoreGroup extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public ManagedObjectReference array;
   public DatastoreGroupStatus status;
   public ManagedObjectReference[] datastore;
   public VmInfo[] vm;
   public RdmKey[] rdm;
   public ManagedObjectReference[] protectionGroup;

   public String getKey() {
      return key;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public DatastoreGroupStatus getStatus() {
      return status;
   }

   public void setStatus(DatastoreGroupStatus status) {
      this.status = status;
   }

   public ManagedObjectReference[] getDatastore() {
      return datastore;
   }

   public void setDatastore(ManagedObjectReference[] datastore) {
      this.datastore = datastore;
   }

   public VmInfo[] getVm() {
      return vm;
   }

   public RdmKey[] getRdm() {
      return rdm;
   }

   public ManagedObjectReference[] getProtectionGroup() {
      return protectionGroup;
   }

   public void setProtectionGroup(ManagedObjectReference[] protectionGroup) {
      this.protectionGroup = protectionGroup;
   }

   public static class VmInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference vm;
      public ManagedObjectReference[] datastore;

      public ManagedObjectReference getVm() {
         return vm;
      }

      public ManagedObjectReference[] getDatastore() {
         return datastore;
      }

      public void setDatastore(ManagedObjectReference[] datastore) {
         this.datastore = datastore;
      }
   }

   public static class RdmKey extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String key;
      public ManagedObjectReference vm;
      public int deviceKey;

      public String getKey() {
         return key;
      }

      public void setKey(String key) {
         this.key = key;
      }

      public ManagedObjectReference getVm() {
         return vm;
      }

      public int getDeviceKey() {
         return deviceKey;
      }
   }
}
