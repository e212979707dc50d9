/*
 * Replacement of the vendor library's hms version19, written from this project's callers: the marker of
 * a VMODL version of the replication management server's API, named by its class.
 */
package com.vmware.vim.binding.hms.version;

import com.vmware.vim.binding.vmodl.compatible;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@compatible(version18.class)
public @interface version19 {
}
