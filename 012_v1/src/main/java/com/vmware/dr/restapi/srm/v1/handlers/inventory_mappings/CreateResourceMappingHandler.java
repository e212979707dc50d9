/*
 * Serves the createResourceMapping endpoint, which maps source resource pools to target resource
 * pools through one SRM server. handle first rejects with not-found when that server is outside
 * the current pairing. It then chains three asynchronous steps over the same ResourceMappingsSpec
 * and SrmServersView: a pairing check of the source and target objects, a different-servers check,
 * and createMapping inherited from AbstractCreateAndRemoveMapping. Each step starts only after the
 * previous promise resolves, so a failed check stops creation.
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
import com.vmware.dr.restapi.srm.v1.models.ResourceMappingsSpec;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import javax.ws.rs.core.Response;

/**
 * Implement handler to create ResourceMapping
 *
 * External API to create a ComputeResource Mapping
 */
@ApiEndpointHandler(
      name = "createResourceMapping",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType(ResourceMappingsSpec.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class CreateResourceMappingHandler extends AbstractCreateAndRemoveMapping
                                          implements SrmRequestHandler {
   /**
    * Server id from the srmId constructor argument, fixed per handler instance; used by the
    * pairing guard and passed to createMapping.
    */
   private final String _srmGuid;

   public CreateResourceMappingHandler(String srmId) {
      _srmGuid = srmId;
   }

   /**
    * @param input
    *           An object of type ResourceMappingsSpec that specifies a list of source and
    *           target resourcePool moref for which mapping configuration needs to happen.
    * @return A promise that either resolves to an empty DRData object if the
    *         mapping configuration on the list of mapping Specs in the input was
    *         successful or fails with the appropriate REST exception.
    */
   @Override
   public Promise<DrData> handle(DrData input, SrmHandlerContext context) {
      // Runs before any cast or remote call, so an id outside the pairing yields an already
      // rejected not-found promise rather than an error about the body.
      if(!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // Holds only if input is the type declared in @DrInputType; otherwise the cast throws
      // ClassCastException before any promise is built.
      ResourceMappingsSpec resourceMappingsSpec = (ResourceMappingsSpec) input;
      SrmServersView view = (SrmServersView) context.view();
      // The lambdas tell the shared utility how to read the source and target of each entry by
      // casting it to InventoryMappingSpec.
      return InventoryMappingUtil.verifySourceAndTargetObjectsArePartOfPairing(
            mappingData -> ((InventoryMappingSpec) mappingData).getMappingSourceObject(),
            mappingData -> ((InventoryMappingSpec) mappingData).getMappingTargetObject(),
            resourceMappingsSpec,
            (SrmPairSetup) context.pairSetup(), view)
            .thenApply(v -> {
               // This check returns nothing, so it can only stop the chain by throwing; the step
               // returns null just to satisfy thenApply.
               InventoryMappingUtil.verifySourceAndTargetObjectsOnDiffServers(
                     mappingData -> ((InventoryMappingSpec) mappingData).getMappingSourceObject(),
                     mappingData -> ((InventoryMappingSpec) mappingData).getMappingTargetObject(),
                     resourceMappingsSpec);
               return null;
            })
          .thenCompose(v -> createMapping(resourceMappingsSpec, InventoryMappingType.RESOURCE_POOL, true, _srmGuid, view))
          .thenApply(mapping -> DrData.EMPTY);
   }

}
