/*
 * Replacement of the vendor library's server Session, written from this project's callers: a
 * session of a server's clients, known by its ID, holding its authentication data and named
 * objects. A session handed out by the session manager is in use until it is returned; a session
 * not in use expires after the manager's session lifetime.
 */
package com.vmware.vim.vmomi.server.session;

public interface Session {
   String getId();

   /** A random value that stands for the session where its ID must not be shown. */
   String getSessionNonce();

   SessionAuthData getAuthData();

   void setAuthData(SessionAuthData authData);

   SessionObject getSessionObject(String name);

   void putSessionObject(String name, SessionObject object);

   /** Gives the session back to the manager once the caller is done with it. */
   void returnSession();

   /** Ends the session: its objects and authentication data are told it is closed. */
   void closeSession();
}
