/*
 * Replacement of the vendor library's Stub, written from this project's callers: what every
 * managed object stub a client hands out also is, giving access to its request context.
 */
package com.vmware.vim.vmomi.core;

public interface Stub {
   RequestContext _getRequestContext();

   void _setRequestContext(RequestContext context);
}
