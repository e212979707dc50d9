/*
 * Serves the deleteFolderMapping endpoint, which takes no body. handle rejects with not-found when
 * the SRM server is not in the pairing. It then has FolderMappingProvider look up the mapping by
 * its id and passes it to the inherited removeMapping with the FOLDER type. The promise resolves
 * to DrData.EMPTY after removal.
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
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.FolderMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.InventoryMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.Collections;

import javax.ws.rs.core.Response;

/**
 * Implement handler to delete a folderMapping
 *
 * External API to removes a folderMapping
 */
@ApiEndpointHandler(
      name = "deleteFolderMapping",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType()
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class DeleteFolderMappingHandler extends AbstractCreateAndRemoveMapping
                                        implements SrmRequestHandler {
   /**
    * Server id from the srmId constructor argument; used for the guard, the lookup and the
    * removal.
    */
   private final String _srmGuid;
   /**
    * Mapping id from the mappingId constructor argument, used only to find the folder mapping.
    */
   private final String _lookupMappingId;

   public DeleteFolderMappingHandler(String srmId, String mappingId) {
      _srmGuid = srmId;
      _lookupMappingId = mappingId;
   }

   /**
    * @return A promise that either resolves to an empty DRData object if the
    *       mapping for the folderMapping was removed successfully.
    */
   @Override
   public Promise<DrData> handle(DrData input, SrmHandlerContext context) {
      // Checked before the lookup, so an unpaired server id fails as not-found without any remote
      // call.
      if(!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // removeMapping takes a list, so the single found mapping is wrapped in a singleton list.
      // InventoryMapping::getPrimaryObject tells removeMapping which object identifies the
      // mapping. If the lookup fails, removal never starts.
      return new FolderMappingProvider()
            .getFolderMapping(_srmGuid, (SrmServersView) context.view(), _lookupMappingId)
            .thenCompose(folderMapping -> removeMapping(Collections.singletonList(folderMapping),
                  InventoryMappingType.FOLDER, InventoryMapping::getPrimaryObject, _srmGuid,
                  (SrmServersView) context.view()))
            .thenApply(v -> DrData.EMPTY);
   }

}
