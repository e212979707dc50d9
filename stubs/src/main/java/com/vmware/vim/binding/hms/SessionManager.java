/*
 * Replacement of the vendor library's hms SessionManager, written from this project's callers: the
 * session of the caller on the replication management server and its logins to remote servers.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface SessionManager extends ManagedObject {
   /** Completes normally while the current session is valid, with a fault otherwise. */
   void checkCurrentSessionHealth(Future<Void> result);

   /** Reports the current session, or null when there is none. */
   void getCurrentSession(Future<UserSession> result);

   /** Logs the current session into a remote server with a SAML token given as XML. */
   void loginHmsServerByToken(ManagedObjectReference hmsServer, String token, String locale,
         Future<UserSession> result);

   /** Logs in with the SAML token the call's request context is signed with. */
   void loginByToken(String locale, Future<UserSession> result);

   /** Ends the current session. */
   void logout(Future<Void> result);
}
