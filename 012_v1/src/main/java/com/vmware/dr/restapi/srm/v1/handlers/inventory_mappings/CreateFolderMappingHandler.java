/*
 * Handles createFolderMapping. After confirming the srm id belongs to the current pair, it checks
 * that every source and target folder in the spec lies within the pairing and that each mapping's
 * source and target are on different servers. It then delegates creation to the inherited
 * createMapping with the FOLDER type. Success yields an empty body with NO_CONTENT status.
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
import com.vmware.dr.restapi.srm.v1.models.FolderMappingsSpec;
import com.vmware.dr.restapi.srm.v1.models.InventoryMappingSpec;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "createFolderMapping", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(FolderMappingsSpec.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class CreateFolderMappingHandler
      extends AbstractCreateAndRemoveMapping
      implements SrmRequestHandler {

   /**
    * Guid of the SRM server the mapping is created on, passed through from the factory's srmId
    * argument.
    */
   private final String _srmGuid;

   public CreateFolderMappingHandler(String srmId) {
      super();
      _srmGuid = srmId;
   }

   @Override
   public Promise<DrData> handle(DrData input, SrmHandlerContext context) {

      //Validate that the srmId used belongs to the current pair setup (can be either source- or pairserver)
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
         // The rejection happens before the input is read, so an srm id outside the pairing never
         // reaches any inventory lookup.
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      FolderMappingsSpec folderMappingsSpec = (FolderMappingsSpec) input;
      SrmServersView view = (SrmServersView) context.view();

      // Both checks read each entry's source and target through the extractor lambdas, which cast
      // to InventoryMappingSpec. The asynchronous pairing check runs first, so its rejection skips
      // everything after it.
      return InventoryMappingUtil.verifySourceAndTargetObjectsArePartOfPairing(
            mappingData -> ((InventoryMappingSpec) mappingData).getMappingSourceObject(),
            mappingData -> ((InventoryMappingSpec) mappingData).getMappingTargetObject(),
            folderMappingsSpec, (SrmPairSetup) context.pairSetup(), view)
            .thenApply(aVoid -> {
               // This check runs synchronously inside thenApply. If it throws, the promise rejects
               // and createMapping is never called.
               InventoryMappingUtil.verifySourceAndTargetObjectsOnDiffServers(
                     mappingData -> ((InventoryMappingSpec) mappingData).getMappingSourceObject(),
                     mappingData -> ((InventoryMappingSpec) mappingData).getMappingTargetObject(),
                     folderMappingsSpec);
               // The null only carries the chain forward; the next step ignores it.
               return null;
            })
            .thenCompose(aVoid ->
                        createMapping(
                              folderMappingsSpec,
                              InventoryMappingType.FOLDER,
                              true,
                              _srmGuid,
                              view))
            .thenApply(aVoid -> DrData.EMPTY);
   }
}
