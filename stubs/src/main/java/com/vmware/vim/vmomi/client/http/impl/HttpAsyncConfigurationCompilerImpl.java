/*
 * Replacement of the vendor library's HttpAsyncConfigurationCompilerImpl, written from this
 * project's callers: the compiler for non-blocking clients, which here is the same as the
 * HttpConfigurationCompilerImpl.
 */
package com.vmware.vim.vmomi.client.http.impl;

public class HttpAsyncConfigurationCompilerImpl extends HttpConfigurationCompilerImpl {
}
