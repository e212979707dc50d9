/*
 * Replacement of the vendor library's pbm internal version11, written from this project's callers:
 * the marker of the VMODL version of the storage policy service's API the project speaks.
 */
package com.vmware.vim.binding.pbm.version.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface version11 {
}
