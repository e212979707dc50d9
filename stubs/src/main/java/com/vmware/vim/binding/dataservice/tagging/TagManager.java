/*
 * Replacement of the vendor library's dataservice tagging TagManager, written from this project's
 * callers: lists tag categories, the tags of a category and the objects a tag is attached to.
 */
package com.vmware.vim.binding.dataservice.tagging;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

import java.net.URI;

public interface TagManager extends ManagedObject {
   /** Reports the references of the categories; the project passes no filter. */
   void enumerateCategories(Object filter, Future<ManagedObjectReference[]> result);

   void queryTagsByCategory(ManagedObjectReference category, Future<ManagedObjectReference[]> result);

   /** Reports the objects the tag is attached to, as URIs. */
   void queryAttachedObjects(ManagedObjectReference tag, Future<URI[]> result);
}
