/*
 * Rewrites a finished task's result according to its task key before the result is passed on. For
 * the add-placeholder-datastore task, the raw per-datastore results become a list of faults, each
 * first run through a permission check against the servers view. For the history-window task, the
 * additional data is dropped. Every path returns a Promise, so callers handle the immediate and
 * the asynchronous cases the same way, and the passed-in result object is changed in place and
 * returned rather than copied.
 */
package com.vmware.dr.client.shared.taskMonitor;

import com.vmware.dr.client.shared.taskMonitor.data.TaskProgressResultData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrFaultImpl;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.dr.PlaceholderDatastoreManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskResultModifier {

   private static final Logger LOGGER = LoggerFactory.getLogger(TaskResultModifier.class);

   private static final String ADD_PLACEHOLDER_DATASTORE_KEY =
      "dr.PlaceholderDatastoreManager.addDatastore";

   private static final String RETRIEVE_HISTORY_WINDOW_KEY =
         "dr.recovery.RecoveryHistoryManager.retrieveHistoryWindow";

   // Adjusts the additional data of the task result depending on the task key
   public static Promise<TaskProgressResultData> modify(String taskKey,
                                  TaskProgressResultData taskResult,
                                  ServersView view) {
      // With no payload or no key there is nothing to rewrite; a null key must also stop here,
      // because a switch on a null String throws NullPointerException.
      if (taskResult.getAdditionalData() == null || StringUtils.isEmpty(taskKey)) {
         return Promises.resolve(taskResult);
      }

      switch (taskKey) {
         case ADD_PLACEHOLDER_DATASTORE_KEY:
            LOGGER.info("Modifying " + ADD_PLACEHOLDER_DATASTORE_KEY);
            return handleAddPlaceholderDatastores(taskResult, view);

         case RETRIEVE_HISTORY_WINDOW_KEY:
             LOGGER.info("Modifying " + RETRIEVE_HISTORY_WINDOW_KEY);
             return handleRetrieveHistoryWindow(taskResult);

         // Keys without a handler pass through untouched, as an already-resolved promise.
         default:
            return Promises.resolve(taskResult);
      }
   }

   private static Promise<TaskProgressResultData> handleAddPlaceholderDatastores(
      TaskProgressResultData taskResult, ServersView view) {
      // The cast relies on this key's payload being an AddDatastoreResult array; the null check in
      // modify has already run, and an empty array returns unchanged below.
      PlaceholderDatastoreManager.AddDatastoreResult[] addDatastoreResults =
         (PlaceholderDatastoreManager.AddDatastoreResult[])taskResult.getAdditionalData();

      if (ArrayUtils.isEmpty(addDatastoreResults)) {
         return Promises.resolve(taskResult);
      }

      // Only the first fault of each result is checked, giving one pending check per datastore
      // result.
      List<Promise<Exception>> checkedFaultsPromises =
         Arrays.stream(addDatastoreResults)
               .map(addDatastoreResult -> ExceptionUtil.checkNoPermission(
                        addDatastoreResult.fault[0], view))
               .collect(Collectors.toList());

      // Waits for all the checks, then replaces the array payload with a list of DrFaultImpl built
      // from the checked faults; for example, two datastore results give a two-element list.
      return Streams.fromCollection(checkedFaultsPromises)
                     .collect()
                     .thenApply(checkedFaults -> {
                        taskResult.setAdditionalData(checkedFaults.stream()
                                                                  .map(DrFaultImpl::from)
                                                                  .collect(Collectors.toList()));
                        return taskResult;
                     });
   }

   private static Promise<TaskProgressResultData> handleRetrieveHistoryWindow(
         TaskProgressResultData taskResult) {
         // this method resets additionalData to null
         taskResult.setAdditionalData(null);
         // Resolves at once; no server work is needed for this key.
         return Promises.resolve(taskResult);
   }
}
