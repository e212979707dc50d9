/*
 * Gathers recent vCenter tasks tied to SRM, HMS or HBR from each local vCenter server in the view
 * and returns them as one flat list. For each server, handle waits for the server's name and
 * service content and then calls getRecentTasks. That method asks the property collector for the
 * info of every task in the task manager's recentTask list and keeps only the matching tasks. A
 * failure on one server is logged and replaced by an empty list, so the other servers still
 * contribute. The per-server lists are then appended into a single DrDataList.
 */
package com.vmware.dr.client.shared.recentTasks;

import com.vmware.dr.client.shared.recentTasks.data.RecentTaskData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vim.TaskReasonUser;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* Implementation of data handler of recent tasks
*/
@DrInputType
public class RecentTasksDataHandler implements FreeRequestHandler {

   private static final Logger LOGGER = LoggerFactory
            .getLogger(RecentTasksDataHandler.class);

   // Prefix used for all SRM tasks
   private static final String SRM_USERNAME_PREFIX = "SRM-";
   // Prefix used for all HBR tasks
   private static final String HBR_EVENT_PREFIX = "HbrManager.";

   @Override
   public Promise<DrDataList<RecentTaskData>> handle(DrData input,
         FreeHandlerContext context) {
      // The handler relies on the context's view being an SrmServersView; any other view type
      // makes this cast throw ClassCastException.
      SrmServersView view = (SrmServersView) context.view();

      Stream<VcServer> localVcsStream = view.getLocalVcServers();

      // Combine promises to firstly retrieve server name, then collect
      // recent tasks and I'll return their combination as DrDataList
      return localVcsStream.flatMap(localVc -> {
         // Both the server name and its service content must be available before the query can be
         // built, and both are passed to getRecentTasks.
         return localVc.getName().thenCombineCompose(
               localVc.<VcService>service().getContent(),
               (vcName, content) -> getRecentTasks(view, vcName, content))
               .materialize()
               .toStream()
               .flatMap(pr -> {
                  // Because the outcome was materialized, a failed server arrives here as an
                  // unsuccessful result rather than as a stream error, so it can be logged and
                  // dropped without failing the remaining servers.
                  if (pr.isSuccessful()) {
                     return Streams.just(pr.getResult());
                  } else {
                     LOGGER.warn("Failed to retrieve recent tasks from '{}'",
                           localVc, pr.getError());
                     return Streams.<List<RecentTaskData>>empty();
                  }
               });
      }).reduce(new DrDataList<RecentTaskData>(), (list, item) -> {
         // The same seed list is mutated and returned for every server, so the result is the
         // concatenation of the per-server lists in the order the stream emits them.
         list.addAll(item);
         return list;
      });
   }

   private Promise<List<RecentTaskData>>
         getRecentTasks(
               SrmServersView view, String vcName,
               ServiceInstanceContent content) {
      // The query starts at the task manager and follows its recentTask property; the property
      // spec below requests only each Task's info.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(content.taskManager, true);
      builder.traverseTo("recentTask");
      PropertyCollector.ObjectSpec objectSpec = builder.build();
      Promise<PcResult> pcResultPromise = PCUtil.retrieveProperties(view,
            new PropertyCollector.FilterSpec[] {PCUtil.createFilterSpec(objectSpec,
                  new PropertyCollector.PropertySpec[] {
                        PCUtil.createPropertySpec("Task", new String[] {"info"})})});

      // Now, process the data and filter them
      return pcResultPromise.thenApply(pcResult -> {
         List<RecentTaskData> result = new ArrayList<>();

         Collection<ManagedObjectReference> morefs = pcResult.getMoRefs();

         // Only Task references pass the first filter, because info was requested only for Task
         // objects.
         morefs
            .stream()
            .filter(moref -> moref.getType().equals("Task"))
            .filter(moref -> {
               TaskInfo info = (TaskInfo) pcResult.getProperty(moref, "info");
               if (info == null) {
                  return false;
               }
               // The user name only has to contain the prefix somewhere, not start with it. For
               // example, a user named "SRM-abc" matches, while a task started by "administrator"
               // does not.
               boolean isSrmRelated = info.reason instanceof TaskReasonUser &&
                     ((TaskReasonUser) info.reason).getUserName().contains(SRM_USERNAME_PREFIX);
               // The HMS extension key comes from the global Config, and the description id only
               // has to contain it.
               boolean isHmsRelated = info.getDescriptionId().contains(Config.get().getHmsExtensionKey());
               boolean isHbrRelated = info.getDescriptionId().contains(HBR_EVENT_PREFIX);
               return isSrmRelated || isHmsRelated || isHbrRelated;
            })
            .forEach(moref -> {
               // Info is read again for each task that passed the filter, and each task becomes
               // one RecentTaskData tagged with this server's name.
               TaskInfo info = (TaskInfo) pcResult.getProperty(moref, "info");
               if (info != null) {
                  result.add(new RecentTaskData(info, vcName));
               }
            });

         return result;
      });
   }
}
