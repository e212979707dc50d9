/*
 * Part of the replacement of the vendor library's HTTP client configuration, written from this
 * project's callers: turns an HttpConfiguration into the HTTP client a binding uses.
 */
package com.vmware.vim.vmomi.client.http;

import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;

public interface HttpConfigurationCompiler {
   CloseableHttpAsyncClient compile(HttpConfiguration config);
}
