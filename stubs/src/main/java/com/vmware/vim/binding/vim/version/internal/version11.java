/*
 * Replacement of the vendor library's vim version11, written from this project's callers: the
 * marker of an internal vCenter VMODL version, named by its class.
 */
package com.vmware.vim.binding.vim.version.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface version11 {
}
