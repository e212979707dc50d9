package com.vmware.dr.configservice.utils;

import com.vmware.dr.ui.tools.utilities.L10NHelper;

import java.util.Locale;

/**
 * Message lookup against the "configure-module" bundle, loaded through this class's class loader.
 */
public class ConfigServiceL10N {
   /**
    * Bundle id
    */
   private static final String BUNDLE = "configure-module";

   /**
    * Class loader
    */
   private static final ClassLoader LOADER = ConfigServiceL10N.class.getClassLoader();

   /**
    *
    * @return language tag of the current locale
    */
   public static String getLocaleId() {
      // Gives a BCP 47 tag such as "en-US".
      return L10NHelper.getLocale().toLanguageTag();
   }

   /**
    * Find localized message
    * @param messageId Message id
    * @param parameters message parameters
    * @return message
    */
   public static String localize(String messageId, Object ...parameters) {

      // Without an explicit locale, the locale choice is left to L10NHelper.
      return L10NHelper.localize(BUNDLE, LOADER, messageId, parameters);
   }

   /**
    * Find localized message
    * @param locale locale
    * @param messageId Message id
    * @param parameters message parameters
    * @return message
    */
   public static String localize(Locale locale, String messageId, Object ...parameters) {
      return L10NHelper.localize(BUNDLE, LOADER, locale, messageId, parameters);
   }


}
