/*
 * Updates the appliance's time synchronization and time zone from one request and returns no
 * content. Before any remote call, handle checks every NTP server synchronously and throws a bad
 * request that names the unreachable ones. It then builds an ApplianceManager stub from the
 * service content and calls setTimeSync with the translated synchronization settings. Only after
 * that completes does it call setCurrentTimeZone with the requested zone.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.config.v1.models.TimeSynchronization;
import com.vmware.dr.restapi.config.v1.models.UpdateTimeSettingsSpec;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;

import java.net.InetAddress;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(
      name = "updateTimeSettings", module = "configure"))
@DrInputType(UpdateTimeSettingsSpec.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class UpdateTimeSettingsHandler implements DrConfigRequestHandler {

   private static final Logger LOGGER =
         LoggerFactory.getLogger(UpdateTimeSettingsHandler.class);

   @Override
   public Promise<VoidDrData> handle(DrData drData,
         DrConfigHandlerContext context) {

      UpdateTimeSettingsSpec updateTimeSettingsSpec =
            (UpdateTimeSettingsSpec)drData;

      // This check runs on the calling thread before the promise chain exists. An unreachable
      // server therefore makes handle throw directly instead of returning a failed promise, and
      // neither setting is changed.
      checkNtpServers(updateTimeSettingsSpec.getSynchronization());

      DrConfigService configService = context.service();
      final Promise<ServiceInstanceContent> siContent = configService
            .getContent();

      return siContent
            .thenApply((ServiceInstanceContent content) -> (ApplianceManager) configService
                  .createStub(content.applianceManager))
            .thenCompose((ApplianceManager applianceManager) -> {
               final FuturePromise<Void> timeSyncPromise = new FuturePromise<>();
               applianceManager.setTimeSync(VmodlTranslator.toTimeSyncInfo(updateTimeSettingsSpec.getSynchronization()), timeSyncPromise);

               // The time zone call is nested inside the time sync stage, so it starts only after
               // setTimeSync's promise completes. The two updates run one after the other, not in
               // parallel.
               return timeSyncPromise
                     .thenCompose(notUsed -> {
                        final FuturePromise<Void> currentTimeZonePromise = new FuturePromise<>();
                        applianceManager
                              .setCurrentTimeZone(updateTimeSettingsSpec.getZone(), currentTimeZonePromise);
                        return currentTimeZonePromise
                              .thenApply((Void) -> new VoidDrData());
                     });
            });
   }

   /**
    * Verify NTP servers's connectivity
    *
    * @param synchronization - timeSync information with NTP servers
    */
   private void checkNtpServers(TimeSynchronization synchronization) {
      // Only NTP mode triggers probing; other modes pass without any network access.
      if (synchronization.getMode().equals(TimeSynchronization.ModeEnum.NTP)) {
         // The servers are probed one at a time, so the wait grows with the list. For example,
         // three unreachable servers with a connect timeout of T can hold the request for about
         // 3T, plus name lookups.
         List<String> srvs = synchronization.getNtpServers().stream()
               .filter(ntpServer -> !isNtpServerAlive(ntpServer))
               .collect(Collectors.toList());
         if (!srvs.isEmpty()) {
            // The whole list of failing servers goes into the error arguments. For example, with
            // servers a and b where b does not answer, srvs is [b].
            throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.INVALID_NTP_SERVER,
                  new Object[]{srvs});
         }
      }
   }

   private boolean isNtpServerAlive(String server) {
      NTPUDPClient client = new NTPUDPClient();
      try {
         InetAddress hostAddr = InetAddress.getByName(server);
         // The probe reuses the configured connect timeout, narrowed to int, as the NTP client's
         // default socket timeout.
         int timeout = (int)Config.get().getConnectTimeout();
         client.setDefaultTimeout(timeout);
         client.open();
         client.getTime(hostAddr);
      } catch (Exception e) {
         // Any failure, including an unknown host name or no reply within the timeout, counts as
         // not alive, and the exception itself is discarded.
         return false;
      } finally {
         // Closing in finally releases the socket on both the success and the failure path.
         client.close();
      }

      return true;
   }
}
