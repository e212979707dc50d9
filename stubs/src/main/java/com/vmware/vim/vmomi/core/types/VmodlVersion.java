/*
 * Replacement of the vendor library's VmodlVersion, written from this project's callers: a VMODL
 * version, given by its version annotation class; the versions it builds on are those its
 * "compatible" annotation names.
 */
package com.vmware.vim.vmomi.core.types;

import com.vmware.vim.binding.vmodl.compatible;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class VmodlVersion {
   private final Class<? extends Annotation> _versionClass;
   private final VmodlVersionMap _versionMap;

   VmodlVersion(Class<? extends Annotation> versionClass, VmodlVersionMap versionMap) {
      _versionClass = versionClass;
      _versionMap = versionMap;
   }

   public Class<? extends Annotation> getVersionClass() {
      return _versionClass;
   }

   /** The version's ID: its annotation's name below the binding package, e.g.
    * hms.version.version18. */
   public String getVersionId() {
      return _versionClass.getName().replace("com.vmware.vim.binding.", "");
   }

   /** Whether this is an internal version (its class is in an "internal" package). */
   public boolean isInternal() {
      return _versionClass.getName().contains(".internal.");
   }

   /** The versions this one builds on directly. */
   @SuppressWarnings("unchecked")
   public Set<VmodlVersion> getParentVersion() {
      compatible compat = _versionClass.getAnnotation(compatible.class);
      if (compat == null) {
         return Collections.emptySet();
      }
      Set<VmodlVersion> parents = new LinkedHashSet<>();
      for (Class<?> parent : compat.value()) {
         parents.add(_versionMap.getVersion((Class<? extends Annotation>) parent));
      }
      return parents;
   }

   /** Whether a client of this version can talk to a server of the other: it is this version or
    * one this version builds on. */
   public boolean isCompatible(VmodlVersion other) {
      if (other == null) {
         return false;
      }
      if (_versionClass == other._versionClass) {
         return true;
      }
      for (VmodlVersion parent : getParentVersion()) {
         if (parent.isCompatible(other)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public boolean equals(Object obj) {
      return obj instanceof VmodlVersion && ((VmodlVersion) obj)._versionClass == _versionClass;
   }

   @Override
   public int hashCode() {
      return _versionClass.hashCode();
   }

   @Override
   public String toString() {
      return _versionClass.getName();
   }
}
