/*
 * Resolves one task, named by its id string, to a Task model for the "getTaskInfo" endpoint. The
 * constructor parses the id into a managed object reference once, and handle then picks where to
 * read the task from. Tasks held by TasksFacade are read with no service. Tasks on a VC server are
 * read through that VC's service. Tasks on an extension server are read through the extension's
 * service, with HMS tasks going through an HMS stub and the paired VC service.
 */
package com.vmware.dr.restapi.hms.v1.handlers.tasks;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.utils.TaskUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.HmsTask;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = "getTaskInfo", version = HandlerVersion.DEFAULT, module = "vr")
@DrInputType
public class GetTaskInfoHandler implements FreeRequestHandler {

   private final ManagedObjectReference _taskRef;

   public GetTaskInfoHandler(String taskId) {
      // The server GUID in the parsed reference later selects the owning server from the view.
      _taskRef = VmodlTranslator.stringToMoref(taskId);
   }

   @Override
   public Promise<? extends DrData> handle(DrData input,
         FreeHandlerContext context) {
      // Managed tasks need no services; others resolve the owning server's service and its VC service
      Promise<Tuple2<Service<?, ?>, VcService>> extAndVcServicePromise = TasksFacade.isManagedTask(_taskRef)
            ? Promises.resolve(null)
            : context.view().getServerBy(_taskRef.getServerGuid()).thenApply(server -> {
                  // A VC server owns the task directly, so the extension slot of the pair stays
                  // null.
                  if (server instanceof VcServer) {
                     return new Tuple2<Service<?, ?>, VcService>(null, (VcService) ((VcServer) server).service());
                  } else {
                     // Any other server is cast to ExtensionServer, and the pair carries its own
                     // service plus the service of the VC it belongs to.
                     return new Tuple2<Service<?, ?>, VcService>(server.service(),
                           (VcService) ((ExtensionServer) server).vc().service());
                  }
               });

      return extAndVcServicePromise.thenCompose(this::getTaskInfo).thenApply(VmodlTranslator::getTask);
   }

   private Promise<TaskInfo> getTaskInfo(Tuple2<Service<?, ?>, VcService> servicesTuple) {
      // A null tuple only comes from the managed-task branch.
      if (servicesTuple == null) {
         return TaskUtil.getTaskInfo(null, _taskRef);
      } else {
         Service<?, ?> extService = servicesTuple.getFirst();
         VcService vcService = servicesTuple.getSecond();
         
         if (extService == null) {
            return TaskUtil.getTaskInfo((Service<?, ?>) vcService, _taskRef);
         } else if (extService instanceof HmsService) {
            // The reference is wrapped in a promise so that stub creation and the HMS info lookup
            // run as one chain, with the VC service from the pair passed on to TaskUtils.
            return Promises.resolve(_taskRef)
                  .thenApply(extService::createStub)
                  .thenCompose(hmsTask -> TaskUtils.getHmsTaskInfo((HmsTask) hmsTask, vcService));
         } else {
            return TaskUtil.getTaskInfo(extService, _taskRef);
         }
      }
   }

}
