/*
 * Replacement of the vendor library's dr version annotation 12, written from this project's
 * callers: the recovery manager API version the topology speaks.
 */
package com.vmware.vim.binding.dr.version.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface version12 {
}
