/*
 * Reports whether the URL given as a string is reachable, rejecting empty or malformed input and
 * otherwise resolving with the answer of ConnectionUtils.checkUrlIsReachable.
 */
package com.vmware.dr.plugin.handlers.dashboard;

import com.vmware.dr.infrastructure.common.data.BooleanDrData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.VcRequestHandler;
import com.vmware.dr.plugin.utils.ConnectionUtils;
import com.vmware.dr.plugin.utils.DrPluginL10N;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;

import java.net.MalformedURLException;
import java.net.URL;

import org.codehaus.plexus.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType(StringDrData.class)
public class IsUrlReachableHandler
   implements VcRequestHandler<StringDrData, BooleanDrData> {

   private static final Logger _logger = LoggerFactory
      .getLogger(IsUrlReachableHandler.class);

   @Override
   public Promise<BooleanDrData> handle(
      StringDrData input, DrRequestContext<VcVmomiService> context) {

      // A null or empty value is rejected before URL parsing, with an IllegalArgumentException
      // whose localized message includes the value.
      if (StringUtils.isEmpty(input.getValue())) {
         return Promises.reject(new IllegalArgumentException(
            DrPluginL10N.localize("invalid.url", input.getValue())));
      }

      URL urlToCheck;
      try {
         urlToCheck = new URL(input.getValue());
      } catch (MalformedURLException e) {
         RuntimeException re = new RuntimeException(
            DrPluginL10N.localize("check.reachable.malformedurl.error"), e);
         _logger.error("Invalid URL.", e);

         return Promises.reject(re);
      }

      // The reachability check runs on the calling thread, so the promise is already resolved when
      // returned, and an unreachable URL yields false rather than a rejection.
      return Promises.resolve(
         new BooleanDrData(ConnectionUtils.checkUrlIsReachable(urlToCheck)));
   }
}
