/*
 * Returns the appliance's current time zone name as a StringDrData. The chain gets the service
 * content, casts the stub built from its applianceManager reference to ApplianceManager, and calls
 * getCurrentTimeZone with a FuturePromise callback. It then wraps the string that comes back.
 */
package com.vmware.dr.configservice.time;

import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;

@DrInputType
public class GetTimeZoneHandler implements DrRequestHandler<NoInputDrData, StringDrData> {

   @Override
   public Promise<StringDrData> handle(NoInputDrData input, DrRequestContext ctx) {
      VmomiService service = ctx.service();
      return service.getContent()
            .thenApply(content -> (ApplianceManager) service.createStub(content.applianceManager))
            .thenCompose(am -> {
               // Passed to the call and also returned, so the chain continues only once the time
               // zone string arrives.
               FuturePromise<String> promise = new FuturePromise<>();
               am.getCurrentTimeZone(promise);
               return promise;
            })
            .thenApply(StringDrData::new);
   }
}
