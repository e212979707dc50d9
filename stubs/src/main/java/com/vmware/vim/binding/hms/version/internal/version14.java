/*
 * Replacement of the vendor library's hms internal version14, written from this project's callers: the
 * marker of an internal VMODL version of the replication management server's API, named by its
 * class.
 */
package com.vmware.vim.binding.hms.version.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface version14 {
}
