/*
 * Computes the instance's base URL from the configured config-service URI and returns it as an
 * already resolved StringDrData. When the URI's host is a loopback name, the host is replaced by a
 * placeholder token before the base URL is derived. Scheme, user info, port, path, query and
 * fragment are kept. The handler ignores its input and reads only the static configuration.
 */
package com.vmware.dr.configservice.sra;

import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.NetworkUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

@DrInputType
public class AppBaseUrlHandler implements DrRequestHandler<NoInputDrData, StringDrData> {

   /**
    * Hosts are matched by exact string equality, so any other spelling of a loopback host passes
    * through unchanged.
    */
   private static final Set<String> LOCALHOST_ADDRESSES = new HashSet<String>();
   private static final String      LOCALHOST_TOKEN     = "DR-REPLACE-LOCALHOST";


   static {
      LOCALHOST_ADDRESSES.add("localhost");
      LOCALHOST_ADDRESSES.add("127.0.0.1");
   }


   // AppBaseUrlHandler outputs the base URL of the Solution's running instance.
   @Override
   public Promise<StringDrData> handle(final NoInputDrData input, final DrRequestContext context) {

      URI configServiceUri = Config.get().getConfigServiceUrl();

      String host = configServiceUri.getHost();
      if (LOCALHOST_ADDRESSES.contains(host)) {
         try {
            configServiceUri = new URI(
               configServiceUri.getScheme(),
               configServiceUri.getUserInfo(),
               LOCALHOST_TOKEN,
               configServiceUri.getPort(),
               configServiceUri.getPath(),
               configServiceUri.getQuery(),
               configServiceUri.getFragment());
         } catch (URISyntaxException e) {
            return Promises.reject(e);
         }
      }

      final StringDrData baseUrl = new StringDrData(NetworkUtils.getBaseUrl(configServiceUri));
      return Promises.resolve(baseUrl);
   }
}
