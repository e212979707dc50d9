/*
 * Replacement of the vendor library's dr SessionManager, written from this project's callers:
 * logs the caller into the recovery manager by token, out again, and into its paired site.
 */
package com.vmware.vim.binding.dr;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface SessionManager extends ManagedObject {
   /** Logs in with the SAML token the call's request context is signed with. */
   void loginByToken(String locale, Future<UserSession> result);

   void logout(Future<Void> result);

   /** Logs the current session into the remote site with the token the call is signed with. */
   void loginRemoteSiteByToken(ManagedObjectReference remoteSite, String locale, Future<Void> result);
}
