/*
 * Answers the getSrms endpoint by asking ServerInfoProvider for the SrmInfo entries of the current
 * pairing and returning them wrapped in a DrDataList. The request body is ignored.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings.srms;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.info.ServerInfoProvider;
import com.vmware.dr.restapi.srm.v2.models.SrmInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(name = "getSrms",
                    version = HandlerVersion.V2,
                    module = "srm")
@DrInputType
public class GetPairingSrmInfosHandler implements SrmRequestHandler {

   @Override
   public Promise<DrDataList<SrmInfo>> handle(DrData input, SrmHandlerContext context) {
      ServerInfoProvider serverInfoProvider = new ServerInfoProvider();
      // Passes null where GetSrmInfoHandler passes a server id, and returns whatever list the
      // provider yields. The cast requires the context's pair setup to be an SrmPairSetup.
      return serverInfoProvider
         .getSrmServerInfos((SrmPairSetup) context.pairSetup(), null)
         .thenApply(DrDataList::new);
   }

}
