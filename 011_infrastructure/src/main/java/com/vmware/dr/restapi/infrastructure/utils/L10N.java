/*
 * Looks up localized strings of the REST infrastructure from its "rest-api-infrastructure" bundle
 * through this class's loader, and reports the current locale as a language tag.
 */
package com.vmware.dr.restapi.infrastructure.utils;

import com.vmware.dr.ui.tools.utilities.L10NHelper;

public class L10N {
   private static final String BUNDLE = "rest-api-infrastructure";
   private static final ClassLoader LOADER =
         L10N.class.getClassLoader();

   public static String getLocaleId() {
      return L10NHelper.getLocale().toLanguageTag();
   }

   public static String localize(String key, Object... params) {
      return L10NHelper.localize(BUNDLE, LOADER, key, params);
   }
}
