/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.replication.HbrProvider,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.replication;

import com.vmware.vim.binding.dr.hbrProvider.ReplicationInfo;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface HbrProvider extends ManagedObject {
   void getUnprotectedVmInfo(int offset, Integer count, String[] filter, Future<VmInfo[]> result);

   public static class VmInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference vm;
      public String name;
      public com.vmware.vim.binding.dr.hbrProvider.ReplicationInfo replicationInfo;

      /**
       * Unlike the library class, vm and replicationInfo get no setter here, and replicationInfo
       * gets no getter.
       */
      public ManagedObjectReference getVm() {
         return vm;
      }

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name;
      }
   }
}
