/*
 * Answers the V2 "getTimeSettings" request with the appliance's time zone, current time and time
 * synchronization settings. handle obtains the service content, builds an ApplianceManager stub,
 * then issues three independent asynchronous queries and waits for all of them with Promises.all
 * before assembling a TimeSettings result. The synchronization part is converted by
 * VmodlTranslator.fromTimeSyncInfo. The input is unused.
 */
package com.vmware.dr.restapi.config.v2.handlers.appliance;

import com.vmware.dr.restapi.config.v2.models.TimeSettings;
import com.vmware.dr.restapi.config.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.TimeSyncInfo;

import java.util.Calendar;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "getTimeSettings", version = HandlerVersion.V2, module = "configure"))
@DrInputType
public class GetTimeSettingsHandler implements DrConfigRequestHandler {
   @Override
   public Promise<TimeSettings> handle(DrData input, DrConfigHandlerContext context) {
      final DrConfigService configService = context.service();

      // The stub stage below needs the content, so all appliance queries are chained after this
      // promise.
      Promise<ServiceInstanceContent> siContent = configService.getContent();

      return siContent
            .thenApply(
                  (content) -> (ApplianceManager) configService.createStub(content.getApplianceManager()))
            .thenCompose(
                  applianceManager -> {
                     // All three requests are issued before anything waits, so they run
                     // concurrently rather than one after another.
                     FuturePromise<Calendar> calendarFP = new FuturePromise<>();
                     applianceManager.getCurrentDateTime(calendarFP);

                     FuturePromise<String> currentTimeZoneFP = new FuturePromise<>();
                     applianceManager.getCurrentTimeZone(currentTimeZoneFP);

                     FuturePromise<TimeSyncInfo> timeSyncInfoFP = new FuturePromise<>();
                     applianceManager.getTimeSyncConfig(timeSyncInfoFP);

                     // Promises.all completes only when all three promises have; the accessor then
                     // returns each result keyed by its own FuturePromise, so the order of the
                     // getResult calls does not matter.
                     return Promises.all(calendarFP, currentTimeZoneFP, timeSyncInfoFP).thenApply(
                           resultAccessor -> {
                              String currentTimeZone = resultAccessor.getResult(currentTimeZoneFP);
                              Calendar calendar = resultAccessor.getResult(calendarFP);
                              TimeSyncInfo timeSyncInfo = resultAccessor.getResult(timeSyncInfoFP);

                              // currentTime is the Calendar's instant as epoch milliseconds, taken
                              // through Date.getTime; the time zone string and translated sync
                              // settings are passed on as received.
                              return new TimeSettings()
                                    .zone(currentTimeZone)
                                    .currentTime(calendar.getTime().getTime())
                                    .synchronization(VmodlTranslator.fromTimeSyncInfo(timeSyncInfo));
                           });
                  });
   }
}
