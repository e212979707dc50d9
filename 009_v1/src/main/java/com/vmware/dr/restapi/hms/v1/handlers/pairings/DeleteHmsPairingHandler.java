/*
 * Breaks the pairing between the local HMS server and its peer through the server's site manager,
 * either forcibly or not. The resulting server task is reported as a Task with 202 Accepted. That
 * task is wrapped as a managed task whose completion refreshes the topology.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.Task;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.GetTopology;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.ServiceInstanceContent;
import com.vmware.vim.binding.hms.remote.SiteManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for breaking HMS servers pairs.
 */
@ApiEndpointHandler(name = "deleteVrPairing",
                    version = HandlerVersion.DEFAULT)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DeleteHmsPairingHandler implements HmsRequestHandler
{
   private static final Logger LOGGER = LoggerFactory.getLogger(DeleteHmsPairingHandler.class);

   /**
    * Set once by the factory from the force parameter and passed unchanged to breakPairing.
    */
   private final boolean _forceBreak;

   public DeleteHmsPairingHandler(boolean force)
   {
      _forceBreak = force;
   }

   @Override
   public Promise<Task> handle(final DrData input,
                               final HmsHandlerContext context)
   {

      // context.pairSetup() must be an HmsPairSetup. Both the service and the peer reference are
      // taken from it.
      final HmsPairSetup hps = (HmsPairSetup) context.pairSetup();
      //Due to unclear specification of service class and the_service field in the
      //HmsServer class we have to cast the service to the exact service type:
      final HmsService service = (HmsService) ((HmsServer) hps.server()).service();
      // Fetches the service content to find the site manager reference, then turns that reference
      // into a callable stub.
      return service.getContent().thenApply(ServiceInstanceContent::getSiteManager)
            .<SiteManager>thenApply(service::createStub)
            .thenCompose(sm -> {
               // breakPairing reports its outcome through this callback-backed promise, which
               // resolves to the reference of the started task.
               FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
               LOGGER.info("Triggering break HMS operation {}",
                     _forceBreak ? "with force" : "without force");
               // pairServerVmomiRef identifies the peer to unpair from.
               sm.breakPairing(hps.pairServerVmomiRef(), _forceBreak, result);
               return result;
            }).<com.vmware.vim.binding.vim.Task>thenApply(service::createStub)
            .thenApply(task -> TaskUtil
                  .toManagedTask(task, unused -> {
                     ((GetTopology) context).get().refresh();
                     // The value returned by refresh() is discarded, and the completion callback
                     // resolves with null.
                     return Promises.resolve(null);
      })).thenCompose(task -> TaskUtil.getTaskInfo(null, task))
            .thenApply(VmodlTranslator::getTask);
   }
}
