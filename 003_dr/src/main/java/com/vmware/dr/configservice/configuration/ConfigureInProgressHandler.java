/*
 * Reports whether the configuration manager currently has a task. It fetches the manager stub from
 * the service content and asks for its current task reference, then maps a non-null reference to
 * true and a null one to false.
 */
package com.vmware.dr.configservice.configuration;

import com.vmware.dr.infrastructure.common.data.BooleanDrData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Handler for checking if a DR configuration task is in progress.
 */
@DrInputType
public class ConfigureInProgressHandler implements DrRequestHandler<NoInputDrData, BooleanDrData> {
   @Override
   public Promise<BooleanDrData> handle(NoInputDrData input, DrRequestContext context) {
      final VmomiService service = context.service();
      return service.getContent()
           .thenApply(content -> (ConfigurationManager) service.createStub(content.cfgManager))
           .thenCompose(cfgManager -> {
              final FuturePromise<ManagedObjectReference> promise = new FuturePromise<>();
              // The server reports its running task through this promise. The step after it only
              // checks whether the reference is null and never opens the task, so no extra remote
              // call is made.
              cfgManager.getCurrentTask(promise);
              return promise;
           })
           .thenApply(result -> new BooleanDrData(result != null));
   }
}
