/*
 * Replacement of the vendor library's ConfirmationType, written from this project's callers: how
 * the presenter of a token proves it may use it.
 */
package com.vmware.vim.sso.client;

public enum ConfirmationType {
   /** Whoever presents the token may use it. */
   BEARER,
   /** The presenter signs the request with the key the token names. */
   HOLDER_OF_KEY
}
