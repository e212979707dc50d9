/*
 * Replacement of the vendor library's vim versions, written from this project's callers: the names
 * of the vCenter VMODL versions the project speaks.
 */
package com.vmware.vim.binding.vim.version.internal;

import java.lang.annotation.Annotation;

public class versions {
   /** The VMODL version of vCenter the project speaks. */
   public static final Class<? extends Annotation> VIM_VERSION_DOTTED = version11.class;

   private versions() {
   }
}
