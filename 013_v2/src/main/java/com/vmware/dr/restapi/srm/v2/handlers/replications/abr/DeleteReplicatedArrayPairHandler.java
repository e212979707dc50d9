/*
 * Removes a replicated array pair and returns the removal task as a Task model. After validation,
 * the handler finds the pair among the SRM server's replicated pairs to learn which local array
 * manager owns it. It then builds a stub for that manager through the SRM service resolved from
 * the pair reference and calls removeArrayPair. A pair id that is not in the server's list fails
 * with a resource-not-found error before any removal is attempted.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers.ArrayPairDataProvider;
import com.vmware.dr.restapi.srm.v2.models.ReplicatedArrayPair;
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

@ApiEndpointHandler(name = "deleteReplicatedArrayPair",
                    version = HandlerVersion.DEFAULT,
                    module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DeleteReplicatedArrayPairHandler implements SrmRequestHandler {
   /**
    * SRM server id used for validation and as the server whose replicated pairs are listed.
    */
   private final String _srmId;

   /**
    * String id of the pair to remove; it is both parsed into a reference and compared as text
    * against listed pair ids.
    */
   private final String _arrayPairId;


   public DeleteReplicatedArrayPairHandler(String srmId, String arrayPairId) {
      _srmId = srmId;
      _arrayPairId = arrayPairId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {

      SrmPairSetup pairSetup = (SrmPairSetup) context.pairSetup();
      SrmServersView view = (SrmServersView) context.view();

      ManagedObjectReference arrayPairRef = VmodlTranslator.stringToMoref(_arrayPairId);

      // This lookup starts at once, before validation finishes, and runs alongside it; thenCombine
      // waits for both the matched pair and this service before building the stub.
      Promise<SrmService> srmServicePromise = TopologyUtil.getSrmService(view, arrayPairRef, false);

      // The owning array manager is taken from the matched pair's local manager id, then stubbed
      // on the service found for the pair reference.
      return ValidationUtils
            .verifyAccessibleExtServerAndObjects(_srmId, false, pairSetup, view, false, arrayPairRef)
            .thenCompose(aVoid -> getReplicatedArrayPair(_arrayPairId, view))
            .thenCombine(srmServicePromise,
                         (arrayPair, srmService) -> srmService.createStub(
                               VmodlTranslator.stringToMoref(arrayPair.getLocalArrayManager().getId())))
            .thenCompose(arrayManager -> {

               // removeArrayPair completes this promise with the task reference, which is then
               // resolved into task info through the pair setup.
               FuturePromise<ManagedObjectReference> taskPromise = new FuturePromise<>();

               ((ArrayManager) arrayManager).removeArrayPair(arrayPairRef, taskPromise);

               return taskPromise;
            })

            .thenCompose(taskMoRef -> TaskUtil.getTaskInfoFromPair(pairSetup, taskMoRef))
            .thenApply(VmodlTranslator::getTask);
   }

   /**
    * Lists the pairs of the server held in _srmId, not of any parameter, and returns the first
    * whose id equals arrayPairId exactly. With no match, orElseThrow raises a resource-not-found
    * error that fails the chain.
    */
   private Promise<ReplicatedArrayPair> getReplicatedArrayPair(
         String arrayPairId ,SrmServersView view) {

      return new ArrayPairDataProvider(view).getReplicatedArrayPairs(_srmId)
            .thenApply(arrayPairs -> arrayPairs.stream().filter(arrayPair -> arrayPair.getId()
                  .equals(arrayPairId)).findFirst()
                  .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
   }
}
