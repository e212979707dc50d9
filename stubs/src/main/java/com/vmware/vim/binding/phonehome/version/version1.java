/*
 * Replacement of the vendor library's phonehome version1, written from this project's callers: the
 * marker of the VMODL version of the phone-home service's API the project speaks.
 */
package com.vmware.vim.binding.phonehome.version;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface version1 {
}
