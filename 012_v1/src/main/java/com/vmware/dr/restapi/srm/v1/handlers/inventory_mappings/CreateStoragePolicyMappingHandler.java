/*
 * Serves the createStoragePolicyMapping endpoint, which maps storage policies between paired
 * servers. handle rejects with not-found when the SRM server is not in the pairing, then chains a
 * pairing check, a different-servers check and createMapping with the STORAGE_PROFILE type. Each
 * step runs only after the previous one resolves.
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
import com.vmware.dr.restapi.srm.v1.models.StoragePolicyMappingsSpec;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import javax.ws.rs.core.Response;

/**
 * External API to create a Storage Policy Mapping
 */
@ApiEndpointHandler(
      name = "createStoragePolicyMapping",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType(StoragePolicyMappingsSpec.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class CreateStoragePolicyMappingHandler extends AbstractCreateAndRemoveMapping
                                               implements SrmRequestHandler {
   /**
    * Server id from the srmId constructor argument; used for the pairing guard and passed to
    * createMapping.
    */
   private final String _srmGuid;

   public CreateStoragePolicyMappingHandler(String srmId) {
      _srmGuid = srmId;
   }

   /**
    * Resolves to DrData.EMPTY on success, which matches the NO_CONTENT status declared on the
    * class; any failed step rejects the whole promise instead.
    */
   @Override
   public Promise<DrData> handle(DrData input, SrmHandlerContext context) {
      // Checked before the body is touched, so a request for an unpaired server fails as not-found
      // even if its body is invalid.
      if(!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      // The cast relies on input being the StoragePolicyMappingsSpec declared in @DrInputType; any
      // other type throws ClassCastException here.
      StoragePolicyMappingsSpec storagePolicyMappingsSpec = (StoragePolicyMappingsSpec) input;
      SrmServersView view = (SrmServersView) context.view();
      // The same getter lambdas serve both checks, reading each entry as an InventoryMappingSpec.
      return InventoryMappingUtil.verifySourceAndTargetObjectsArePartOfPairing(
            mappingData -> ((InventoryMappingSpec) mappingData).getMappingSourceObject(),
            mappingData -> ((InventoryMappingSpec) mappingData).getMappingTargetObject(),
            storagePolicyMappingsSpec,
            (SrmPairSetup) context.pairSetup(), view)
            .thenApply(v -> {
               // Runs only after the pairing check resolves; it signals failure only by throwing,
               // which keeps createMapping from running.
               InventoryMappingUtil.verifySourceAndTargetObjectsOnDiffServers(
                     mappingData -> ((InventoryMappingSpec) mappingData).getMappingSourceObject(),
                     mappingData -> ((InventoryMappingSpec) mappingData).getMappingTargetObject(),
                     storagePolicyMappingsSpec);
               return null;
            })
            .thenCompose(v -> createMapping(
                  storagePolicyMappingsSpec, InventoryMappingType.STORAGE_PROFILE, true, _srmGuid, view))
            .thenApply(mapping -> DrData.EMPTY);
   }
}
