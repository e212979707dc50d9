/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.IpSubnetMapper,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface IpSubnetMapper extends ManagedObject {
   void listIPSubnetMappings(Future<IPSubnetMapping[]> result);

   void addIpMapping(ManagedObjectReference primaryObject, ManagedObjectReference secondaryObject,
         IPMapping ipMapping, Future<Void> result);

   void removeIpMapping(ManagedObjectReference primaryObject, Future<Void> result);

   void removeIpMappings(ManagedObjectReference[] primaryObjects, Future<Void> result);

   public static class IPSubnetMapping extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference primaryObject;
      public ManagedObjectReference secondaryObject;
      public IPMapping ipMapping;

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

      public IPMapping getIpMapping() {
         return ipMapping;
      }

      public void setIpMapping(IPMapping ipMapping) {
         this.ipMapping = ipMapping;
      }
   }
}
