/*
 * Resolves localized messages from the config-api-v2 bundle through L10NHelper, using this class's
 * class loader, and reports the current locale as a language tag.
 */
package com.vmware.dr.restapi.config.v2.utils;

import com.vmware.dr.ui.tools.utilities.L10NHelper;

public class ConfigL10N {
   private static final String BUNDLE = "config-api-v2";
   private static final ClassLoader LOADER = ConfigL10N.class.getClassLoader();

   public static String getLocaleId() {
      return L10NHelper.getLocale().toLanguageTag();
   }

   public static String localize(String id, Object... args) {
      return L10NHelper.localize(BUNDLE, LOADER, id, args);
   }
}
