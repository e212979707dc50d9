/*
 * Replacement of the vendor library's RequestContext, written from this project's callers: the
 * named values (operation ID, signing data...) a stub sends along with each of its calls.
 */
package com.vmware.vim.vmomi.core;

import java.util.Map;

public interface RequestContext extends Map<String, Object> {
}
