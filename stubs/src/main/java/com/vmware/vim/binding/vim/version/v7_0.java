/*
 * Replacement of the vendor library's vim v7_0, written from this project's callers: the marker of
 * the vCenter 7.0 VMODL version, named by its class.
 */
package com.vmware.vim.binding.vim.version;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface v7_0 {
}
