/*
 * Replacement of the vendor library's server SessionManager, written from this project's callers:
 * creates sessions and hands out the live session of an ID.
 */
package com.vmware.vim.vmomi.server.session;

public interface SessionManager {
   /** How long, in milliseconds, a session not in use lives on. */
   void setSessionLifetime(long lifetimeMs);

   /** A new session, in use by the caller until returned. */
   Session createSession();

   /** The live session of that ID, in use by the caller until returned; null if there is none. */
   Session getSession(String id);
}
