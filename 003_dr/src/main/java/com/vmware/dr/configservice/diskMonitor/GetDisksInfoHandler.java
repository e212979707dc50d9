/*
 * Fetches disk information from the appliance manager and returns it as a list. The chain loads
 * the service content, builds a stub from its applianceManager reference, and then calls
 * getDiskInfo with a FuturePromise that completes with the result array. Each step starts only
 * after the previous promise completes.
 */
package com.vmware.dr.configservice.diskMonitor;

import com.vmware.dr.configservice.diskMonitor.data.DiskInfoData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.protocol.impl.DrDataList;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.DiskInfo;

import java.util.ArrayList;
import java.util.Arrays;

@DrInputType
public class GetDisksInfoHandler implements DrRequestHandler<NoInputDrData, DrDataList<DiskInfoData>> {

   @Override
   public Promise<DrDataList<DiskInfoData>> handle(NoInputDrData input, DrRequestContext context) {
      VmomiService service = context.service();

      return service.getContent()
               .thenApply(content -> (ApplianceManager) service.createStub(content.applianceManager))
               .thenCompose(applianceManager -> {
                  // getDiskInfo reports its result through this promise rather than a return
                  // value. Returning the promise lets thenCompose wait for the remote call to
                  // finish.
                  FuturePromise<DiskInfo[]> promise = new FuturePromise<>();
                  applianceManager.getDiskInfo(promise);
                  return promise;
               })
               .thenApply(result -> {
                  // 'result' can be null if no disks info was returned
                  if (result == null) {
                     return DrDataList.empty();
                  }

                  // Converts each entry in array order, so an empty array yields an empty list.
                  // The add/addAll pair merges the converted items into a DrDataList.
                  return Arrays.stream(result)
                     .map(DiskInfoData::fromVmodl)
                     .collect(DrDataList::new,
                              ArrayList::add,
                              ArrayList::addAll);
               });
   }
}
