/*
 * Replacement of the vendor library's lookup version annotation 4.0, written from this project's
 * callers: the lookup service API that can search within the local SSO domain.
 */
package com.vmware.vim.binding.lookup.version.internal;

import com.vmware.vim.binding.vmodl.compatible;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@compatible(version2.class)
public @interface version4_0 {
}
