/*
 * Replacement of the vendor library's version annotation of the vmodl.query package, written
 * from this project's callers.
 */
package com.vmware.vim.binding.vmodl.query.version;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface version1 {
}
