/*
 * Replacement of the vendor library's vim Datastore, written from this project's callers: a
 * vCenter datastore, its name, summary, info and browser.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface Datastore extends ManagedEntity {
   /** Summary of a datastore: name, type, capacity, free space, accessibility, maintenance mode. */
   class Summary extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String name;
      public String type;
      public long capacity;
      public long freeSpace;
      public boolean accessible;
      public String maintenanceMode;

      public String getName() {
         return name;
      }

      public String getType() {
         return type;
      }

      public long getCapacity() {
         return capacity;
      }

      public long getFreeSpace() {
         return freeSpace;
      }

      public boolean isAccessible() {
         return accessible;
      }

      public String getMaintenanceMode() {
         return maintenanceMode;
      }
   }

   /** How one host mounts a datastore; the key is the host. */
   class HostMount extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
   }

   /** Information about a datastore: its free space (002_shared's datastore browser reads it). */
   class Info extends DynamicData {
      private static final long serialVersionUID = 1L;

      public long freeSpace;

      public long getFreeSpace() {
         return freeSpace;
      }
   }

   void getSummary(Future<Summary> result);

   void getInfo(Future<Info> result);

   /** Reports the reference of the datastore's browser. */
   void getBrowser(Future<ManagedObjectReference> result);
}
