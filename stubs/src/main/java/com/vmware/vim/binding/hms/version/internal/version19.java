/*
 * Replacement of the vendor library's hms internal version19, written from this project's callers: the
 * marker of an internal VMODL version of the replication management server's API, named by its
 * class.
 */
package com.vmware.vim.binding.hms.version.internal;

import com.vmware.vim.binding.vmodl.compatible;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@compatible({version18.class, com.vmware.vim.binding.hms.version.version19.class})
public @interface version19 {
}
