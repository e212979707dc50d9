/*
 * Returns one task, by id, for the "getTaskInfo" endpoint. The constructor converts the id string
 * to a moref once. handle then works out which service owns the task: a task known to TasksFacade
 * gives a null tuple. Otherwise the server named by the moref's server guid is fetched. A vCenter
 * becomes (null, its service), and any other server becomes (its service, its vCenter's service).
 * getTaskInfo picks the service to query from that tuple, and the resulting TaskInfo is translated
 * into the API Task model.
 */
package com.vmware.dr.restapi.srm.v1.handlers.tasks;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = "getTaskInfo", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetTaskInfoHandler implements FreeRequestHandler {

   /**
    * Built once in the constructor and reused by both handle and getTaskInfo.
    */
   private final ManagedObjectReference _taskRef;

   public GetTaskInfoHandler(String taskId) {
      _taskRef = VmodlTranslator.stringToMoref(taskId);
   }

   @Override
   public Promise<? extends DrData> handle(DrData input,
         FreeHandlerContext context) {

      // A managed task resolves to a null tuple, which getTaskInfo reads as "query through the
      // managed-task path". In that case no server lookup is made.
      Promise<Tuple2<Service<?, ?>, VcService>> extAndVcServicePromise =
            TasksFacade.isManagedTask(_taskRef)
            ? Promises.resolve(null)
            : context.view()
                  .getServerBy(_taskRef.getServerGuid())
                  .thenApply(server -> {
                     // Every server that is not a VcServer is treated as an ExtensionServer. Its
                     // own service goes in the first slot and its vCenter's service in the second.
                     if (server instanceof VcServer) {
                        // The first slot is typed as Service<?, ?> but holds null here, and the
                        // generic tuple construction needs the unchecked suppression.
                        @SuppressWarnings("unchecked")
                        Tuple2<Service<?, ?>, VcService> tuple2 = new Tuple2<>(null,
                              (VcService)((VcServer) server).service());
                        return tuple2;
                     } else {
                        return new Tuple2<>(server.service(),
                              (VcService)((ExtensionServer) server).vc().service());
                     }
                  });

      return extAndVcServicePromise
            .thenCompose(this::getTaskInfo)
            .thenApply(VmodlTranslator::getTask);

   }

   /**
    * In case of managed task (passed in servicesTuple as null) we do a special
    * getTaskInfo call which supports managed objects.
    * In case of extension task we do getTaskInfo on the extension from the tuple.
    * Otherwise do regular getTaskInfo on the vc.
    */
   private Promise<TaskInfo> getTaskInfo(Tuple2<Service<?,?>, VcService> servicesTuple) {
      // A null tuple only comes from the managed-task branch of handle, so TaskUtil gets a null
      // service for it.
      if (servicesTuple == null) {
         return TaskUtil.getTaskInfo(null, _taskRef);
      }

      Service<?,?> extService = servicesTuple.getFirst();
      VcService vcService = servicesTuple.getSecond();
      // The vCenter service is used only when no extension service is present. For extension
      // tasks, the second slot is not read.
      if (extService == null) {
         return TaskUtil.getTaskInfo(vcService, _taskRef);
      }

      return TaskUtil.getTaskInfo(extService, _taskRef);
   }
}
