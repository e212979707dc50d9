/*
 * Answers a request that carries a task reference by fetching that configure task's info
 * asynchronously and translating it into a TaskProgressResultData. Progress, completion, any error
 * and the task result are copied across. A result that is a managed object reference goes into the
 * typed result field, and anything else goes into the untyped additional data.
 */
package com.vmware.dr.configservice.taskMonitor;

import com.vmware.dr.configservice.taskMonitor.data.TaskProgressResultData;
import com.vmware.dr.infrastructure.common.data.MoRefData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.protocol.impl.DrFaultImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.TaskUtil;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType(MoRefData.class)
public class ConfigureTaskHandler implements DrRequestHandler<MoRefData, TaskProgressResultData> {
   private static final Logger LOGGER = LoggerFactory.getLogger(ConfigureTaskHandler.class);

   @Override
   public Promise<TaskProgressResultData> handle(MoRefData taskRef, DrRequestContext ctx) {
      return TaskUtil.getConfigureTaskInfo(ctx.service(), taskRef).thenApply((task) -> {
         TaskProgressResultData result = new TaskProgressResultData();
         // A null progress is reported as 0 rather than failing when it is unboxed.
         result.setProgress(task.getProgress() == null ? 0 : task.getProgress().intValue());
         result.setDone(task.complete);

         Exception ex = task.getError();
         if (ex != null) {
            result.setError(DrFaultImpl.from(ex));
            LOGGER.warn("Task finished with error!", ex);
         }

         // A null result fails instanceof, so it lands in additionalData as null.
         if (task.getResult() instanceof ManagedObjectReference) {
            result.setResult(new MoRefData((ManagedObjectReference) task.getResult()));
         } else {
            result.setAdditionalData(task.getResult());
         }

         return result;
      });
   }
}
