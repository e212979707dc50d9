/*
 * Looks up localized strings in the drplugin-module bundle through this class's class loader,
 * either for L10NHelper's current locale or for a locale given by the caller.
 */
package com.vmware.dr.plugin.utils;

import com.vmware.dr.ui.tools.utilities.L10NHelper;

import java.util.Locale;

public class DrPluginL10N {

   private static final String BUNDLE = "drplugin-module"; // $NON-NLS-1$
   private static final ClassLoader LOADER = DrPluginL10N.class.getClassLoader();

   public static String getLocaleId() {
      // Returns a BCP 47 tag such as en-US.
      return L10NHelper.getLocale().toLanguageTag();
   }

   public static String localize(String key, Object... params) {
      return L10NHelper.localize(BUNDLE, LOADER, key, params);
   }

   public static String localize(Locale locale, String key, Object... params) {
      return L10NHelper.localize(BUNDLE, LOADER, locale, key, params);
   }
}
