/*
 * Asks the configuration manager whether a reconfigure is required and returns the answer as a
 * BooleanDrData. The content is fetched and a ConfigurationManager stub is made from its
 * cfgManager reference. isReconfigureRequired is then called with a FuturePromise of Boolean as
 * the callback, and the boxed answer is converted.
 */
package com.vmware.dr.configservice.summary;

import com.vmware.dr.infrastructure.common.data.BooleanDrData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationManager;

@DrInputType
public class IsReconfigureRequiredHandler
      implements DrRequestHandler<NoInputDrData, BooleanDrData> {

   @Override
   public Promise<BooleanDrData> handle(NoInputDrData input,
         DrRequestContext context) {

      final VmomiService service = context.service();

      return service
               // Fetch service instance content
               .getContent()

               // Get the ConfigurationManager ServiceReference
               .thenApply(content -> service
                        .<ConfigurationManager> createStub(content.cfgManager))

               // Check if reconfigure required
               .thenCompose(cfgManager -> {
                  FuturePromise<Boolean> configureRequiredPromise = new FuturePromise<>();
                  // The stub completes configureRequiredPromise with the server's answer, which is
                  // why this promise is what thenCompose receives.
                  cfgManager.isReconfigureRequired(configureRequiredPromise);
                  return configureRequiredPromise;
               })

               // Transform subsequent VMODL Boolean into BooleanDrData
               .thenApply(result -> {
                  // The VMODL answer is a boxed Boolean that may arrive as null. That case is
                  // reported as false, while a true or false answer is passed through as it is.
                  if(result == null) {
                     return new BooleanDrData(false);
                  }
                  return new BooleanDrData(result);
               });
   }
}
