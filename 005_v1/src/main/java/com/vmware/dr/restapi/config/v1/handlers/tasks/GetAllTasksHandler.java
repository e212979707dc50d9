/*
 * Builds the task list for the configure module: the task currently running on each manager in the
 * service content, plus the tasks tracked locally by TasksFacade. It fetches the content, creates
 * a stub for each manager present, and asks each one for its running task reference through a
 * FuturePromise. Each reference is then read through its own ConfigurationTask stub and translated
 * to a Task. The remote and local tasks are merged into one list, sorted by start time with
 * TasksComparator, and wrapped in a DrDataList.
 */
package com.vmware.dr.restapi.config.v1.handlers.tasks;

import com.vmware.dr.restapi.config.v1.models.Task;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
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
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Returns details for all the tasks, running and recently completed.
 *
 */
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "getAllTasksInfo", module = "configure"))
@DrInputType
public class GetAllTasksHandler implements DrConfigRequestHandler {
   /**
    * Orders tasks by ascending start time and places tasks with no start time after all others.
    * Stream.sorted is stable for ordered streams, so tasks that compare equal keep their merged
    * order. For example, if B started before A and C has no start time, the result is B, A, C.
    */
   private static class TasksComparator implements Comparator<Task> {

      @Override
      public int compare(Task o1, Task o2) {
         Date o1StartTime = o1.getStartTime();
         Date o2StartTime = o2.getStartTime();

         // Two missing start times compare as equal, which keeps the ordering symmetric.
         if (o1StartTime == null && o2StartTime == null) {
            return 0;
         }
         // A positive result moves the task without a start time after the other one.
         if (o1StartTime == null) {
            return 1;
         }
         if (o2StartTime == null) {
            return -1;
         }
         // Date.compareTo puts the earlier start time first.
         return o1StartTime.compareTo(o2StartTime);
      }
   }

   @Override
   @SuppressWarnings("unchecked")
   public Promise<DrDataList<Task>> handle(DrData input, DrConfigHandlerContext context) {
      DrConfigService configService = context.service();

      // The sorted list from the inner chain is wrapped in a DrDataList as the response.
      return configService.getContent()
         // find running task on each manager (if managed object exists)
         .thenCompose(content -> {
            // Collects one pending running-task reference for each manager that exists in the
            // content.
            List<FuturePromise<ManagedObjectReference>> tasks = new ArrayList<>();

            // The update, diagnostic, file integrity and SRA managers may be absent from the
            // content, and each is skipped when null.
            if (content.updateManager != null) {
               UpdateManager updateManager = (UpdateManager) configService.createStub(
                  content.updateManager);
               FuturePromise<ManagedObjectReference> updateTaskPromise = new FuturePromise<>();
               updateManager.getRunningTask(updateTaskPromise);
               tasks.add(updateTaskPromise);
            }

            // cfgManager is queried with no null check, unlike the optional managers.
            ConfigurationManager configurationManager = (ConfigurationManager) configService
               .createStub(content.cfgManager);
            FuturePromise<ManagedObjectReference> configTaskPromise = new FuturePromise<>();
            configurationManager.getRunningTask(configTaskPromise);
            tasks.add(configTaskPromise);

            if (content.diagnosticManager != null) {
               DiagnosticManager diagnosticManager = (DiagnosticManager) configService.createStub(
                  content.diagnosticManager);
               FuturePromise<ManagedObjectReference> diagnosticTaskPromise = new FuturePromise<>();
               diagnosticManager.getRunningTask(diagnosticTaskPromise);
               tasks.add(diagnosticTaskPromise);
            }

            if (content.fileIntegrityManager != null) {
               FileIntegrityManager fileIntegrityManager = (FileIntegrityManager) configService
                  .createStub(content.fileIntegrityManager);
               FuturePromise<ManagedObjectReference> fileIntegrityTaskPromise = new FuturePromise<>();
               fileIntegrityManager.getRunningTask(fileIntegrityTaskPromise);
               tasks.add(fileIntegrityTaskPromise);
            }

            if (content.sraManager != null) {
               SraManager sraManager = (SraManager) configService.createStub(content.sraManager);
               FuturePromise<ManagedObjectReference> sraTaskPromise = new FuturePromise<>();
               sraManager.getRunningTask(sraTaskPromise);
               tasks.add(sraTaskPromise);
            }

            // The raw new FuturePromise[0] array is an unchecked conversion, which is why the
            // method suppresses unchecked warnings.
            FuturePromise<ManagedObjectReference>[] taskArr = tasks.toArray(new FuturePromise[0]);
            // Locally tracked tasks are read here, as soon as the content arrives, and not after
            // the remote queries finish. Each one is translated to the Task model by
            // VmodlTranslator.getTask.
            List<Task> managedTasks = TasksFacade.getAllTasks().stream()
               .map(VmodlTranslator::getTask).collect(Collectors.toList());

            return Streams.from(taskArr)
               // ignore empty task promises
               .filter(Objects::nonNull)
               // find task info
               .flatMap(taskRef -> {
                  // Each running-task reference gets its own ConfigurationTask stub and one info
                  // request.
                  ConfigurationTask configTask = (ConfigurationTask) configService.createStub(
                     taskRef);
                  FuturePromise<ConfigurationTaskInfo> infoPromise = new FuturePromise<>();
                  configTask.getTaskInfo(infoPromise);
                  // The reference is passed along with the info so that the translated Task
                  // carries the remote task's identity.
                  return infoPromise.thenApply(taskInfo -> VmodlTranslator
                     .getTaskInfo(taskRef, taskInfo));
               }).collect()
               // once finished, merge with list of recent tasks
               .thenApply(recentTasks -> {
                  // addAll changes the collected list in place, so the local tasks follow the
                  // running ones until the sort reorders them.
                  recentTasks.addAll(managedTasks);
                  return recentTasks;
               })
               // sort by start time, tasks without start time last
               .thenApply(collection -> collection.stream().sorted(new TasksComparator())
                  .collect(Collectors.toList()));
         }).thenApply(DrDataList::new);
   }

}
