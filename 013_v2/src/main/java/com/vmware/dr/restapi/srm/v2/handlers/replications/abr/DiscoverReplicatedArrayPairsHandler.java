/*
 * Starts discovery of replicated array pairs under one array manager and answers with the task
 * that runs it. After checking that the array manager is reachable through the named SRM server,
 * the handler finds the manager's SRM service and creates an ArrayManager stub. It then calls
 * discoverArrays, whose task reference comes back through a FuturePromise. That reference is
 * resolved to task info through the pair setup and converted to the REST Task model, which is
 * returned with status 202 Accepted.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.storage.ArrayManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApiEndpointHandler(name = "discoverReplicatedArrayPairs", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DiscoverReplicatedArrayPairsHandler implements SrmRequestHandler {
   /**
    * Used only for the debug line that records which array manager a discovery starts for.
    */
   private static final Logger LOGGER = LoggerFactory.getLogger(DiscoverReplicatedArrayPairsHandler.class);

   private final String _srmId;
   private final String _arrayManagerId;

   public DiscoverReplicatedArrayPairsHandler(String srmId, String arrayManagerId) {
      _srmId = srmId;
      _arrayManagerId = arrayManagerId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      // Parsed before validation so that the same reference feeds the access check, the service
      // lookup and the stub.
      ManagedObjectReference arrayManagerRef = VmodlTranslator.stringToMoref(_arrayManagerId);
      SrmServersView view = context.view();
      SrmPairSetup pairSetup = context.pairSetup();

      // Verify that the array manager belongs to the extension server
      return ValidationUtils.verifyAccessibleExtServerAndObjects(_srmId, false, pairSetup, view, false,
              arrayManagerRef)
              .thenCompose(in -> TopologyUtil.<SrmService>getSrmService(view, arrayManagerRef, false)
                      .thenApply(srmService -> (ArrayManager) srmService.createStub(arrayManagerRef))
                      .thenCompose(arrayManager -> {
                         // Unlike the storage-device handler, this one queries no remote
                         // connectivity, because discoverArrays takes only the callback; the
                         // service lookup, the stub and the call are nested inside the step that
                         // follows validation.
                         LOGGER.debug("Start discover replicated array pairs for array manager with id [{}].",
                                 _arrayManagerId);
                         FuturePromise<ManagedObjectReference> taskPromise = new FuturePromise<>();
                         // The promise completes with the task reference given by the server, and
                         // returning it lets the outer chain wait for it before the task-info
                         // lookup.
                         arrayManager.discoverArrays(taskPromise);
                         return taskPromise;
                      }))
              .thenCompose(taskMoRef -> TaskUtil.<ManagedObjectReference>getTaskInfoFromPair(pairSetup,
                      taskMoRef))
              .thenApply(VmodlTranslator::getTask);
   }
}
