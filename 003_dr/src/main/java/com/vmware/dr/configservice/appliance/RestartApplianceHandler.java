/*
 * Restarts the appliance on request. The handler fetches the service content, builds an
 * ApplianceManager stub from its appliance manager reference and asks that stub to restart. Once
 * the restart promise completes, it answers with the shared empty output. Each step runs as a
 * continuation of the previous promise.
 */
package com.vmware.dr.configservice.appliance;

import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;

@DrInputType
public class RestartApplianceHandler
   implements DrRequestHandler<NoInputDrData, NoOutputDrData> {

   @Override
   public Promise<NoOutputDrData> handle(NoInputDrData input, DrRequestContext context) {
      VmomiService service = context.service();
      return service.getContent()
            .thenApply(content -> (ApplianceManager) service.createStub(content.applianceManager))
            .thenCompose(applianceManager -> {
               // The stub reports completion through this promise. Returning it from thenCompose
               // makes the final mapping wait until the restart call finishes.
               FuturePromise<Void> promise = new FuturePromise<>();
               applianceManager.restart(promise);
               return promise;
            })
            .thenApply(aVoid -> NoOutputDrData.INSTANCE);
   }
}
