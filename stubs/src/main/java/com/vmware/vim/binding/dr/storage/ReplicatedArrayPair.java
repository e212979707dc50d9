/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.ReplicatedArrayPair,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.vmomi.core.Future;

public interface ReplicatedArrayPair extends ManagedObject {
   void discoverDevices(boolean localOnly, Future<ManagedObjectReference> result);
   /** The local array's key and name, read through the property collector (info.key). */
   void getInfo(Future<ArrayInfo> result);
   /** The replicated devices, datastores and RDMs, read through the property collector. */
   void getDevice(Future<StorageDevice[]> result);
   void getReplicatedDatastore(Future<ReplicatedDatastore[]> result);
   void getReplicatedRdm(Future<ReplicatedRdm[]> result);

   public static class Peer extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference arrayPair;
      /** The peer array's id and name, read through the property collector (peer.arrayId). */
      public String arrayId;
      public String name;

      public ManagedObjectReference getArrayPair() {
         return arrayPair;
      }

      public void setArrayPair(ManagedObjectReference arrayPair) {
         this.arrayPair = arrayPair;
      }
   }

   public static class DeviceDiscoveryStatus extends DynamicData {
      private static final long serialVersionUID = 1L;

      public MethodFault fault;
      public MethodFault[] peerMatchingFault;

      public MethodFault getFault() {
         return fault;
      }
   }
}
