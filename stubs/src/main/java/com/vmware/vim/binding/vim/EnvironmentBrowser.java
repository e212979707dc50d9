/*
 * Replacement of the vendor library's vim EnvironmentBrowser, written from this project's callers:
 * the browser of what a compute resource offers VMs; the property specs read its datastore
 * browser.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface EnvironmentBrowser extends ManagedObject {
   /** Reports the reference of the datastore browser. */
   void getDatastoreBrowser(Future<ManagedObjectReference> result);
}
