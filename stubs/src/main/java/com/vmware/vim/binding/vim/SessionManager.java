/*
 * Replacement of the vendor library's vim SessionManager, written from this project's callers: the
 * vCenter sessions: the current session, logins and logouts.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface SessionManager extends ManagedObject {
   void getCurrentSession(Future<UserSession> result);

   /** The synchronous form of getCurrentSession. */
   UserSession getCurrentSession();

   /** Logs in with the SAML token the stub carries; the result is the new session. */
   void loginByToken(String locale, Future<UserSession> result);

   void logout(Future<Void> result);

   /** Takes over the session named by a clone ticket. */
   UserSession cloneSession(String cloneTicket);

   /** Ends the sessions with the given keys. */
   void terminate(String[] sessionIds);
}
