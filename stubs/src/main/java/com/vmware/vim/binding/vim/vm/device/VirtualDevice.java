/*
 * Replacement of the vendor library's vim VirtualDevice, written from this project's callers: a
 * device of a VM, its key, label, controller and backing.
 */
package com.vmware.vim.binding.vim.vm.device;

import com.vmware.vim.binding.vim.Description;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class VirtualDevice extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** The base of what backs a device. */
   public static class BackingInfo extends DynamicData {
      private static final long serialVersionUID = 1L;
   }

   /** A device backed by a file on a datastore. */
   public static class FileBackingInfo extends BackingInfo {
      private static final long serialVersionUID = 1L;

      public String fileName;
      public ManagedObjectReference datastore;

      public String getFileName() {
         return fileName;
      }

      public ManagedObjectReference getDatastore() {
         return datastore;
      }
   }

   /** A device backed by a device of the host. */
   public static class DeviceBackingInfo extends BackingInfo {
      private static final long serialVersionUID = 1L;
   }

   /** A device backed by a device of a remote client. */
   public static class RemoteDeviceBackingInfo extends BackingInfo {
      private static final long serialVersionUID = 1L;
   }

   public int key;
   public Description deviceInfo;
   public BackingInfo backing;
   public Integer controllerKey;

   public int getKey() {
      return key;
   }

   public Description getDeviceInfo() {
      return deviceInfo;
   }

   public BackingInfo getBacking() {
      return backing;
   }
}
