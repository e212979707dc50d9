/*
 * Replacement of the vendor library's lookup version annotation 2, written from this project's
 * callers: the older lookup service API, filtered by site.
 */
package com.vmware.vim.binding.lookup.version.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface version2 {
}
