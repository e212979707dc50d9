/*
 * Applies networking settings sent by the client to the appliance. The service content is fetched
 * and used to create an appliance manager stub. The input is then converted to its Vmodl form and
 * passed to setNetworkInfo. Once that call's promise completes, its result is replaced with the
 * shared empty output.
 */
package com.vmware.dr.configservice.networking;

import com.vmware.dr.configservice.networking.data.NetworkInfoData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.NetworkInfo;

/**
 * Handles requests to edit the appliance networking settings.
 */
@DrInputType(NetworkInfoData.class)
public class EditNetworkingDataHandler implements
      DrRequestHandler<NetworkInfoData, NoOutputDrData> {


   @Override
   public Promise<NoOutputDrData> handle(NetworkInfoData input,
                                         DrRequestContext context) {
      VmomiService service = context.service();
      return service.getContent().thenApply(content -> {
            return (ApplianceManager)service.
               createStub(content.applianceManager); })
            .thenCompose(serviceManager -> {
               FuturePromise<Void> promise = new FuturePromise<>();

               // Conversion runs inside thenCompose, so it happens only after the stub exists.
               // NetworkInfoData.toVmodl converts the DNS part without a null check, so the input
               // must carry DNS data.
               NetworkInfo networkInfo = input.toVmodl();
               serviceManager.setNetworkInfo(
                     networkInfo, promise);
               return promise;
            })
      .thenApply(promiseResult -> NoOutputDrData.INSTANCE);
   }
}
