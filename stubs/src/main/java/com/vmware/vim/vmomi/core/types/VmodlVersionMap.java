/*
 * Replacement of the vendor library's VmodlVersionMap, written from this project's callers: the
 * versions a VMODL context knows, by their annotation classes.
 */
package com.vmware.vim.vmomi.core.types;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VmodlVersionMap {
   private final Map<Class<? extends Annotation>, VmodlVersion> _versions =
         new ConcurrentHashMap<>();

   VmodlVersionMap() {
   }

   /** The version of a binding version annotation, or null for any other class. */
   public VmodlVersion getVersion(Class<? extends Annotation> versionClass) {
      if (versionClass == null || !versionClass.isAnnotation()
            || !versionClass.getName().startsWith("com.vmware.vim.binding.")
            || !versionClass.getName().contains(".version.")) {
         return null;
      }
      return _versions.computeIfAbsent(versionClass, c -> new VmodlVersion(c, this));
   }
}
