/*
 * Changes a user's password on the appliance by fetching the remote service instance from the
 * request's VMOMI service and invoking its password-change call with the username, current and new
 * passwords from the input, then answering with an empty result once that call completes.
 */
package com.vmware.dr.configservice.password;

import com.vmware.dr.configservice.password.data.ChangeAppliancePasswordData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ServiceInstance;

@DrInputType(ChangeAppliancePasswordData.class)
public class ChangeAppliancePasswordHandler implements DrRequestHandler<ChangeAppliancePasswordData, NoOutputDrData>{

   @Override
   public Promise<NoOutputDrData> handle(ChangeAppliancePasswordData input, DrRequestContext context) {
      VmomiService service = context.service();

      Promise<ServiceInstance> si = service.getServiceInstance();

      return si
         .thenCompose(
            serviceinstance -> {
               // ChangePassword reports its outcome through this promise rather than a return
               // value; returning it from thenCompose makes the chain wait for the change to
               // finish before mapping to NoOutputDrData.INSTANCE.
               FuturePromise<Void> promise = new FuturePromise<>();
               serviceinstance.ChangePassword(input.getUsername(), input.getCurrentPassword(), input.getNewPassword(), promise);
               return promise;
            })
         .thenApply(result -> NoOutputDrData.INSTANCE);
   }
}
