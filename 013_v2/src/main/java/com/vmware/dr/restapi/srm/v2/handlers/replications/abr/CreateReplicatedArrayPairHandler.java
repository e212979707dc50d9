/*
 * Creates a replicated array pair between a local storage array and a peer array on the paired
 * remote site, and returns the creation task as a Task model. The handler first checks that the
 * SRM server and the array manager reference can be reached. It then resolves the server's pair to
 * get the remote site reference and calls addArrayPair on a stub of the local array manager.
 * Finally it turns the returned task reference into task info. If the server has no pair, the
 * chain fails before any pair is added.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.models.ReplicatedArrayPairSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.storage.ArrayManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Handler for ABR replicated array pairs creation
 */
@ApiEndpointHandler(
      name = "createReplicatedArrayPair",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType(ReplicatedArrayPairSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class CreateReplicatedArrayPairHandler implements SrmRequestHandler {
   /**
    * SRM server id given by the factory; it selects the local server both for validation and for
    * the pair lookup.
    */
   private final String _srmId;

   public CreateReplicatedArrayPairHandler(String srmId) {
      _srmId = srmId;
   }

   /**
    * Looks up the server, then its pair. It uses the pair server's reference as the remote site
    * and passes it together with both storage array keys to the array manager. The promise
    * resolves to the task reference returned by addArrayPair.
    */
   private Promise<ManagedObjectReference> createReplicatedArrayPair(
         ManagedObjectReference arrayManagerRef, String storageArrayKey, String peerStorageArrayKey,
         String srmId, SrmServersView view) {

      return TopologyUtil.getSrmServer(view, srmId, false)
            .thenCompose(srmServer -> srmServer.getPair()
                  .thenApply(pair -> {
                     // A server with no pair cannot host a replicated pair, so the chain fails
                     // here with a not-paired error for this srm id.
                     if (pair == null) {
                        throw ExceptionUtil.getSrmNotPairedException(srmId);
                     }
                     return pair.pairServerVmomiRef();
                  }).thenCompose(remoteSiteRef -> {

               // The stub is built from the local server's service, so addArrayPair runs on that
               // server against the given array manager reference.
               ArrayManager arrayManager =
                     (ArrayManager) srmServer.service().createStub(arrayManagerRef);

               // addArrayPair completes this promise asynchronously with the task reference, and
               // the outer chain waits on it.
               FuturePromise<ManagedObjectReference> taskPromise = new FuturePromise<>();

               arrayManager.addArrayPair(storageArrayKey, remoteSiteRef, peerStorageArrayKey,
                     taskPromise);

               return taskPromise;
            }));
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {

      ReplicatedArrayPairSpec replicatedArrayPairSpec = (ReplicatedArrayPairSpec) input;

      ManagedObjectReference specArrayManagerRef =
            VmodlTranslator.stringToMoref(replicatedArrayPairSpec.getArrayManagerId());

      // Both storage array keys are passed through as given; no check of them is made in this
      // handler.
      String storageArrayKey = replicatedArrayPairSpec.getStorageArrayKey();
      String peerStorageArrayKey = replicatedArrayPairSpec.getPeerStorageArrayKey();

      SrmPairSetup pairSetup = (SrmPairSetup) context.pairSetup();
      SrmServersView view = (SrmServersView) context.view();

      // Validation of the array manager reference must succeed before the pair is created; the
      // resulting task reference is then resolved into task info through the pair setup.
      return ValidationUtils
            .verifyAccessibleExtServerAndObjects(_srmId, false, pairSetup, view, true,
                  specArrayManagerRef)
            .thenCompose(aVoid -> createReplicatedArrayPair(specArrayManagerRef, storageArrayKey,
                  peerStorageArrayKey, _srmId, view))
            .thenCompose(taskMoRef -> TaskUtil.getTaskInfoFromPair(pairSetup, taskMoRef))
            .thenApply(VmodlTranslator::getTask);
   }
}
