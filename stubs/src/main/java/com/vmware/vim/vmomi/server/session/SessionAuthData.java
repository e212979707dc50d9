/*
 * Replacement of the vendor library's SessionAuthData, written from this project's callers: who a
 * server session was authenticated as.
 */
package com.vmware.vim.vmomi.server.session;

public interface SessionAuthData extends SessionObject {
   String getUser();
}
