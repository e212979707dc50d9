/*
 * Checks whether an SRM server is reachable by removing the VMOMI SDK path from the given URL and
 * testing a socket connection to that URL's host and port. A malformed URL gives a rejected
 * promise with a localized message. Otherwise the returned status is ok when the connection
 * succeeds and notAccessible when it does not.
 */
package com.vmware.dr.plugin.handlers.dashboard;

import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.VcRequestHandler;
import com.vmware.dr.plugin.handlers.dashboard.data.ServiceStatus;
import com.vmware.dr.plugin.handlers.dashboard.data.SrmHealthStatus;
import com.vmware.dr.plugin.utils.ConnectionUtils;
import com.vmware.dr.plugin.utils.DrPluginL10N;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;

import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType(StringDrData.class)
public class SrmHealthStatusHandler implements VcRequestHandler<StringDrData, SrmHealthStatus> {
   private static final Logger LOGGER = LoggerFactory.getLogger(SrmHealthStatusHandler.class);
   private static final String SRM_URL_VMOMI_SDK_SUFFIX = "/vcdr/vmomi/sdk";

   @Override
   public Promise<SrmHealthStatus> handle(StringDrData input,
                                          DrRequestContext<VcVmomiService> context) {
      String srmServiceUrl = input.getValue();
      srmServiceUrl = srmServiceUrl.replace(SRM_URL_VMOMI_SDK_SUFFIX, "");

      LOGGER.info("Checking health using URL: " + srmServiceUrl);

      URL srmUrl;
      try {
         srmUrl = new URL(srmServiceUrl);
      } catch (MalformedURLException e) {
         // The localized message carries the stripped URL and the parse error, and the original
         // exception is kept as the cause.
         RuntimeException re =
                  new RuntimeException(DrPluginL10N.localize("srm.health.status.malformedurl.error",
                           srmServiceUrl, e), e);
         LOGGER.error("Malformed SRM Health service URL", re);
         return Promises.reject(re);
      }

      SrmHealthStatus result = new SrmHealthStatus();
      // The result reports the stripped URL. Next, when the URL has no explicit port, getPort
      // returns -1 and the scheme's default port is used instead, e.g. 443 for https.
      result.setSrmServiceUrl(srmServiceUrl);

      // Just check the socket connection and report success if it's reachable
      return Promises.from(ConnectionUtils.isReachable(srmUrl.getHost(),
                                                       srmUrl.getPort() < 0 ? srmUrl
                                                                .getDefaultPort()
                                                                : srmUrl.getPort()))
               .thenApply(isReachable -> {
                  // The status is set only after the reachability check resolves, so the result
                  // holds no status until then.
                  result.setSrmStatus(isReachable.booleanValue() ? ServiceStatus.ok
                           : ServiceStatus.notAccessible);
                  return result;
               });

   }
}
