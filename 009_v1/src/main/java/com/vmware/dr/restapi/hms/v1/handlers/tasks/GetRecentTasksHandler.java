/*
 * Gathers recent tasks for the "getRecentTasksInfo" endpoint from two sources and returns them as
 * one list ordered by start time. For each local VC server it fetches the service content. It then
 * reads the "info" of every task in the task manager's recentTask list through the property
 * collector, keeping only tasks tied to SRM users, the HMS extension key or HbrManager events.
 * Tasks known to TasksFacade are translated up front and merged in as one more promise. The reduce
 * step joins every partial list into a single DrDataList before the final sort.
 */
package com.vmware.dr.restapi.hms.v1.handlers.tasks;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.Task;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vim.TaskReasonUser;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApiEndpointHandler(name = "getRecentTasksInfo", version = HandlerVersion.DEFAULT, module = "vr")
@DrInputType
public class GetRecentTasksHandler implements FreeRequestHandler {
   /**
    * Orders tasks by ascending start time and puts tasks with no start time after all others; two
    * missing times compare as equal, and since List.sort is stable those tasks keep their merged
    * order.
    */
   private static class TasksComparator implements Comparator<Task> {
      @Override
      public int compare(Task o1, Task o2) {
         Date o1StartTime = o1.getStartTime();
         Date o2StartTime = o2.getStartTime(); 
         
         if (o1StartTime == null && o2StartTime == null) {
            return 0;
         } else if (o1StartTime == null) {
            return 1;
         } else if (o2StartTime == null) {
            return -1;
         } else {
            // For example, start times 100 and 250 give a negative result, so the task started at
            // 100 comes first.
            return o1StartTime.compareTo(o2StartTime);
         }
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(GetRecentTasksHandler.class);
   private static final String SRM_USERNAME_PREFIX = "SRM-";
   private static final String HBR_EVENT_PREFIX = "HbrManager.";

   @Override
   public Promise<DrDataList<Task>> handle(DrData input, FreeHandlerContext context) {
      VcServersView view = (VcServersView) context.view();
      Stream<VcServer> localVcsStream = view.getLocalVcServers();   
      // This list is built once per request, before any VC is queried, and these tasks never pass
      // through the filter applied to VC tasks.
      List<Task> managedTasks = TasksFacade.getAllTasks().stream()
            .map(VmodlTranslator::getTask)
            .collect(Collectors.toList());
      
      // Each local VC contributes one list of tasks, and a failure on one VC is logged together
      // with that server.
      return localVcsStream.flatMap(
            localVc -> ((VcService)localVc.service()).getContent()
               .thenCompose(content -> getRecentTasks(view, content))
               .onError(err -> LOGGER.error("Failed to retrieve recent tasks from ''{}''", localVc, err)))
         .merge(Promises.resolve(managedTasks)).reduce(new DrDataList<Task>(), (list, item) -> {
               list.addAll(item);
               return list;
            })
            .thenApply(list -> {
               // Sorting runs only after every source has been reduced into the one list.
               list.sort(new TasksComparator());
               return list;
            });
   }

   private Promise<List<Task>> getRecentTasks(ServersView view,
         ServiceInstanceContent content) {
      // Builds a spec that starts at this VC's task manager and follows its recentTask property,
      // so the collector reaches the referenced Task objects.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(content.taskManager, true);
      builder.traverseTo("recentTask");

      PropertyCollector.ObjectSpec objectSpec = builder.build();

      // Only the "info" property of Task objects is requested.
      Promise<PcResult> pcResultPromise = PCUtil.retrieveProperties(view, PCUtil.createFilterSpec(
            objectSpec,
            PCUtil.createPropertySpec("Task", "info")));
      
      return pcResultPromise.thenApply(pcResult -> {
         Collection<ManagedObjectReference> morefs = pcResult.getMoRefs();
         
         return morefs.stream()
               .filter(moref -> moref.getType().equals("Task"))
               .map(moref -> (TaskInfo) pcResult.getProperty(moref, "info"))
               .filter(Objects::nonNull)
               .filter(info -> {
                  // Each test uses contains rather than a prefix match, so a user name holding
                  // "SRM-" anywhere counts; a task is kept if any one of the three tests passes.
                  boolean isSrmRelated = info.reason instanceof TaskReasonUser && ((TaskReasonUser) info.reason).getUserName().contains(SRM_USERNAME_PREFIX);
                  boolean isHmsRelated = info.getDescriptionId().contains(Config.get().getHmsExtensionKey());
                  boolean isHbrRelated = info.getDescriptionId().contains(HBR_EVENT_PREFIX);
                  
                  return isSrmRelated || isHmsRelated || isHbrRelated;
               })
               .map(VmodlTranslator::getTask)
               .collect(Collectors.toList());
      });
   }

}
