/*
 * Applies a new time synchronisation setting to the appliance. The input's mode and NTP server
 * list are copied into a TimeSyncInfo and sent through setTimeSync on an ApplianceManager stub
 * built from the service content. Completion is reported as NoOutputDrData.
 */
package com.vmware.dr.configservice.time;

import com.vmware.dr.configservice.time.data.TimeSyncInfoData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.TimeSyncInfo;

@DrInputType(TimeSyncInfoData.class)
public class SetTimeSyncInfoHandler implements DrRequestHandler<TimeSyncInfoData, NoOutputDrData> {

   @Override
   public Promise<NoOutputDrData> handle(TimeSyncInfoData input, DrRequestContext ctx) {
      VmomiService service = ctx.service();
      return service.getContent()
            .thenApply(content -> (ApplianceManager) service.createStub(content.applianceManager))
            .thenCompose(am -> {
               // This Void promise only signals completion, and the chain maps it to the shared
               // NoOutputDrData instance so callers receive a value rather than null.
               FuturePromise<Void> promise = new FuturePromise<>();
               am.setTimeSync(new TimeSyncInfo(input.getTimeSyncMode(), input.getNtpServers()), promise);
               return promise;
            })
            .thenApply(v -> NoOutputDrData.INSTANCE);
   }
}
