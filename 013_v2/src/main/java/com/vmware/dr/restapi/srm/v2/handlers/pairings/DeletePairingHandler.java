/*
 * Handles the deletePairing REST request, which answers 202 Accepted with a task and reads no
 * request body. It asks the local server's site manager to break the pairing with the server the
 * pair setup references. It then reads the returned task's info from the same server and converts
 * it to the REST Task model.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "deletePairing", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DeletePairingHandler implements SrmRequestHandler {

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      // The pair setup from the context supplies both the server that runs the break and the
      // reference to its pair.
      SrmPairSetup srmPairSetup = (SrmPairSetup) context.pairSetup();
      // Task info is read from the same server that started the task, right after it starts, so it
      // reflects the task's early state.
      return startBreakOp(srmPairSetup)
            .thenCompose(task -> TaskUtil.getTaskInfo(((SrmServer) srmPairSetup.server()).service(), task))
            .thenApply(VmodlTranslator::getTask);
   }

   private Promise<ManagedObjectReference> startBreakOp(SrmPairSetup srmPairSetup) {
      SrmService service = (SrmService) ((SrmServer) srmPairSetup.server()).service();
      return service.getContent()
            .thenApply(ServiceInstanceContent::getSiteManager)
            .<com.vmware.vim.binding.dr.site.SiteManager>thenApply(service::createStub)
            .thenCompose(sm -> {
               FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
               // Resolves with the task reference once the server accepts the call; the break
               // itself continues as that task.
               sm.breakPairing(srmPairSetup.pairServerVmomiRef(), result);
               return result;
            });
   }
}
