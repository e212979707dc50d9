/*
 * Sets the appliance's current time zone to the string carried by the input. It builds an
 * ApplianceManager stub from the service content and calls setCurrentTimeZone with the input value
 * and a FuturePromise callback. It answers with NoOutputDrData once that call completes.
 */
package com.vmware.dr.configservice.time;

import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;

@DrInputType(StringDrData.class)
public class SetTimeZoneHandler implements DrRequestHandler<StringDrData, NoOutputDrData> {

   @Override
   public Promise<NoOutputDrData> handle(StringDrData input, DrRequestContext ctx) {
      VmomiService service = ctx.service();
      return service.getContent()
            .thenApply(content -> (ApplianceManager) service.createStub(content.applianceManager))
            .thenCompose(am -> {
               // Completes with no value, and thenApply then replaces it with
               // NoOutputDrData.INSTANCE to match the declared output type.
               FuturePromise<Void> promise = new FuturePromise<>();
               am.setCurrentTimeZone(input.getValue(), promise);
               return promise;
            })
            .thenApply(v -> NoOutputDrData.INSTANCE);
   }
}
