/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.ArrayManager,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.vmomi.core.Future;
import java.util.Calendar;

public interface ArrayManager extends ManagedObject {
   void addArrayPair(String arrayKey, ManagedObjectReference remoteSite, String peerArrayKey, Future<ManagedObjectReference> result);
   void removeArrayPair(ManagedObjectReference arrayPair, Future<ManagedObjectReference> result);
   void discoverArrays(Future<ManagedObjectReference> result);
   /** The manager's name, read through the property collector. */
   void getName(Future<String> result);
   /** The enabled array pairs, read through the property collector. */
   void getArrayPair(Future<ManagedObjectReference[]> result);

   public static class ArrayDiscoveryStatus extends DynamicData {
      private static final long serialVersionUID = 1L;

      public Calendar startTimestamp;
      public Calendar completeTimestamp;
      public MethodFault fault;

      public MethodFault getFault() {
         return fault;
      }
   }
}
