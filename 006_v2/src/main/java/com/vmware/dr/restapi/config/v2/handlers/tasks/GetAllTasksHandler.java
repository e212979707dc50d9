/*
 * Builds the list of all tasks for the config API. It asks each manager in the service content for
 * its running task, reads that task's info, and adds the tasks tracked by TasksFacade. It returns
 * them sorted by start time and wrapped in a DrDataList. The update, diagnostic, file integrity
 * and SRA managers are queried only when the content holds their reference, while the
 * configuration manager is always queried. All getRunningTask calls are issued before any of their
 * results are combined.
 */
package com.vmware.dr.restapi.config.v2.handlers.tasks;

import com.vmware.dr.restapi.config.v2.models.Task;
import com.vmware.dr.restapi.config.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.drConfig.DiagnosticManager;
import com.vmware.vim.binding.drConfig.FileIntegrityManager;
import com.vmware.vim.binding.drConfig.UpdateManager;
import com.vmware.vim.binding.drConfig.sra.SraManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Request Handler to get information on all the tasks.
 */

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "getAllTasksInfo",
                                                            version = HandlerVersion.V2,
                                                            module = "configure"))
@DrInputType
public class GetAllTasksHandler implements DrConfigRequestHandler {

   /**
    * Orders tasks by ascending start time and puts tasks without a start time last. For example,
    * start times 5, null and 3 sort as 3, 5, null.
    */
   private static class TasksComparator implements Comparator<Task> {

      @Override
      public int compare(Task o1, Task o2) {
         Long o1StartTime = o1.getStartTime();
         Long o2StartTime = o2.getStartTime();

         // Two missing start times compare equal, so the stable stream sort keeps such tasks in
         // their collected order.
         if (o1StartTime == null && o2StartTime == null) {
            return 0;
         } else if (o1StartTime == null) {
            return 1;
         } else if (o2StartTime == null) {
            return -1;
         }

         return o1StartTime.compareTo(o2StartTime);
      }
   }

   @Override
   public Promise<DrDataList<Task>> handle(final DrData input,
                                           final DrConfigHandlerContext context) {

      DrConfigService configService = context.service();

      return configService.getContent()
         .thenCompose((content) -> {

            // Each promise resolves to the reference of one manager's running task.
            List<FuturePromise<ManagedObjectReference>> tasks = new ArrayList<>();

            if (content.updateManager != null) {
               UpdateManager updateManager = (UpdateManager) configService.createStub(content.updateManager);
               FuturePromise<ManagedObjectReference> updateTaskPromise = new FuturePromise<>();
               updateManager.getRunningTask(updateTaskPromise);

               tasks.add(updateTaskPromise);
            }

            // Unlike the other managers, this one is queried without a null check on its
            // reference.
            ConfigurationManager configurationManager =
                  (ConfigurationManager) configService.createStub(content.cfgManager);
            FuturePromise<ManagedObjectReference> configTaskPromise = new FuturePromise<>();
            configurationManager.getRunningTask(configTaskPromise);

            tasks.add(configTaskPromise);

            if (content.diagnosticManager != null) {
               DiagnosticManager diagnosticManager =
                     (DiagnosticManager) configService.createStub(content.diagnosticManager);
               FuturePromise<ManagedObjectReference> diagnosticTaskPromise = new FuturePromise<>();
               diagnosticManager.getRunningTask(diagnosticTaskPromise);
               tasks.add(diagnosticTaskPromise);
            }

            if (content.fileIntegrityManager != null) {
               FileIntegrityManager fileIntegrityManager =
                     (FileIntegrityManager) configService.createStub(content.fileIntegrityManager);
               FuturePromise<ManagedObjectReference> fileIntegrityTaskPromise = new FuturePromise<>();
               fileIntegrityManager.getRunningTask(fileIntegrityTaskPromise);

               tasks.add(fileIntegrityTaskPromise);
            }

            if(content.sraManager!=null) {
               SraManager sraManager =
                     (SraManager)configService.createStub(content.sraManager);
               FuturePromise<ManagedObjectReference> sraTaskPromise = new FuturePromise<>();
               sraManager.getRunningTask(sraTaskPromise);

               tasks.add(sraTaskPromise);
            }

            // Streams.from takes an array, so the list is copied into a raw generic array.
            FuturePromise<ManagedObjectReference>[] taskArr =
                  tasks.toArray(new FuturePromise[0]);

            // The locally tracked tasks are captured once, when the content arrives, and are
            // already translated into the Task model.
            List<Task> managedTasks = TasksFacade.getAllTasks()
                  .stream()
                  .map(VmodlTranslator::getTask)
                  .collect(Collectors.toList());

            // Null task references are dropped before a stub is created, so a manager that returns
            // none adds nothing to the result.
            return Streams.<ManagedObjectReference>from(taskArr)
                  .filter(Objects::nonNull)
                  .flatMap(taskRef -> {
                     ConfigurationTask configTask =
                           (ConfigurationTask) configService.createStub(taskRef);
                     FuturePromise<ConfigurationTaskInfo> infoPromise =
                           new FuturePromise<>();
                     configTask.getTaskInfo(infoPromise);

                     // Each remote task's info is translated together with its reference, giving
                     // one Task per running remote task.
                     return infoPromise.thenApply(taskInfo -> VmodlTranslator.getTaskInfo(taskRef, taskInfo));
                  })
                  .collect()
                  .thenApply(recentTasks -> {
                     recentTasks.addAll(managedTasks);
                     return recentTasks;
                  })
                  .thenApply(collection -> {
                     return collection.stream()
                           .sorted(new TasksComparator())
                           .collect(Collectors.toList());
                  });
         })
         .thenApply(DrDataList<Task>::new);
   }}
