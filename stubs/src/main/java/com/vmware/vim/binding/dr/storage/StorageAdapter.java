/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.StorageAdapter,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.vmomi.core.Future;

/**
 * Adapter interface whose connection prompts and info arrive through a Future callback, plus data
 * classes for adapter info, a peer adapter's version and reload fault, an array model and
 * replication software; accessors only read or write public fields.
 */
public interface StorageAdapter extends ManagedObject {
   void getConnectionPrompt(Future<AdapterConnectionPrompt[]> result);
   /** The adapter's identity, read through the property collector (info.name). */
   void getInfo(Future<Info> result);

   public static class Info extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String uuid;
      public LocalizedText name;
      public String version;
      public LocalizedText vendor;
      public String helpUrl;
      public String installPath;

      public String getUuid() {
         return uuid;
      }

      public void setUuid(String uuid) {
         this.uuid = uuid;
      }

      public LocalizedText getName() {
         return name;
      }

      public void setName(LocalizedText name) {
         this.name = name;
      }

      public String getVersion() {
         return version;
      }

      public void setVersion(String version) {
         this.version = version;
      }

      public void setVendor(LocalizedText vendor) {
         this.vendor = vendor;
      }
   }

   public static class Peer extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference adapter;
      public String version;
      public MethodFault reloadFault;

      public String getVersion() {
         return version;
      }

      public void setVersion(String version) {
         this.version = version;
      }
   }

   public static class ArrayModel extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String name;
      public LocalizedText vendor;

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name;
      }

      public void setVendor(LocalizedText vendor) {
         this.vendor = vendor;
      }
   }

   public static class ReplicationSoftware extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String name;
      public String version;

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name;
      }

      public String getVersion() {
         return version;
      }

      public void setVersion(String version) {
         this.version = version;
      }
   }
}
