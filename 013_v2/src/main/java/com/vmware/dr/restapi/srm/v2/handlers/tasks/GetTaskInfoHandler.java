/*
 * Returns the info of one task named by its moref string. Tasks known to TasksFacade are read
 * without any service. Other tasks are looked up by the server GUID in their moref. A VC server
 * supplies only its own service, while an extension server supplies its own service plus its VC's
 * service. getTaskInfo then asks TaskUtil with the extension service when there is one, and with
 * the VC service otherwise. The resulting TaskInfo is translated to a Task.
 */
package com.vmware.dr.restapi.srm.v2.handlers.tasks;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = "getTaskInfo", version = HandlerVersion.V2, module = "srm")
@DrInputType
public class GetTaskInfoHandler implements FreeRequestHandler {
    /**
     * Parsed once in the constructor. Both handle and getTaskInfo read it.
     */
    private final ManagedObjectReference _taskRef;

    public GetTaskInfoHandler(String taskId) {
        _taskRef = VmodlTranslator.stringToMoref(taskId);
    }

    @Override
    public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
        // The resolved value is null for a managed task and a Tuple2 otherwise. getTaskInfo tells
        // the two cases apart by that null.
        Promise<Tuple2<Service<?, ?>, VcService>> extAndVcServicePromise = TasksFacade.isManagedTask(_taskRef)
                        // a managed task is looked up without any service,
                        // so `getTaskInfo()` below receives `null`
                        ? Promises.resolve(null)
                        : context
                                .view()
                                .getServerBy(_taskRef.getServerGuid())
                                .thenApply(server -> {
                                    // For a VC server the first slot stays null, which makes
                                    // getTaskInfo use the VC service.
                                    if (server instanceof VcServer) {
                                        return new Tuple2<>(null, (VcService) ((VcServer) server).service());
                                    } else {
                                        // Any server that is not a VcServer is cast to
                                        // ExtensionServer. Its VC service is stored as well, but
                                        // getTaskInfo uses only the extension service when that is
                                        // present.
                                        return new Tuple2<>(
                                            server.service(), (VcService) ((ExtensionServer) server).vc().service()
                                        );
                                    }
                                });

        // The service choice must resolve first, because getTaskInfo needs the tuple before it can
        // ask TaskUtil for the info.
        return extAndVcServicePromise
                .thenCompose(this::getTaskInfo)
                .thenApply(VmodlTranslator::getTask);
    }

    /**
     * Retrieves the task info of a managed task, or from the extension service or the VC service.
     *
     * @param servicesTuple A tuple containing:
     *                      {@code Service<?, ?>}: an extension service or `null` when a VC server is retrieved
     *                      {@code VcService}: a VC's service
     *                      or `null` for a managed task
     */
    private Promise<TaskInfo> getTaskInfo(Tuple2<Service<?, ?>, VcService> servicesTuple) {
        if (servicesTuple == null) {
            // Managed task, no service is needed.
            return TaskUtil.getTaskInfo(null, _taskRef);
        }

        Service<?, ?> extService = servicesTuple.getFirst();
        VcService vcService = servicesTuple.getSecond();
        if (extService == null) {
            // Otherwise, return a task result which exists in VC.
            return TaskUtil.getTaskInfo(vcService, _taskRef);
        } else {
            // An extension service is preferred over the VC service, so extension tasks are read
            // from the extension.
            return TaskUtil.getTaskInfo(extService, _taskRef);
        }
    }
}
