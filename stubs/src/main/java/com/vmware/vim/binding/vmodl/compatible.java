/*
 * Replacement of the vendor library's "compatible" annotation, written from this project's
 * callers: put on a version annotation, it names the versions that version builds on.
 */
package com.vmware.vim.binding.vmodl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface compatible {
   Class<?>[] value();
}
