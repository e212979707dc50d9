/*
 * Replacement of the vendor library's inventory service version1, written from this project's
 * callers: the marker of the VMODL version of the inventory service's API the project speaks.
 */
package com.vmware.vim.binding.is.version;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface version1 {
}
