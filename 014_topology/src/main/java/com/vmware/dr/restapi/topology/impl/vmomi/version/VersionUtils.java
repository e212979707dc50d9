/*
 * Resolves and compares VMODL versions for the vCenter, SRM and HMS bindings. The per-product
 * lookups check that a version class belongs to that product's package. They block until that
 * product's VMODL context is initialized, then look the class up in its version map. Internal
 * versions are always turned into their public counterpart by matching a parent's class name.
 * getSupportedVersionsChain walks parent links depth-first to list every version between two
 * versions.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.version;

import com.vmware.dr.restapi.topology.impl.vmomi.hms.HmsServiceImpl;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.vc.VcServiceImpl;
import com.vmware.vim.vmomi.core.types.VmodlVersion;
import com.vmware.vim.vmomi.core.types.VmodlVersionMap;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Utility methods for working with VMODL versions, e.g. compare two versions.
 */
public class VersionUtils {
   /**
    * Class-name prefixes that getVcVmodlVersion, getSrmVmodlVersion and getHmsVmodlVersion use to
    * reject a version class of the wrong product.
    */
   private static final String VC_VERSION_PKG =
         "com.vmware.vim.binding.vim.version";
   private static final String SRM_VERSION_PKG =
         "com.vmware.vim.binding.dr.version";
   private static final String HMS_VERSION_PKG =
         "com.vmware.vim.binding.hms.version";

   /**
    * Blocks the calling thread until the vCenter VMODL context is ready. The SRM and HMS variants
    * below follow the same pattern.
    */
   private static VmodlVersionMap getVcSupportedVersions() {
      VmodlContextInitializer vcLoader = VcServiceImpl.VMODL_INIT;
      try {
         vcLoader.waitToComplete();
      } catch (InterruptedException e) {
         // Restores the interrupt flag before the unchecked exception is thrown, so callers
         // further up can still see the interruption.
         Thread.currentThread().interrupt();
         throw new RuntimeException(e);
      }
      return vcLoader.getVmodlContext().getVmodlVersionMap();
   }

   private static VmodlVersionMap getSrmSupportedVersions() {
      VmodlContextInitializer srmLoader = SrmServiceImpl.VMODL_INIT;
      try {
         srmLoader.waitToComplete();
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         throw new RuntimeException(e);
      }
      return srmLoader.getVmodlContext().getVmodlVersionMap();
   }

   private static VmodlVersionMap getHmsSupportedVersions() {
      VmodlContextInitializer hmsLoader = HmsServiceImpl.VMODL_INIT;
      try {
         hmsLoader.waitToComplete();
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         throw new RuntimeException(e);
      }
      return hmsLoader.getVmodlContext().getVmodlVersionMap();
   }

   /**
    * Utility method that returns the VMODL public version for the specified
    * VMODL version, which might be of type public or internal.
    */
   public static VmodlVersion getPublicVersion(VmodlVersion version) {
      Validate.notNull(version, "version");

      if (!version.isInternal()) {
         return version;
      }

      // Drops every ".internal" from the class name. For example,
      // com.vmware.vim.binding.vim.version.internal.version11 becomes
      // com.vmware.vim.binding.vim.version.version11.
      String publicVersionName =
            version.getVersionClass().getName().replace(".internal", "");
      // Only direct parents are searched. If no parent has the derived name, the exception below
      // is thrown.
      for (VmodlVersion vv : version.getParentVersion()) {
         if (vv.getVersionClass().getName().equals(publicVersionName)) {
            return vv;
         }
      }

      throw new RuntimeException("No public version for '" + version
            + "' with parents '" + version.getParentVersion() + "'");
   }

   /**
    * Utility method that returns whether v1 and v2 are compatible versions.
    */
   public static boolean isCompatible(VmodlVersion v1, VmodlVersion v2) {
      Validate.notNull(v1, "v1 version");
      Validate.notNull(v2, "v2 version");

      // Only v2 is normalized to its public version, so an internal v1 is compared as it is.
      v2 = v2.isInternal() ? getPublicVersion(v2) : v2;
      return v1.isCompatible(v2);
   }

   public static VmodlVersion getVmodlVersion(
         Class<? extends Annotation> versionClass,
         VmodlVersionMap supportedVersions) {
      Validate.notNull(versionClass, "versionClass");
      Validate.notNull(supportedVersions, "supportedVersions");

      // get public version for versionClass

      VmodlVersion version = supportedVersions.getVersion(versionClass);
      // A null from the map means this context does not know the class, for example a class from a
      // newer binding.
      if (version == null) {
         throw new RuntimeException("Unsupported version '" + versionClass + "'");
      }
      return getPublicVersion(version);
   }

   public static VmodlVersion
         getVcVmodlVersion(Class<? extends Annotation> vcVersionClass) {
      Validate.notNull(vcVersionClass, "vcVersionClass");

      // Checks the prefix before waiting on the context, so a wrong-product class fails fast
      // without blocking.
      if (!vcVersionClass.getName().startsWith(VC_VERSION_PKG)) {
         throw new IllegalArgumentException("Invalid VC vmodl version class "
               + vcVersionClass);
      }
      return getVmodlVersion(vcVersionClass, getVcSupportedVersions());
   }

   public static VmodlVersion
         getSrmVmodlVersion(Class<? extends Annotation> srmVersionClass) {
      Validate.notNull(srmVersionClass, "srmVersionClass");

      if (!srmVersionClass.getName().startsWith(SRM_VERSION_PKG)) {
         throw new IllegalArgumentException("Invalid SRM vmodl version class "
               + srmVersionClass);
      }
      return getVmodlVersion(srmVersionClass, getSrmSupportedVersions());
   }

   public static VmodlVersion
         getHmsVmodlVersion(Class<? extends Annotation> hmsVersionClass) {
      Validate.notNull(hmsVersionClass, "hmsVersionClass");

      if (!hmsVersionClass.getName().startsWith(HMS_VERSION_PKG)) {
         throw new IllegalArgumentException("Invalid HMS vmodl version class "
               + hmsVersionClass);
      }
      return getVmodlVersion(hmsVersionClass, getHmsSupportedVersions());
   }

   /**
    * Utility method that returns a list of compatible VMODL versions from
    * fromVersionClass to toVersionClass. Supported chain to toVersionClass
    * starts with fromVersionClass and each step in the chain is with
    * <i>supported</i> versions only from versionsMap.
    */
   public static List<VmodlVersion> getSupportedVersionsChain(
         Class<? extends Annotation> fromVersionClass,
         Class<? extends Annotation> toVersionClass,
         VmodlVersionMap versionsMap) {
      // Both ends are normalized to public versions before the search, so internal classes can be
      // passed in.
      VmodlVersion fromVersion = getVmodlVersion(fromVersionClass, versionsMap);
      VmodlVersion toVersion = getVmodlVersion(toVersionClass, versionsMap);

      List<VmodlVersion> chain = new ArrayList<>();
      if (tryBuildVersionsChain(fromVersion, toVersion, chain)) {
         return chain;
      }

      throw new RuntimeException("No supported version chain from '"
            + fromVersion + "' to '" + toVersion + "' found.");
   }

   /**
    * Utility method that tries to build a versions chain from fromVersion all
    * the way to toVersion and returns whether a valid chain exists.
    */
   private static boolean tryBuildVersionsChain(VmodlVersion fromVersion,
         VmodlVersion toVersion, List<VmodlVersion> chain) {
      // The search is depth-first with backtracking. Each call appends its version, and a failed
      // branch removes it again, so on success the list holds exactly one path. For example, from
      // A with parent B, and B with parent C equal to toVersion, the list is [A, B, C].
      chain.add(fromVersion);

      if (fromVersion.equals(toVersion)) {
         return true;
      }

      // Parents are tried in the order getParentVersion returns them, and the first path that
      // reaches toVersion wins.
      for (VmodlVersion parent : fromVersion.getParentVersion()) {
         if (tryBuildVersionsChain(parent, toVersion, chain)) {
            return true;
         }
      }

      chain.remove(chain.size() - 1);
      return false;
   }
}
