/*
 * Asks the appliance for every time zone it supports and returns them as TimeZone models for the
 * getTimeZones endpoint of the configure module. The handler gets the service instance content,
 * turns its applianceManager reference into an ApplianceManager stub, and starts the asynchronous
 * getAllTimeZones call with a FuturePromise as the callback. The resulting String array is
 * converted with MixedUtil.toList, blank names are dropped, and each remaining name becomes one
 * TimeZone in a DrDataList.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.config.v1.models.TimeZone;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(
      name = "getTimeZones",
      module = "configure"
))
@DrInputType
public class GetAllTimeZonesHandler implements DrConfigRequestHandler
{
   @Override
   public Promise<DrDataList<TimeZone>> handle(DrData input, DrConfigHandlerContext context)
   {
      DrConfigService configService = context.service();

      Promise<ServiceInstanceContent> siContent = configService.getContent();

      // Each stage runs only after the previous promise completes, so the stub is built only after
      // getContent has returned the reference. The final collect can use ArrayList::add and
      // ArrayList::addAll because DrDataList is an ArrayList subtype. StringUtils.isNotBlank
      // removes null, empty and whitespace-only names, so {"UTC", "", " "} yields a single
      // TimeZone named UTC.
      return siContent.thenApply(
         content -> (ApplianceManager) configService.createStub(content.applianceManager))
        .thenCompose(applianceManager ->
        {
           // The appliance call completes this promise, and returning it from thenCompose hands
           // the raw array to the next stage.
           FuturePromise<String[]> promise = new FuturePromise<>();
           applianceManager.getAllTimeZones(promise);
           return promise;
          }
        )
        .thenApply(timeZones -> MixedUtil.toList(timeZones))
        .thenApply(timeZoneNames -> timeZoneNames
                    .stream()
                    .filter(StringUtils::isNotBlank)
                    .map(timeZoneName -> new TimeZone().name(timeZoneName))
                    .collect(DrDataList::new, ArrayList::add, ArrayList::addAll));
   }
}
