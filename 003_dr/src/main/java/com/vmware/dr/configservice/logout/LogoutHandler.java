/*
 * Ends the current session. It obtains the service instance, calls logout with a FuturePromise as
 * its completion callback, and answers with the shared NoOutputDrData instance once that promise
 * completes.
 */
package com.vmware.dr.configservice.logout;

import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;

@DrInputType
public class LogoutHandler implements
   DrRequestHandler<NoInputDrData, NoOutputDrData> {

   @Override
   public Promise<NoOutputDrData> handle(NoInputDrData input,
      DrRequestContext context) {
      VmomiService service = context.service();
      return service.getServiceInstance()
         .thenCompose(si -> {
            FuturePromise<Void> result = new FuturePromise<>();
            si.logout(result);
            return result;
         })
         .thenApply(unused -> NoOutputDrData.INSTANCE);
   }

}
