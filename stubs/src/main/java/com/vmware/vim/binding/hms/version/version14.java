/*
 * Replacement of the vendor library's hms version14, written from this project's callers: the marker
 * of a VMODL version of the replication management server's API, named by its class; the public
 * version that the internal version14 the callers name builds on.
 */
package com.vmware.vim.binding.hms.version;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface version14 {
}
