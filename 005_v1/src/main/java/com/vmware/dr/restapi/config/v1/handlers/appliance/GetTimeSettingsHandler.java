/*
 * Gathers the appliance's current date and time, its time zone and its time synchronization setup
 * into one TimeSettings model for the getTimeSettings endpoint. Once the ApplianceManager stub
 * exists, three asynchronous calls start back to back, each completing its own FuturePromise, and
 * Promises.all joins them. Each result is read from the joined accessor by passing the original
 * promise as the key, so every cast must match the type of that promise.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.config.v1.models.TimeSettings;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.TimeSyncInfo;

import java.util.Calendar;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(
      name = "getTimeSettings",
      module = "configure"
))
@DrInputType
public class GetTimeSettingsHandler implements DrConfigRequestHandler
{
   @Override
   public Promise<TimeSettings> handle(DrData input, DrConfigHandlerContext context)
   {
      DrConfigService configService = context.service();

      Promise<ServiceInstanceContent> siContent = configService.getContent();

      return siContent.thenApply(
         content -> (ApplianceManager) configService.createStub(content.getApplianceManager()))
          .thenCompose(applianceManager ->
           {
              FuturePromise<Calendar> calendarFP = new FuturePromise<>();
              // The three calls do not wait on each other. The model is built only in the stage
              // after Promises.all, when all of them have completed.
              applianceManager.getCurrentDateTime(calendarFP);

              FuturePromise<String> currentTimeZoneFP = new FuturePromise<>();
              applianceManager.getCurrentTimeZone(currentTimeZoneFP);

              FuturePromise<TimeSyncInfo> timeSyncInfoFP = new FuturePromise<>();
              applianceManager.getTimeSyncConfig(timeSyncInfoFP);

              // getResult's value must be cast back to each promise's type. The time zone is used
              // as a String, the Calendar is reduced to a Date by getTime, and TimeSyncInfo is
              // translated by VmodlTranslator.fromTimeSyncInfo.
              return Promises.all(calendarFP, currentTimeZoneFP, timeSyncInfoFP)
                               .thenApply(resultAccessor -> new TimeSettings()
                                          .zone((String) resultAccessor.getResult(currentTimeZoneFP))
                                          .currentTime(
                                             ((Calendar) resultAccessor.getResult(calendarFP)).getTime())
                                          .synchronization(VmodlTranslator.fromTimeSyncInfo(
                                             (TimeSyncInfo) resultAccessor.getResult(timeSyncInfoFP))));
           }
          );
   }
}
