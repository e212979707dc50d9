/*
 * Replacement of the vendor library's RequestRetryCallback, written from this project's callers,
 * which only pass one into a client configuration.
 */
package com.vmware.vim.vmomi.client.ext;

public interface RequestRetryCallback {
}
