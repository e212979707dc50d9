/*
 * Answers the V2 "getApplianceDisks" request by listing the appliance's disks with their sizes and
 * used-space percentage. handle fetches the service content, builds an ApplianceManager stub from
 * it, asks that stub for disk info through a FuturePromise, and maps each returned DiskInfo to an
 * ApplianceDisk with fromVmodl. Every step is chained on promises, so nothing blocks and any
 * failure propagates through the returned promise. The input is ignored; all data comes from the
 * config service in the context.
 */
package com.vmware.dr.restapi.config.v2.handlers.appliance;

import com.vmware.dr.restapi.config.v2.models.ApplianceDisk;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.DiskInfo;

import java.util.ArrayList;
import java.util.Arrays;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "getApplianceDisks", version = HandlerVersion.V2, module = "configure"))
@DrInputType
public class GetApplianceDisksInfoHandler implements DrConfigRequestHandler {
   @Override
   public Promise<DrDataList<ApplianceDisk>> handle(
         DrData input,
         DrConfigHandlerContext context) {
      // Kept in a local because the stub creation in a later stage needs the same service that
      // supplied the content.
      final DrConfigService configService = context.service();

      // Three chained stages: content, then a typed stub, then the asynchronous disk query;
      // thenCompose is needed at the third because getDiskInfo delivers its result through a
      // promise rather than returning it.
      return configService
            .getContent()
            .thenApply(
                  content -> (ApplianceManager) configService
                        .createStub(
                              content.applianceManager))
            .thenCompose(
                  applianceManager -> {
                     // The FuturePromise serves as the callback given to getDiskInfo and as the
                     // promise returned to the chain, so the chain resumes when the appliance
                     // answers.
                     FuturePromise<DiskInfo[]> promise = new FuturePromise<>();
                     applianceManager.getDiskInfo(promise);
                     return promise;
                  })
            .thenApply(result -> {
               // A null array from the appliance yields an empty list instead of failing in
               // Arrays.stream.
               if (result == null) {
                  return DrDataList.empty();
               }

               // The collector accumulates with ArrayList::add and merges with ArrayList::addAll,
               // which type-checks only because DrDataList is an ArrayList subtype; disk order
               // follows the returned array.
               return Arrays
                     .stream(result)
                     .map(this::fromVmodl)
                     .collect(DrDataList::new, ArrayList::add, ArrayList::addAll);
            });
   }

   /**
    * Copies name, description, partition and both sizes unchanged, and adds a used-space
    * percentage rounded to two decimals and sent as a string.
    */
   private ApplianceDisk fromVmodl(DiskInfo diskInfo) {
      ApplianceDisk disk = new ApplianceDisk();
      // Both sizes are cast to double before dividing, so there is no integer truncation and a
      // zero totalSize throws no exception; for example used 1 and total 3 gives 33.333...
      double percentsValue = ((double) diskInfo.usedSize * 100) / ((double) diskInfo.totalSize);
      // The percentage is rounded by scaling: 33.333... times 100 is 3333.33, Math.round gives
      // 3333, and dividing by 100.0 gives 33.33, so the string is "33.33"; 25 percent comes out as
      // "25.0".
      disk
            .description(diskInfo.description)
            .name(diskInfo.name)
            .partitionName(diskInfo.partitionName)
            .totalSpace(diskInfo.totalSize)
            .usedSpace(diskInfo.usedSize)
            .usedSpacePercent(Double.toString(Math.round(percentsValue * 100) / 100.0));

      return disk;
   }
}
