/*
 * Fetches details of the configuration manager's current task. The first remote call gets the task
 * reference. Only when that reference exists is a task stub built and asked for its info. The
 * info, or null when no task runs, is passed to ConfigurationTaskData.fromVmodl. The two remote
 * calls run in sequence because the second one needs the reference from the first.
 */
package com.vmware.dr.configservice.configuration;

import com.vmware.dr.configservice.configuration.data.ConfigurationTaskData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Handler for reading DR appliance current configuration task details.
 */
@DrInputType
public class CurrentConfigurationTaskHandler implements DrRequestHandler<NoInputDrData, ConfigurationTaskData> {

   @Override
   public Promise<ConfigurationTaskData> handle(NoInputDrData input, DrRequestContext context) {
      final VmomiService service = context.service();
      return service.getContent()
            .thenApply(content -> (ConfigurationManager)service.createStub(content.cfgManager))
            .thenCompose(cfgManager -> {
               final FuturePromise<ManagedObjectReference> promise = new FuturePromise<>();
               cfgManager.getCurrentTask(promise);
               return promise;
            })
         .thenCompose(taskRef -> {
            if (taskRef == null) {
               // With no current task, the chain resolves right away with null, and fromVmodl
               // receives null instead of a task info.
               return Promises.resolve(null);
            }
            // The task reference from the manager is turned into its own stub, because task info
            // is read from the task object and not from the manager.
            final ConfigurationTask configTask = (ConfigurationTask)service.createStub(taskRef);
            final FuturePromise<ConfigurationTaskInfo> infoPromise = new FuturePromise<>();
            configTask.getInfo(infoPromise);
            return infoPromise;
         })
         .thenApply(ConfigurationTaskData::fromVmodl);
   }
}
