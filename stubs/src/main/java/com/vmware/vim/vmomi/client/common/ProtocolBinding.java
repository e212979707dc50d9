/*
 * Replacement of the vendor library's ProtocolBinding, written from this project's callers: the
 * transport of a client, holding the session its calls are made in.
 */
package com.vmware.vim.vmomi.client.common;

public interface ProtocolBinding {
   Session getSession();

   void setSession(Session session);

   Session createSession(String id);

   void clearSession();
}
