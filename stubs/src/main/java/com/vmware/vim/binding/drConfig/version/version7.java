/*
 * Replacement of the vendor library's drConfig version annotation 7, written from this project's
 * callers: the config service API version the REST API's config service client speaks.
 */
package com.vmware.vim.binding.drConfig.version;

import com.vmware.vim.binding.vmodl.compatible;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@compatible(version5.class)
public @interface version7 {
}
