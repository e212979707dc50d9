/*
 * Replacement of the vendor library's Session, written from this project's callers: the session a
 * client's calls are made in, known by its ID (the session cookie).
 */
package com.vmware.vim.vmomi.client.common;

public interface Session {
   String getId();
}
