/*
 * Starts an update check, or joins one already running, and answers with a Task describing it. The
 * chain fetches the service instance content, builds an UpdateManager stub and calls
 * checkForUpdates, which yields a task reference. If that call fails with ServiceBusy, the busy
 * task's type is read. If the busy task is itself a retrieveUpdate task, it is reused, so a
 * repeated request returns the running task instead of failing; any other error is rejected
 * unchanged. The last step reads the chosen task's info and translates it with
 * VmodlTranslator.getTaskInfo.
 * Version 2 form of the config.v1 class of the same name: registered for HandlerVersion.V2 and
 * answering with the version 2 models (times in milliseconds).
 */
package com.vmware.dr.restapi.config.v2.handlers.update;

import com.vmware.dr.restapi.config.v2.models.Task;
import com.vmware.dr.restapi.config.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.UpdateManager;
import com.vmware.vim.binding.drConfig.fault.ServiceBusy;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Implementation of getUpdates request handler.
 */
@ConfigApiEndpointHandler(
      apiEndpoint = @ApiEndpointHandler(
            name = "getUpdates",
            version = HandlerVersion.V2,
            module = "configure"))
@DrInputType
public class GetUpdatesHandler implements DrConfigRequestHandler {

   @Override
   public Promise<Task> handle(DrData input, DrConfigHandlerContext context) {
      DrConfigService configService = context.service();
      Promise<ServiceInstanceContent> siContent = configService.getContent();

      return siContent.thenApply(content -> (UpdateManager)configService.createStub(content.updateManager))

         // Trigger the update check
         .thenCompose(updateManager -> {
            // checkForUpdates completes this promise with a reference to the newly started task.
            FuturePromise<ManagedObjectReference> futurePromise = new FuturePromise();
            updateManager.checkForUpdates(futurePromise);
            return futurePromise;
         })

         // Handle specific known errors
         .materialize()
         .thenCompose(promiseResult -> {
            // materialize turns the outcome into a value that can be inspected, so a failure can
            // be recovered here; a success passes the task reference on unchanged.
            if (promiseResult.isSuccessful()) {
               return Promises.resolve(promiseResult.getResult());

            } else if (promiseResult.getError() instanceof ServiceBusy) {

               // Check and only proceed if the busy task is a check updates task
               ServiceBusy serviceBusy = (ServiceBusy)promiseResult.getError();
               // This reference is used twice: once to read the busy task's type, and again as the
               // task returned if that type is accepted.
               ManagedObjectReference busyTask = serviceBusy.getTask();

               ConfigurationTask task = (ConfigurationTask)configService.createStub(busyTask);
               FuturePromise<ConfigurationTaskInfo> futurePromise = new FuturePromise();
               task.getInfo(futurePromise);

               return futurePromise.thenCompose(taskInfo -> {
                  // Compares the enum constant's name with the type string; e.g. type
                  // "retrieveUpdate" resolves with busyTask, while any other type rejects with the
                  // original ServiceBusy, so the caller still sees the busy fault.
                  if (ConfigurationTaskInfo.TaskType.retrieveUpdate.name().equals(taskInfo.type)) {
                     return Promises.resolve(busyTask);
                  } else {
                     // In case task is not CheckUpdate task, re-throw the same error
                     return Promises.reject(promiseResult.getError());
                  }
               });
            } else {
               // In case error is not ServiceBusy error, re-throw same error
               return Promises.reject(promiseResult.getError());
            }
         })

         // Get task info and build the dr-config task to respond with
         .thenCompose(taskRef -> {
            // taskRef is either the new task or the joined busy task; its info is fetched through
            // getTaskInfo and combined with the reference into the Task model.
            ConfigurationTask configTask = (ConfigurationTask)configService.createStub(taskRef);
            FuturePromise<ConfigurationTaskInfo> infoPromise = new FuturePromise();
            configTask.getTaskInfo(infoPromise);

            return infoPromise.thenApply(taskInfo -> VmodlTranslator.getTaskInfo(taskRef, taskInfo));
         });
   }
}
