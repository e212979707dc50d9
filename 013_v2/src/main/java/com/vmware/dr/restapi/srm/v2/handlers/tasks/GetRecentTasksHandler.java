/*
 * Builds the list of recent tasks for the task view by asking each local VC's task manager for its
 * "recentTask" list through a property collector and keeping only the tasks that match SRM, HMS or
 * HBR. It then adds the tasks held by TasksFacade. The VC results and the managed tasks are merged
 * into one stream, folded into a single DrDataList, and sorted by start time once everything has
 * arrived. A VC whose lookup fails is logged with its server in the message.
 */
package com.vmware.dr.restapi.srm.v2.handlers.tasks;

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
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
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
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApiEndpointHandler(name = "getRecentTasksInfo", version = HandlerVersion.V2, module = "srm")
@DrInputType
public class GetRecentTasksHandler implements FreeRequestHandler {
    /**
     * Orders tasks by start time, earliest first, and puts tasks with no start time after all
     * timed ones. For example, start times 5, null and 3 sort as 3, 5, null.
     */
    private static class TasksComparator implements Comparator<Task> {
        @Override
        public int compare(Task o1, Task o2) {
            Long o1StartTime = o1.getStartTime();
            Long o2StartTime = o2.getStartTime();
            // Both null compare equal, so tasks without a start time keep no defined order among
            // themselves.
            if (o1StartTime == null && o2StartTime == null) {
                return 0;
            } else if (o1StartTime == null) {
                return 1;
            } else if (o2StartTime == null) {
                return -1;
            } else {
                return o1StartTime.compareTo(o2StartTime);
            }
        }
    };

    private static final Logger LOGGER = LoggerFactory.getLogger(GetRecentTasksHandler.class);
    /**
     * Matched with contains, so the text may appear anywhere in the user name, not only at its
     * start.
     */
    private static final String SRM_USERNAME_PREFIX = "SRM-";
    /**
     * Also matched with contains, against the task's description id.
     */
    private static final String HBR_EVENT_PREFIX = "HbrManager.";

    @Override
    public Promise<DrDataList<Task>> handle(DrData input, FreeHandlerContext context) {
        // The cast requires the context view to be a VcServersView; any other view type throws
        // ClassCastException here.
        VcServersView view = (VcServersView) context.view();
        Stream<VcServer> localVcsStream = view.getLocalVcServers();

        // Tasks managed by TasksFacade are added to the tasks read from the local VCs.
        List<Task> managedTasks = TasksFacade
            .getAllTasks()
            .stream()
            .map(VmodlTranslator::getTask)
            .collect(Collectors.toList());

        // Each local VC contributes one list of filtered tasks, and the managed tasks are merged
        // in as one more list.
        return localVcsStream
                // read all recent tasks
                .flatMap(localVc -> ((VcService) localVc.service()).getContent()
                        .thenCompose(content -> getRecentTasks(view, content))
                        .onError(err -> LOGGER.error("Failed to retrieve recent tasks from ''{}''", localVc, err))
                )
                .merge(Promises.resolve(managedTasks))
                .reduce(new DrDataList<Task>(), (list, item) -> {
                    list.addAll(item);
                    return list;
                })
                .thenApply(list -> {
                    // Sorting runs only after every source is folded in, so the order covers tasks
                    // from all VCs and from TasksFacade together.
                    list.sort(new TasksComparator());
                    return list;
                });
    }

    /**
     * Reads the "info" property of every Task reachable from the VC's task manager through
     * "recentTask", then filters and translates the results. The view is passed to PCUtil to run
     * the query, and content supplies the task manager reference.
     */
    private Promise<List<Task>> getRecentTasks(ServersView view, ServiceInstanceContent content) {
        // prepare retrieval of tasks and data
        ObjectSpecBuilder builder = new ObjectSpecBuilder(content.taskManager, true);
        // The traversal makes the collector follow the "recentTask" references from the task
        // manager to the individual Task objects.
        builder.traverseTo("recentTask"); //$NON-NLS-1$
        PropertyCollector.ObjectSpec objectSpec = builder.build();
        Promise<PcResult> pcResultPromise = PCUtil.retrieveProperties(view,
                PCUtil.createFilterSpec(
                        // Create the ObjectSpec
                        objectSpec,
                        // Construct the property specification
                        PCUtil.createPropertySpec("Task", "info") //$NON-NLS-1$
                )
        );

        return pcResultPromise.thenApply(pcResult -> {
            // process property result
            Collection<ManagedObjectReference> morefs = pcResult.getMoRefs();

            // Keeps only references of type "Task", so any other object in the collector result is
            // dropped before the cast to TaskInfo.
            return morefs.stream()
                    // retrieve only task
                    .filter(moref -> moref.getType().equals("Task"))
                    // get task info
                    .map(moref -> (TaskInfo) pcResult.getProperty(moref, "info"))
                    // precaution in case that the task info has been removed
                    .filter(Objects::nonNull)
                    // include only tasks which have been initiated by SRM or are related to HMS or HBR
                    .filter(info -> {
                        // SRM tasks count only when the reason is TaskReasonUser; any other reason
                        // type makes this false. HMS and HBR tasks are matched on the description
                        // id instead.
                        boolean isSrmRelated =
                                info.reason instanceof TaskReasonUser &&
                                ((TaskReasonUser) info.reason).getUserName().contains(SRM_USERNAME_PREFIX);
                        // The HMS extension key is read from Config once for each task that is
                        // checked.
                        boolean isHmsRelated = info.getDescriptionId().contains(Config.get().getHmsExtensionKey());
                        boolean isHbrRelated = info.getDescriptionId().contains(HBR_EVENT_PREFIX);
                        return isSrmRelated || isHmsRelated || isHbrRelated;
                    })
                    // translate to task
                    .map(info -> VmodlTranslator.getTask(info))
                    .collect(Collectors.toList());
        });
    }
}
