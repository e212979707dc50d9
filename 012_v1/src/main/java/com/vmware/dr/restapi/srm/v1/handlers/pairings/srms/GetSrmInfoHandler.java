/*
 * Serves getSrm for one SRM server id. It first rejects an id that does not belong to the current
 * pairing with a resource-not-found error. Otherwise it asks ServerInfoProvider for that server's
 * info and returns the first entry of the result.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings.srms;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.info.ServerInfoProvider;
import com.vmware.dr.restapi.srm.v1.models.SrmInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(
   name = "getSrm",
   version = HandlerVersion.DEFAULT,
   module = "srm"
)
@DrInputType
public class GetSrmInfoHandler
   implements SrmRequestHandler {
   /**
    * The id is bound from the request through the factory's srmId argument.
    */
   private final String _srmId;

   public GetSrmInfoHandler(String srmId) {
      _srmId = srmId;
   }

   @Override
   public Promise<SrmInfo> handle(DrData input, SrmHandlerContext context) {
      // The membership check runs before any provider call, so an unknown id never triggers a
      // server lookup.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      ServerInfoProvider provider = new ServerInfoProvider();
      // get(0) requires the provider to return at least one entry for an id that passed the check.
      // An empty list would throw IndexOutOfBoundsException inside thenApply.
      return provider.getSrmServerInfos((SrmPairSetup) context.pairSetup(), _srmId).thenApply(srmInfos -> srmInfos.get(0));
   }
}
