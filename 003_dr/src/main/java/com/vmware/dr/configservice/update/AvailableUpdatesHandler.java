/*
 * Starts a check for available updates on the update manager and returns a reference to the
 * resulting configuration task, not the updates themselves. The promise chain reads the service
 * content, builds an UpdateManager stub, calls checkForUpdates, then materializes the outcome so
 * that a failure can be inspected instead of just propagating. A ServiceBusy fault is turned into
 * success only when the busy task is itself a retrieveUpdate task. The MoRefData output matches
 * the input type that AvailableUpdatesTaskHandler reads results from.
 */
package com.vmware.dr.configservice.update;

import com.vmware.dr.infrastructure.common.data.MoRefData;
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
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.UpdateManager;
import com.vmware.vim.binding.drConfig.fault.ServiceBusy;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * This handler is intended for available updates retrieval from repository
 * configured prior to that. The actual updates are retrieved outside of the
 * request-task processing time period.
 */
@DrInputType
public class AvailableUpdatesHandler implements DrRequestHandler<NoInputDrData, MoRefData> {
   /**
    * The input carries nothing, and the output is the task reference wrapped in MoRefData.
    */
   @Override
   public Promise<MoRefData> handle(NoInputDrData data, DrRequestContext context) {
      VmomiService service = context.service();
      Promise<ServiceInstanceContent> siContent = service.getContent();
      return siContent
            .thenApply(siC -> (UpdateManager) service.createStub(siC.updateManager))
            .thenCompose(updateManager -> {
               // The FuturePromise is handed to the asynchronous checkForUpdates call as its
               // callback and settles with the new task's reference or with the fault.
               FuturePromise<ManagedObjectReference> futurePromise = new FuturePromise<>();
               updateManager.checkForUpdates(futurePromise);
               return futurePromise;
            })
            .materialize()
            .thenCompose(promiseResult -> {
               // On success the task reference passes straight through to the MoRefData wrapping
               // at the end of the chain.
               if (promiseResult.isSuccessful()) {
                  return Promises.resolve(promiseResult.getResult());
               } else if (promiseResult.getError() instanceof ServiceBusy) {
                  // A retrieveUpdate task already in progress is reused
                  ServiceBusy serviceBusy = (ServiceBusy) promiseResult.getError();
                  // The ServiceBusy fault names the task that is keeping the service busy, so a
                  // stub is built for it and its info is fetched to learn the task type.
                  ManagedObjectReference busyTask = serviceBusy.getTask();
                  ConfigurationTask task = (ConfigurationTask) service.createStub(busyTask);
                  FuturePromise<ConfigurationTaskInfo> futurePromise = new FuturePromise<>();
                  task.getInfo(futurePromise);
                  return futurePromise.thenCompose(taskInfo -> {
                     // Only a busy task of type retrieveUpdate is reused. For example, if an
                     // install task is running, the original ServiceBusy fault is rejected.
                     if (ConfigurationTaskInfo.TaskType.retrieveUpdate.name().equals(taskInfo.type)) {
                        return Promises.resolve(busyTask);
                     }
                     return Promises.reject(promiseResult.getError());
                  });
               }
               // Any fault other than ServiceBusy is rejected unchanged.
               return Promises.reject(promiseResult.getError());
            })
            .thenApply(MoRefData::new);
   }
}
