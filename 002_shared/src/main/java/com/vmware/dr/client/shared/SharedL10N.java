package com.vmware.dr.client.shared;

import com.vmware.dr.ui.tools.utilities.L10NHelper;

/**
 * Utility class for retrieving localized strings
 * from the shared-service bundle.
 */
public class SharedL10N {

   private static final String BUNDLE = "shared-service";
   /**
    * Every call passes the bundle name and this class's own loader on to L10NHelper; no lookup
    * result is kept here.
    */
   private static final ClassLoader LOADER = SharedL10N.class.getClassLoader();

   /**
    * Returns a localized version of the supplied message in the current locale.
    *
    * @param key the message key
    * @param params optional parameters to be replaced in the translated string.
    * @return the translated string.
    */
   public static String localize(String key, Object... params) {
      return L10NHelper.localize(BUNDLE, LOADER, key, params);
   }
}
