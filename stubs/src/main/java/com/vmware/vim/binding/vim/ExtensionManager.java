/*
 * Replacement of the vendor library's vim ExtensionManager, written from this project's callers:
 * the extensions registered with vCenter.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface ExtensionManager extends ManagedObject {
   /** Reports the extension with the given key, or null. */
   void findExtension(String extensionKey, Future<Extension> result);

   void registerExtension(Extension extension, Future<Void> result);

   void updateExtension(Extension extension, Future<Void> result);

   void unregisterExtension(String extensionKey, Future<Void> result);
}
