/*
 * Replacement of the vendor library's dr versions constants, written from this project's callers:
 * the newest recovery manager API version of these bindings.
 */
package com.vmware.vim.binding.dr.version.internal;

import java.lang.annotation.Annotation;

public final class versions {
   public static final Class<? extends Annotation> DR_VERSION_DOTTED = version12.class;

   private versions() {
   }
}
