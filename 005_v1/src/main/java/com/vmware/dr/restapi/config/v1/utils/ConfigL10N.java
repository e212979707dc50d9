/*
 * Resolves user-facing text from the config-api-v1 resource bundle and reports the active locale,
 * both by delegating to L10NHelper.
 */
package com.vmware.dr.restapi.config.v1.utils;

import com.vmware.dr.ui.tools.utilities.L10NHelper;

public class ConfigL10N {

   private static final String BUNDLE = "config-api-v1";

   private final static ClassLoader LOADER = ConfigL10N.class.getClassLoader();

   /*
    * We use language tags for user-visible locale identification.
    */
   public static String getLocaleId() {
      return L10NHelper.getLocale().toLanguageTag();
   }

   public static String localize(final String key, final Object... args) {
      // Every lookup reuses the one class loader captured in LOADER, and passes args through
      // unchanged.
      return L10NHelper.localize(BUNDLE, LOADER, key, args);
   }
}
