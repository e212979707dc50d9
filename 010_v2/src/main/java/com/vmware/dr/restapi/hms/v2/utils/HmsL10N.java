/*
 * Gives the REST API its localized text by delegating to L10NHelper: localize looks keys up in the
 * fixed hms-api-v2 bundle, passing this class's own class loader so the bundle is found on this
 * module's class path, and getLocaleId reports the current locale as a BCP 47 tag such as en-US.
 */
package com.vmware.dr.restapi.hms.v2.utils;

import com.vmware.dr.ui.tools.utilities.L10NHelper;

public class HmsL10N {

   /**
    * Name of  bundle used for localization of HMS REST API messages.
    */
   private static final String BUNDLE = "hms-api-v2";

   private static final ClassLoader LOADER =
      HmsL10N.class.getClassLoader();

   /**
    * Locale Id getter.
    *
    * @return Id of current locale.
    */
   public static String getLocaleId() {
      return L10NHelper.getLocale().toLanguageTag();
   }

   /**
    * Locate localized string from the HMS API bundle.
    *
    * @param key Message key in bundle.
    * @param params Optional arguments to replace placeholders in the message.
    *
    * @return Localized message.
    */
   public static String localize(
      final String key, final Object... params) {

      return L10NHelper.localize(BUNDLE, LOADER, key, params);
   }
}
