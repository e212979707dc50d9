/*
 * Returns the SrmInfo of one server, named by srmId, after checking that this server belongs to
 * the current pairing. It uses the same ServerInfoProvider call as the list endpoint, but passes
 * the id and keeps a single entry.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings.srms;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.info.ServerInfoProvider;
import com.vmware.dr.restapi.srm.v2.models.SrmInfo;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(name = "getSrm",
                    version = HandlerVersion.V2,
                    module = "srm")
@DrInputType
public class GetSrmInfoHandler implements SrmRequestHandler {

   /**
    * Filled from the first argument that GetSrmInfoHandlerFactory receives.
    */
   private final String _srmId;


   public GetSrmInfoHandler(String srmId) {
      _srmId = srmId;
   }


   @Override
   public Promise<SrmInfo> handle(DrData input, SrmHandlerContext context) {
      // An id outside the pairing is rejected as resource not found before any provider call. A
      // caller therefore cannot tell an unknown id apart from an id that belongs to another
      // pairing.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      ServerInfoProvider serverInfoProvider = new ServerInfoProvider();
      // Only the first entry of the returned list is kept, and any further entries are dropped.
      return serverInfoProvider
         .getSrmServerInfos((SrmPairSetup) context.pairSetup(), _srmId)
         .thenApply(srmInfos -> srmInfos.get(0));
   }

}
