/*
 * Starts a clear of the current configuration and returns a handle to the resulting server task.
 * The service content supplies the configuration manager reference, which becomes a stub. The
 * stub's asynchronous clear call completes a promise with the task reference, and that reference
 * is wrapped in an OperationResult.
 */
package com.vmware.dr.configservice.configuration;

import com.vmware.dr.configservice.configuration.data.ClearConfigurationData;
import com.vmware.dr.infrastructure.common.data.MoRefData;
import com.vmware.dr.infrastructure.common.data.OperationResult;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Handler for clearing the current DR configuration.
 */
@DrInputType(ClearConfigurationData.class)
public class ClearConfigurationHandler implements DrRequestHandler<ClearConfigurationData, OperationResult> {

   @Override
   public Promise<OperationResult> handle(ClearConfigurationData input, DrRequestContext context) {
      final VmomiService service = context.service();
      return service.getContent()
         .thenApply(content -> (ConfigurationManager)service.createStub(content.cfgManager))
         .thenCompose(cfgManager -> {
            final FuturePromise<ManagedObjectReference> taskPromise = new FuturePromise<>();
            // The callback form of the call completes taskPromise, and thenCompose waits on it, so
            // the next step runs only once the server has returned the task reference.
            cfgManager.clear(input.toVmodl(), taskPromise);
            return taskPromise;
         })
         .thenApply(task -> {
            // Only the task reference is returned; callers follow the task for the outcome of the
            // clear.
            OperationResult result = new OperationResult();
            result.setTask(new MoRefData(task));
            return result;
         });
   }
}
