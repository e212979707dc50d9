/*
 * Replacement of the vendor library's server SessionObject, written from this project's callers:
 * an object kept in a server session, told when the session closes.
 */
package com.vmware.vim.vmomi.server.session;

public interface SessionObject {
   void sessionClosed();
}
