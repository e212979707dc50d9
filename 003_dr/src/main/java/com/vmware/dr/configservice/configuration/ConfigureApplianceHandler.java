/*
 * Submits a configuration spec to the configuration manager and returns the started task. The
 * content supplies the manager reference, which is turned into a stub. The spec is converted with
 * toVmodl and passed to configure, whose callback promise yields the task reference that ends up
 * in the OperationResult.
 */
package com.vmware.dr.configservice.configuration;

import com.vmware.dr.configservice.configuration.data.ConfigureSpecData;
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
 * Handler for configuring current appliance
 */
@DrInputType(ConfigureSpecData.class)
public class ConfigureApplianceHandler implements DrRequestHandler<ConfigureSpecData, OperationResult> {

   @Override
   public Promise<OperationResult> handle(ConfigureSpecData input, DrRequestContext context) {
      final VmomiService service = context.service();
      return service.getContent()
         .thenApply(content -> (ConfigurationManager)service.createStub(content.cfgManager))
         .thenCompose(cfgManager -> {
            final FuturePromise<ManagedObjectReference> taskPromise = new FuturePromise<>();
            // The promise completes when the server accepts the request and hands back a task, not
            // when configuration finishes.
            cfgManager.configure(input.toVmodl(), taskPromise);
            return taskPromise;
         })
         .thenApply(task -> {
            // The caller gets the task reference to track; no configuration outcome is available
            // at this point.
            OperationResult result = new OperationResult();
            result.setTask(new MoRefData(task));
            return result;
         });
   }
}
