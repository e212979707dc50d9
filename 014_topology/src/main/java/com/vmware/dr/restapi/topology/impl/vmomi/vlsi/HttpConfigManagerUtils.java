/*
 * Holds one shared HTTP configuration manager whose configuration is exposed publicly.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.vim.vmomi.client.http.HttpConfiguration;

public class HttpConfigManagerUtils {
   /**
    * A single instance shared by every user of this field, including its verifier and HTTP client.
    */
   public static final CommonHttpConfigurationManager COMMON_MANAGER =
         new CommonHttpConfigurationManager();

   public static final class CommonHttpConfigurationManager extends HttpConfigurationManager {
      public HttpConfiguration getConfiguration() {
         return _httpConfiguration;
      }
   }
}
