/*
 * Handles createNetworkMapping in three ordered stages. It rejects with resource-not-found unless
 * the srm id belongs to the current pair, then verifies that every source and target network lies
 * in the pairing and that each mapping crosses servers. Only then does it call the inherited
 * createMapping with the NETWORK type. The result is an empty body sent with NO_CONTENT status.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings.InventoryMappingType;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.AbstractCreateAndRemoveMapping;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingUtil;
import com.vmware.dr.restapi.srm.v1.models.InventoryMappingSpec;
import com.vmware.dr.restapi.srm.v1.models.NetworkMappingsSpec;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "createNetworkMapping", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(NetworkMappingsSpec.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class CreateNetworkMappingHandler
      extends AbstractCreateAndRemoveMapping
        implements SrmRequestHandler {

   /**
    * Guid of the SRM server on which the network mappings are created, taken from the srmId
    * constructor argument.
    */
   private final String _srmGuid;

   public CreateNetworkMappingHandler(String srmId) {
      super();
      _srmGuid = srmId;
   }

   @Override
   public Promise<DrData> handle(DrData input, SrmHandlerContext context) {

      //Validate that the srmId used belongs to the current pair setup (can be either source- or pairserver)
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
         // The pairing check runs before the input is cast or any view is used, so a foreign srm
         // id fails fast without remote calls.
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      NetworkMappingsSpec networkMappingsSpec = (NetworkMappingsSpec) input;
      SrmServersView view = (SrmServersView) context.view();

      // The lambdas extract the source and target object of each entry by casting it to
      // InventoryMappingSpec. Because this check is asynchronous and comes first, its rejection
      // skips the server check and the creation.
      return InventoryMappingUtil.verifySourceAndTargetObjectsArePartOfPairing(
            mappingData -> ((InventoryMappingSpec) mappingData).getMappingSourceObject(),
            mappingData -> ((InventoryMappingSpec) mappingData).getMappingTargetObject(),
            networkMappingsSpec, (SrmPairSetup) context.pairSetup(), view)
            .thenApply(aVoid -> {
                     // The different-servers check is synchronous. An exception thrown here
                     // rejects the chain inside thenApply, so no mapping is created.
                     InventoryMappingUtil.verifySourceAndTargetObjectsOnDiffServers(
                           mappingData -> ((InventoryMappingSpec) mappingData).getMappingSourceObject(),
                           mappingData -> ((InventoryMappingSpec) mappingData).getMappingTargetObject(),
                           networkMappingsSpec);
                     // The null result is a placeholder; the next stage ignores its argument.
                     return null;
            })
            .thenCompose(aVoid ->
                        createMapping(
                              networkMappingsSpec,
                              InventoryMappingType.NETWORK,
                              true,
                              _srmGuid,
                              view))
            .thenApply(aVoid -> DrData.EMPTY);
   }
}
