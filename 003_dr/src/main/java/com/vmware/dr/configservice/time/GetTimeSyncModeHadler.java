/*
 * Fetches the appliance's time synchronisation settings and returns them converted by
 * TimeSyncInfoData.fromVmodl. The request has no input. The service content supplies the appliance
 * manager reference that the stub is built from, and getTimeSyncConfig reports its TimeSyncInfo
 * through a FuturePromise that thenCompose waits on.
 */
package com.vmware.dr.configservice.time;

import com.vmware.dr.configservice.time.data.TimeSyncInfoData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.TimeSyncInfo;

@DrInputType
public class GetTimeSyncModeHadler implements DrRequestHandler<NoInputDrData, TimeSyncInfoData> {

   @Override
   public Promise<TimeSyncInfoData> handle(NoInputDrData input, DrRequestContext ctx) {
      VmomiService service = ctx.service();
      return service.getContent()
            .thenApply(content -> (ApplianceManager) service.createStub(content.applianceManager))
            .thenCompose(am -> {
               // One promise object serves both as the callback and as the composed stage, which
               // ties the chain to the call's completion.
               FuturePromise<TimeSyncInfo> promise = new FuturePromise<>();
               am.getTimeSyncConfig(promise);
               return promise;
            })
            .thenApply(TimeSyncInfoData::fromVmodl);
   }
}
