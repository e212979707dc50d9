/*
 * Returns the adapters known to one SRM server, each as a StorageAdapterDetails entry inside a
 * DrDataList. The server id is first checked against the pair setup, and an id outside the pairing
 * is rejected as not found. Otherwise a StorageReplicationAdapterProvider, given the id and the
 * servers view, builds the list.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers.StorageReplicationAdapterProvider;
import com.vmware.dr.restapi.srm.v2.models.StorageAdapterDetails;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

/**
 * A handler that lists the storage replication adapters of an SRM server.
 */
@ApiEndpointHandler(name = "getStorageAdapters", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetAllStorageReplicationAdaptersHandler implements SrmRequestHandler {
   private final String _srmId;

   public GetAllStorageReplicationAdaptersHandler(String srmId) {
      _srmId = srmId;
   }

   @Override
   public Promise<DrDataList<StorageAdapterDetails>> handle(DrData input, SrmHandlerContext context) {
      // The check is synchronous, and when it fails no provider is ever built.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // This provider takes the view as a call argument, not as a constructor argument the way
      // ArrayManagersProvider does.
      return new StorageReplicationAdapterProvider().getStorageReplicationAdapters(_srmId, context.view())
                                                    .thenApply(DrDataList::new);
   }
}
