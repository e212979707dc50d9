/*
 * Fetches one task by its id. The id string is converted to a managed object reference. Info for a
 * task tracked by TasksFacade is read locally through TaskUtil; any other task is read from a
 * remote ConfigurationTask stub. Both branches translate into the same Task model.
 */
package com.vmware.dr.restapi.config.v2.handlers.tasks;

import com.vmware.dr.restapi.config.v2.models.Task;
import com.vmware.dr.restapi.config.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Request Handler to get information on the task with given taskId
 */

@ConfigApiEndpointHandler(apiEndpoint =
        @ApiEndpointHandler(name = "getTaskInfo",
                            version = HandlerVersion.V2,
                            module = "configure"))
@DrInputType
public class GetTaskInfoHandler implements DrConfigRequestHandler {

   /**
    * Holds the raw task id supplied by the factory from the "taskId" parameter. It is converted to
    * a reference on every handle call.
    */
   private final String _taskId;

   public GetTaskInfoHandler(final String taskId) {
      _taskId = taskId;
   }

   @Override
   public Promise<Task> handle(final DrData input,
                               final DrConfigHandlerContext context) {

      DrConfigService configService = context.service();

      ManagedObjectReference taskRef = VmodlTranslator.stringToMoref(_taskId);

      Promise<Task> taskPromise = null;

      // Locally tracked tasks need no stub. Their info comes from TaskUtil, called with null as
      // its first argument.
      if (TasksFacade.isManagedTask(taskRef)) {

         taskPromise = TaskUtil.getTaskInfo(
            null,
            taskRef).thenApply(VmodlTranslator::getTask);

      } else {

         // Any reference not tracked by TasksFacade is treated as a remote configuration task and
         // queried through a stub.
         ConfigurationTask configTask =
               (ConfigurationTask) configService.createStub(taskRef);
         FuturePromise<ConfigurationTaskInfo> infoPromise = new FuturePromise<>();
         configTask.getInfo(infoPromise);
         // The reference is passed along with the remote info so the translator gets both.
         taskPromise = infoPromise.thenApply(taskInfo ->
                                             VmodlTranslator.getTaskInfo(taskRef, taskInfo));
      }

      return taskPromise;
   }
}
