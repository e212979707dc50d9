/*
 * Gathers recent tasks for the "getRecentTasksInfo" endpoint from two sources: tasks held by
 * TasksFacade, and the recent tasks of every local vCenter. For each local vCenter, handle first
 * fetches the service content, then getRecentTasks reads each task's "info" through the property
 * collector and keeps only tasks tied to SRM, HMS or HBR. The per-vCenter lists and the
 * TasksFacade list are merged into one stream of lists and reduced into a single DrDataList. That
 * list is sorted once by TasksComparator. A vCenter whose retrieval fails is logged together with
 * that server.
 */
package com.vmware.dr.restapi.srm.v1.handlers.tasks;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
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
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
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

/**
 * Get handler for property: 'recentTask'
 */
@ApiEndpointHandler(name = "getRecentTasksInfo",
      version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetRecentTasksHandler implements FreeRequestHandler {
   // sort by 'startTime', older tasks first, tasks without a start time last.
   private static class TasksComparator implements Comparator<Task> {
      /**
       * Tasks with a start time come before tasks without one. If only the first task lacks a
       * time, the result is 1, which moves it after the second. Two tasks without times compare
       * equal.
       */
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
            // Date.compareTo orders by instant, ascending, so the task that started earlier sorts
            // first.
            return o1StartTime.compareTo(o2StartTime);
         }
      }
   }

   private static final Logger LOGGER =
         LoggerFactory.getLogger(GetRecentTasksHandler.class);

   // SRM related tasks are initiated by a user whose name contains this prefix.
   private static final String SRM_USERNAME_PREFIX = "SRM-";
   // HBR related tasks have a description id containing this prefix.
   private static final String HBR_EVENT_PREFIX = "HbrManager.";

   @Override
   public Promise<DrDataList<Task>> handle(DrData input,
         FreeHandlerContext context) {
      // The same view is captured here and passed to getRecentTasks, so property retrieval for
      // every vCenter goes through it.
      VcServersView view = (VcServersView) context.view();
      Stream<VcServer> localVcsStream = view.getLocalVcServers();

      // retrieve tasks managed by this SRM instance.
      List<Task> managedTasks = TasksFacade.getAllTasks().stream()
            .map(managedTask -> VmodlTranslator.getTask(managedTask))
            .collect(Collectors.toList());

      // flatMap maps each local vCenter to a Promise of its filtered task list. merge then adds
      // the TasksFacade list as one more element, so reduce sees one List<Task> per vCenter plus
      // one for managed tasks.
      return localVcsStream.flatMap(localVc -> {
         // retrieve tasks created in vc. only relevant tasks
         // are returned.
         return ((VcService)localVc.service())
               .getContent()
               .thenCompose(serviceInstanceContent ->
                     getRecentTasks(view, serviceInstanceContent))
               .onError(err ->
                     LOGGER.error("Failed to retrieve recent tasks from ''{}''",
                           localVc,
                           err));
      })
      .merge(Promises.resolve(managedTasks))
      .reduce(new DrDataList<Task>(), (tasksList, vcTasks) -> {
            // The DrDataList seed is mutated in place, and each element is a whole list that
            // addAll flattens. For example, vCenters returning 3 and 2 tasks plus 4 managed tasks
            // give 9 entries. Nothing removes a task that appears in both sources.
            tasksList.addAll(vcTasks);
            return tasksList;
      })
      .thenApply(tasksList -> {
         // Sorting happens after all lists are combined, so the final order doesn't depend on the
         // order in which the lists were added.
         tasksList.sort(new TasksComparator());
         return tasksList;
      });
   }

   /**
    * Builds an object spec rooted at the task manager from the vCenter's service content and
    * traverses its "recentTask" property. It requests only the "info" property of objects of type
    * "Task". The resulting TaskInfo values are filtered and translated into API Task models.
    */
   private Promise<List<Task>> getRecentTasks(ServersView view,
         ServiceInstanceContent content) {

      ObjectSpecBuilder builder = new ObjectSpecBuilder(content.taskManager,
            true);
      builder.traverseTo("recentTask");
      PropertyCollector.ObjectSpec objectSpec = builder.build();

      Promise<PcResult> pcResultPromise = PCUtil.retrieveProperties(view,
            PCUtil.createFilterSpec(objectSpec,
                  new PropertyCollector.PropertySpec[] {
                        PCUtil.createPropertySpec("Task",
                              new String[] { "info" })
                  }));

      return pcResultPromise
            .thenApply(pcResult -> {
               // Results that are not of type "Task", or that carry no "info" value, are dropped
               // before the relevance test.
               Collection<ManagedObjectReference> morefs = pcResult.getMoRefs();

               return morefs.stream()
                     .filter(moref -> moref.getType().equals("Task"))
                     .map(moref -> (TaskInfo) pcResult.getProperty(moref,
                           "info"))
                     .filter(Objects::nonNull)
                     .filter(info -> {
                        // The user-name check uses contains, not startsWith, so "SRM-" matches
                        // anywhere in the name. It applies only when the task reason is a
                        // TaskReasonUser; other reason types fail this check. The other two checks
                        // read descriptionId directly.
                        boolean isSrmRelated = ((info.reason instanceof TaskReasonUser) &&
                              ((TaskReasonUser)info.reason)
                              .getUserName().contains(SRM_USERNAME_PREFIX));
                        // Identify HMS related tasks by the HMS extension key in descriptionId
                        boolean isHmsRelated = info
                              .getDescriptionId()
                              .contains(Config.get().getHmsExtensionKey());
                        // Identify HBR related tasks
                        boolean isHbrRelated = info
                              .getDescriptionId()
                              .contains(HBR_EVENT_PREFIX);
                        // Meeting any one of the three conditions is enough to keep the task.
                        return isSrmRelated || isHmsRelated || isHbrRelated;
                     }).map(VmodlTranslator::getTask)
                     .collect(Collectors.toList());
          });
   }
}
