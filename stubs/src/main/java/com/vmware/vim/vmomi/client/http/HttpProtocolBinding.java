/*
 * Replacement of the vendor library's HttpProtocolBinding, written from this project's callers:
 * an HTTP transport, whose implementation object is the asynchronous HTTP client built from the
 * client's HTTP configuration.
 */
package com.vmware.vim.vmomi.client.http;

import com.vmware.vim.vmomi.client.common.ProtocolBinding;

public interface HttpProtocolBinding extends ProtocolBinding {
   Object getImpl();
}
