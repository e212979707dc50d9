/*
 * Replacement of the vendor library's dr site RemoteSite, written from this project's callers: a
 * paired site as the property collector reports it (connectionSpec, host, port, uuid, name, info).
 */
package com.vmware.vim.binding.dr.site;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface RemoteSite extends ManagedObject {
   void getConnectionSpec(Future<ConnectionSpec> result);
}
