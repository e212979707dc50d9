/*
 * Reads disk usage from the appliance and returns one ApplianceDisk per disk for the
 * getApplianceDisks endpoint. handle turns the content's applianceManager reference into a stub,
 * calls getDiskInfo asynchronously through a FuturePromise, and maps each DiskInfo through
 * fromVmodl into a DrDataList. fromVmodl copies the descriptive fields and both sizes, and adds a
 * used-space percentage rounded to two decimals.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.config.v1.models.ApplianceDisk;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.DiskInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * API to retrieve all disks information
 */
@SuppressWarnings("PMD.ImplicitFunctionalInterface")
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(
      name = "getApplianceDisks",
      module = "configure"
))
@DrInputType
public class GetApplianceDisksInfoHandler implements DrConfigRequestHandler
{
   @Override
   public Promise<DrDataList<ApplianceDisk>> handle(DrData input, DrConfigHandlerContext context)
   {
      DrConfigService configService = context.service();

      return configService
         .getContent()
         .thenApply(
            content -> (ApplianceManager) configService.createStub(content.applianceManager))
         .thenCompose(applianceManager -> {
            FuturePromise<DiskInfo[]> promise = new FuturePromise<>();
            applianceManager.getDiskInfo(promise);
            return promise;
         })
         .thenApply(result -> {
            // A null array becomes an empty list, because Arrays.stream would otherwise throw
            // NullPointerException.
            if (result == null) {
               return DrDataList.<ApplianceDisk>empty();
            }

            // DrDataList is an ArrayList subtype, so ArrayList::add and addAll can serve as the
            // accumulator and combiner.
            return Arrays.stream(result)
               .map(this::fromVmodl)
               .collect(DrDataList::new, ArrayList::add, ArrayList::addAll);
         });
   }

   private ApplianceDisk fromVmodl(DiskInfo diskInfo)
   {
      ApplianceDisk disk = new ApplianceDisk();
      // Multiplying by 100.0 makes the division floating point; for example, used 25 of 200 gives
      // 12.5.
      double percentsValue = (diskInfo.usedSize * 100.0) / diskInfo.totalSize;

      // The percentage keeps two decimals by rounding percent times 100 and then dividing by
      // 100.0. For example, 33.3333 becomes 3333.33, then 3333, then "33.33". A whole value such
      // as 50 prints as "50.0" because Double.toString is used. Both sizes are wrapped in
      // BigDecimal unchanged.
      disk.description(diskInfo.description)
         .name(diskInfo.name)
         .partitionName(diskInfo.partitionName)
         .totalSpace(BigDecimal.valueOf(diskInfo.totalSize))
         .usedSpace(BigDecimal.valueOf(diskInfo.usedSize))
         .usedSpacePercent(Double.toString(Math.round(percentsValue * 100.0) / 100.0));
      return disk;
   }
}
