/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.Folder,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.vmomi.core.Future;

public interface Folder extends ManagedObject {
   void createFolder(String name, Future<ManagedObjectReference> result);
   void rename(String name, Future<ManagedObjectReference> result);
   void move(ManagedObjectReference target, Future<ManagedObjectReference> result);
   void destroy(Future<ManagedObjectReference> result);
   void getName(Future<String> result);
   void getChildType(Future<TypeName[]> result);
   /** The folder holding it, read through the property collector. */
   void getParentEntity(Future<ManagedObjectReference> result);
   /** The folder's counterpart on the paired site, read through the property collector. */
   void getPeer(Future<Peer> result);

   public static class Peer extends com.vmware.vim.binding.vmodl.DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference folder;
   }
}
