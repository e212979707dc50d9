/*
 * Reads the appliance's current networking settings and returns them in the client's data form. It
 * fetches the service content, creates an appliance manager stub from its reference and asks the
 * stub for network info through a FuturePromise. The delivered NetworkInfo is converted with
 * NetworkInfoData.fromVmodl, which also converts the DNS part and each interface.
 */
package com.vmware.dr.configservice.networking;

import com.vmware.dr.configservice.networking.data.NetworkInfoData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.NetworkInfo;

/**
 * Handles requests to get networking data.
 */
@DrInputType
public class NetworkingDataHandler implements
      DrRequestHandler<NoInputDrData, NetworkInfoData> {

   @Override
   public Promise<NetworkInfoData> handle(NoInputDrData input,
                                          DrRequestContext context) {
      VmomiService service = context.service();
      return service.getContent().thenApply(content -> {
         return (ApplianceManager)service.
            createStub(content.applianceManager); })
         .thenCompose(serviceManager -> {
            // getNetworkInfo delivers its value through this promise, and the chain waits on it
            // before the conversion step runs.
            FuturePromise<NetworkInfo> promise = new FuturePromise<>();
            serviceManager.getNetworkInfo(
                  promise);
            return promise;
            })

         .thenApply(NetworkInfoData::fromVmodl);
   }
}
