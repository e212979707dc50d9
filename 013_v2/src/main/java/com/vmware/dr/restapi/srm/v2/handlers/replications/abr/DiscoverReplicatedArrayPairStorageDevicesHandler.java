/*
 * Starts a storage-device discovery on one replicated array pair and answers with a task handle
 * rather than a finished result. The handler first checks that the pair is reachable through the
 * named SRM server. It then builds a stub for the pair from that pair's SRM service and asks
 * whether the remote site is connected. It calls discoverDevices with both, and the task reference
 * that comes back is resolved to task info through the pair setup and converted to the REST Task
 * model.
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
import com.vmware.dr.restapi.srm.v2.utils.ConnectivityUtil;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.storage.ReplicatedArrayPair;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * The success status is 202 Accepted because the response carries a task describing the discovery,
 * not the discovered devices.
 */
@ApiEndpointHandler(name = "discoverStorageDevices", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DiscoverReplicatedArrayPairStorageDevicesHandler implements SrmRequestHandler {
   /**
    * Both ids come from the factory's argument list, in the order srmId then arrayPairId.
    */
   private final String _srmId;
   private final String _arrayPairId;

   public DiscoverReplicatedArrayPairStorageDevicesHandler(String srmId, String arrayPairId) {
      _srmId = srmId;
      _arrayPairId = arrayPairId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      SrmPairSetup pairSetup = context.pairSetup();
      SrmServersView view = context.view();

      // The pair id string is parsed into a managed object reference once, and that reference is
      // reused for validation, for finding its SRM service and for creating the stub.
      ManagedObjectReference arrayPairRef = VmodlTranslator.stringToMoref(_arrayPairId);

      // Verify that the array pair belongs to the extension server
      return ValidationUtils.verifyAccessibleExtServerAndObjects(_srmId, false, pairSetup, view, false, arrayPairRef)
              .thenCompose(in -> TopologyUtil.<SrmService>getSrmService(view, arrayPairRef, false))
              .thenApply(srmService -> (ReplicatedArrayPair) srmService.createStub(arrayPairRef))
              .thenCombineCompose(ConnectivityUtil.getRemoteSiteConnected(arrayPairRef, view),
                      (arrayPair, remoteSrmConnected) -> {
               FuturePromise<ManagedObjectReference> discoverDevicesTask = new FuturePromise<>();
               // The flag is the negation of remote connectivity: a connected remote site passes
               // false, and a disconnected one passes true. The FuturePromise is the callback that
               // receives the task reference, and returning it makes the chain wait for that
               // reference.
               arrayPair.discoverDevices(!remoteSrmConnected, discoverDevicesTask);
               return discoverDevicesTask;
            })
              .thenCompose(taskMoRef -> TaskUtil.<ManagedObjectReference>getTaskInfoFromPair(pairSetup,
                      taskMoRef))
              .thenApply(VmodlTranslator::getTask);
   }

}
