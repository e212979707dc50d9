/*
 * Replacement of the vendor library's drConfig version annotation, written from this project's
 * callers: the config service API version the appliance UI server speaks.
 */
package com.vmware.vim.binding.drConfig.version;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface version5 {
}
