/*
 * Replacement of the vendor library's pbm SessionManager, written from this project's callers:
 * logs the caller into the storage policy service with a delegated SAML token, and out again.
 */
package com.vmware.vim.binding.pbm;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface SessionManager extends ManagedObject {
   /** Logs in with a SAML token given as XML. */
   void loginByToken(String token, Future<Void> result);

   void logout(Future<Void> result);
}
