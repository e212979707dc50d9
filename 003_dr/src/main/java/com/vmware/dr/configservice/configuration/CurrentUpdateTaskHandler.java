/*
 * Reads details of the current update task. The flow matches the configuration task read, except
 * that the task reference comes from the update manager stub rather than the configuration
 * manager. The task is read through the same ConfigurationTask type, and its info, or null when
 * none exists, goes to ConfigurationTaskData.fromVmodl.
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
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.drConfig.UpdateManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Handler for reading DR appliance current configuration update task details.
 */
@DrInputType
public class CurrentUpdateTaskHandler implements DrRequestHandler<NoInputDrData, ConfigurationTaskData> {

   @Override
   public Promise<ConfigurationTaskData> handle(NoInputDrData input, DrRequestContext context) {
      final VmomiService service = context.service();
      return service.getContent()
            .thenApply(content -> (UpdateManager)service.createStub(content.updateManager))
            .thenCompose(updateManager -> {
               final FuturePromise<ManagedObjectReference> taskPromise = new FuturePromise<>();
               updateManager.getCurrentTask(taskPromise);
               return taskPromise;
            })
         .thenCompose(taskRef -> {
            if (taskRef == null) {
               // No update task in progress resolves with null, and the task info call is skipped.
               return Promises.resolve(null);
            }
            final ConfigurationTask configTask = (ConfigurationTask)service.createStub(taskRef);
            final FuturePromise<ConfigurationTaskInfo> infoPromise = new FuturePromise<>();
            configTask.getInfo(infoPromise);
            return infoPromise;
         })
         .thenApply(ConfigurationTaskData::fromVmodl);
   }
}
