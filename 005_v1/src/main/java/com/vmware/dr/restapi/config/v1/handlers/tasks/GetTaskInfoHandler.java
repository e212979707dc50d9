/*
 * Returns one task, looked up by its id string, which is turned into a ManagedObjectReference. A
 * task that TasksFacade tracks locally is read through TaskUtil. Any other task is read from the
 * remote ConfigurationTask through a stub and a FuturePromise callback, then translated to the
 * Task model.
 */
package com.vmware.dr.restapi.config.v1.handlers.tasks;

import com.vmware.dr.restapi.config.v1.models.Task;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "getTaskInfo", module = "configure"))
@DrInputType
public class GetTaskInfoHandler implements DrConfigRequestHandler {
   /**
    * Set once per handler from the factory's taskId argument; the handler has no other state.
    */
   private final String _taskId;

   public GetTaskInfoHandler(String taskId) {
      _taskId = taskId;
   }

   @Override
   @SuppressWarnings("unchecked")
   public Promise<Task> handle(DrData input, DrConfigHandlerContext context) {
      DrConfigService configService = context.service();
      // Every later step, including the check for a local task, works on this reference.
      ManagedObjectReference taskRef = VmodlTranslator.stringToMoref(_taskId);

      // Local tasks are resolved by TaskUtil with a null first argument, with no remote call. All
      // other ids go to the config service.
      if(TasksFacade.isManagedTask(taskRef)) {
         return TaskUtil.getTaskInfo(null, taskRef).thenApply(VmodlTranslator::getTask);
      } else {
         ConfigurationTask configTask = (ConfigurationTask) configService.createStub(taskRef);

         FuturePromise<ConfigurationTaskInfo> infoPromise = new FuturePromise<>();
         // The reply completes infoPromise. It is translated with the same reference, so the
         // returned Task keeps the requested id.
         configTask.getInfo(infoPromise);
         return infoPromise.thenApply(taskInfo -> VmodlTranslator.getTaskInfo(taskRef, taskInfo));
      }
   }
}
