/*
 * Lists the replicated array pairs of one SRM server, wrapped in a DrDataList. An id that is not
 * part of the current pairing is rejected as not found before any lookup. Otherwise an
 * ArrayPairDataProvider built on the servers view gathers the pairs for that server.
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
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers.ArrayPairDataProvider;
import com.vmware.dr.restapi.srm.v2.models.ReplicatedArrayPair;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

/**
 * Unlike the other handlers here, this endpoint is registered with HandlerVersion.V2 rather than
 * the default version.
 */
@ApiEndpointHandler(name = "getReplicatedArrayPairs", version = HandlerVersion.V2, module = "srm")
@DrInputType
public class GetAllReplicatedArrayPairsHandler implements SrmRequestHandler {
   private final String _srmId;

   public GetAllReplicatedArrayPairsHandler(String srmId) {
      _srmId = srmId;
   }

   @Override
   public Promise<DrDataList<ReplicatedArrayPair>> handle(DrData input, SrmHandlerContext context) {
      // The failure is returned as a rejected promise, not thrown, so callers receive it through
      // the same promise as any later error.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      SrmServersView view = context.view();
      return new ArrayPairDataProvider(view).getReplicatedArrayPairs(_srmId)
                                            .thenApply(DrDataList::new);
   }
}
