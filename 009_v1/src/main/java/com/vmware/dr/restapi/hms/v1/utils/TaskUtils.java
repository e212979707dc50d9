/*
 * Reads task information for HMS tasks, preferring a mirrored VC task when one exists.
 * getHmsTaskInfo first asks the HMS task for its VC task reference, then reads TaskInfo either
 * from a stub of that VC task or from the HMS task itself. createModelTask builds the HMS task
 * stub from a moRef on the given server, passes that server's VC service, and translates the
 * resulting TaskInfo into the REST model Task.
 */
package com.vmware.dr.restapi.hms.v1.utils;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.hms.HmsTask;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskUtils {
   private static final Logger LOGGER = LoggerFactory.getLogger(TaskUtils.class);

   public static Promise<TaskInfo> getHmsTaskInfo(
         HmsTask hmsTask, VcService vcService) {
      Validate.notNull(hmsTask, "hmsTask");
      Validate.notNull(vcService, "vcService");

      FuturePromise<ManagedObjectReference> mirroredVcTaskPromise = new FuturePromise<>();
      hmsTask.getVcTask(mirroredVcTaskPromise);

      return mirroredVcTaskPromise.thenCompose(mirroredVcTask -> {
         FuturePromise<TaskInfo> taskInfoFuture = new FuturePromise<>();
         // A null reference means there is no mirrored VC task, so the HMS task's own info is read
         // instead.
         if (mirroredVcTask != null) {
            LOGGER.info("Return HMS task info for '{}' from mirrored VC task", hmsTask._getRef());
            Task vcTask = (Task) vcService.createStub(mirroredVcTask);
            vcTask.getInfo(taskInfoFuture);
         } else {
            LOGGER.info("Return HMS task info for '{}' from HMS task", hmsTask._getRef());
            hmsTask.getInfo(taskInfoFuture);
         }

         return taskInfoFuture;
      });
   }

   public static Promise<com.vmware.dr.restapi.hms.v1.models.Task> createModelTask(
         ManagedObjectReference taskMoRef, HmsServer hmsServer) {
      // The task stub comes from the HMS server's own service, and the VC service comes from that
      // server's VC, where a mirrored task reference is resolved.
      return getHmsTaskInfo(
            (HmsTask) ((HmsService) hmsServer.service()).createStub(taskMoRef),
            (VcService) hmsServer.vc().service())
            .thenApply(VmodlTranslator::getTask);
   }
}
