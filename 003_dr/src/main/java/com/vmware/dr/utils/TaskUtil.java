/*
 * Fetches the info of a configuration task as a promise. It asks the VMOMI service for a stub of
 * the task reference, passes a FuturePromise to the stub's getInfo, and returns that promise. A
 * null stub is logged and turned into an already rejected promise carrying an
 * IllegalStateException.
 */
package com.vmware.dr.utils;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskUtil {
   private static final Logger LOGGER = LoggerFactory.getLogger(TaskUtil.class);

   public static Promise<ConfigurationTaskInfo> getConfigureTaskInfo(final VmomiService service,
                                                                    final ManagedObjectReference taskMoRef) {
      // The cast throws ClassCastException if the stub created for taskMoRef is not a
      // ConfigurationTask.
      ConfigurationTask task = (ConfigurationTask)service.createStub(taskMoRef);

      if (task == null) {
         LOGGER.error("The task with ref {} is null!", taskMoRef.toString());
         return Promises.reject(new IllegalStateException("The task is null!"));
      }

      FuturePromise<ConfigurationTaskInfo> taskInfoFuture = new FuturePromise<>();
      task.getInfo(taskInfoFuture);
      return taskInfoFuture;
   }
}
