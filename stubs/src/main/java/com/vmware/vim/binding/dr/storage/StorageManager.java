/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.StorageManager,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface StorageManager extends ManagedObject {
   void createArrayManager(String name, ManagedObjectReference adapter, AdapterConnectionSpec[] connectionSpec, Future<ManagedObjectReference> result);
   void findArrayManager(String adapterUuid, String arrayKey, Future<ManagedObjectReference> result);
   void deleteArrayManager(ManagedObjectReference arrayManager, Future<ManagedObjectReference> result);
}
