/*
 * Answers whether a service is running: the identifier from the string input is passed to the
 * ServiceManager stub's getServiceStatus, and only the isRunning flag of the returned status info
 * is wrapped as a boolean result.
 */
package com.vmware.dr.configservice.services;

import com.vmware.dr.infrastructure.common.data.BooleanDrData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ServiceManager;
import com.vmware.vim.binding.drConfig.ServiceStatusInfo;

@DrInputType(StringDrData.class)
public class ServiceStatusHandler implements DrRequestHandler<StringDrData, BooleanDrData> {
   @Override
   public Promise<BooleanDrData> handle(StringDrData input, DrRequestContext context) {
      VmomiService service = context.service();
      String serviceId = input.getValue();
         return service
                    .getContent()
                    .thenApply(content -> (ServiceManager) service.createStub(content.serviceManager))
                    .thenCompose(serviceManager -> {
                         // Typed to ServiceStatusInfo because getServiceStatus delivers the status
                         // object through this promise; the chain resumes with that object once
                         // the call completes.
                         FuturePromise<ServiceStatusInfo> promise = new FuturePromise<>();
                         serviceManager.getServiceStatus(serviceId, promise);
                         return promise;
                    })
                    .thenApply((ServiceStatusInfo serviceStatusInfo) -> serviceStatusInfo.isRunning)
                    .thenApply(BooleanDrData::new);
   }
}
