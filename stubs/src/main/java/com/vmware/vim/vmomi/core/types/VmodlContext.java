/*
 * Replacement of the vendor library's VmodlContext, written from this project's callers: the VMODL
 * packages a program has loaded, with the type and version maps it reads them through. The
 * binding classes are found on the class path, so loading a package only records it.
 */
package com.vmware.vim.vmomi.core.types;

import com.vmware.vim.vmomi.core.exception.VmodlAlreadyLoadedException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VmodlContext {
   private static final VmodlVersionMap VERSION_MAP = new VmodlVersionMap();
   private static volatile VmodlContext _global;

   private final Set<String> _packages = ConcurrentHashMap.newKeySet();

   private VmodlContext(String[] packages) {
      for (String pkg : packages) {
         _packages.add(pkg);
      }
   }

   /** Creates a context with the given packages loaded. */
   public static VmodlContext createContext(String[] packages) {
      return new VmodlContext(packages);
   }

   /** Creates a context with the given packages loaded (recursively or not). */
   public static VmodlContext createContext(String[] packages, boolean recursive) {
      return new VmodlContext(packages);
   }

   /** Creates the program's context, or returns it if it exists already. */
   public static synchronized VmodlContext initContext(String[] packages) {
      if (_global == null) {
         _global = new VmodlContext(packages);
      } else {
         for (String pkg : packages) {
            _global._packages.add(pkg);
         }
      }
      return _global;
   }

   /** Loads packages; a package loaded already in this context fails with
    * VmodlAlreadyLoadedException. */
   public void loadVmodlPackages(String[] packages, boolean recursive) {
      for (String pkg : packages) {
         if (!_packages.add(pkg)) {
            throw new VmodlAlreadyLoadedException(pkg);
         }
      }
   }

   public VmodlTypeMap getVmodlTypeMap() {
      return VmodlTypeMap.Factory.getTypeMap();
   }

   public VmodlVersionMap getVmodlVersionMap() {
      return VERSION_MAP;
   }
}
