/*
 * Looks up localized strings from the topology-service bundle through this class's loader, and
 * reports the current locale as a language tag.
 */
package com.vmware.dr.restapi.topology.impl.utils;

import com.vmware.dr.ui.tools.utilities.L10NHelper;

public class L10N {
   private static final String BUNDLE = "topology-service";
   private static final ClassLoader LOADER =
         L10N.class.getClassLoader();
   public static String getLocaleId() {
      return L10NHelper.getLocale().toLanguageTag();
   }

   public static String localize(String key, Object... params) {
      return L10NHelper.localize(BUNDLE, LOADER, key, params);
   }
}
