/*
 * Serves getSrms by asking ServerInfoProvider for the SRM server infos of the current pairing and
 * returning them as a DrDataList.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings.srms;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.info.ServerInfoProvider;
import com.vmware.dr.restapi.srm.v1.models.SrmInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(
   name = "getSrms",
   version = HandlerVersion.DEFAULT,
   module = "srm"
)
@DrInputType
public class GetPairingSrmInfosHandler
   implements SrmRequestHandler {
   @Override
   public Promise<DrDataList<SrmInfo>> handle(DrData input, SrmHandlerContext context) {
      ServerInfoProvider provider = new ServerInfoProvider();
      // null is passed as the server id, where GetSrmInfoHandler passes one specific id. The
      // provider's list is wrapped as it comes, with its order and size unchanged.
      return provider.getSrmServerInfos((SrmPairSetup) context.pairSetup(), null).thenApply(DrDataList<SrmInfo>::new);
   }
}
