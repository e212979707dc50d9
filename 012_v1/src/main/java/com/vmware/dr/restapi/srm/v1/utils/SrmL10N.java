/*
 * Resolves localized strings from the srm-api-v1 bundle, loaded through this class's class loader,
 * filling in positional parameters.
 */
package com.vmware.dr.restapi.srm.v1.utils;

import com.vmware.dr.ui.tools.utilities.L10NHelper;

public class SrmL10N {
   private static final String BUNDLE = "srm-api-v1";
   private static final ClassLoader LOADER = SrmL10N.class.getClassLoader();
   private static final String RDM_NAME = "rdmName.format";

   public static String getLocaleId() {
      return L10NHelper.getLocale().toLanguageTag();
   }

   public static String localize(String key, Object... params) {
      return L10NHelper.localize(BUNDLE, LOADER, key, params);
   }

   /**
    * Passes the VM name then the device label as the first and second parameters of the
    * rdmName.format text.
    */
   public static String getRdmName(String vmName, String deviceLabel) {
      return localize(RDM_NAME, vmName, deviceLabel);
   }
}
