/*
 * Returns information on every protection group related to the current site, wrapped in a list
 * data type for the response. Unlike the single-group handlers it performs no ownership check,
 * since no group id is supplied. It hands the server guid, the pair setup and the view from the
 * context to RelatedGroupsProvider and converts the resulting list with DrDataList's constructor.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 * A RequestHandler for getting info on all protection groups related to
 * the site.
 */
@ApiEndpointHandler(name = "getAllGroups", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType()
public class GetAllGroupsHandler implements SrmRequestHandler {

   @Override
   public Promise<DrDataList<ProtectionGroupInfo>> handle(DrData input, SrmHandlerContext context) {
      // A new provider is created for each request; the handler itself holds no state.
      final RelatedGroupsProvider provider = new RelatedGroupsProvider();
      return provider
            .getSiteRelatedProtectionGroups(context.extServer().guid(),
                  (SrmPairSetup) context.pairSetup(), (SrmServersView) context.view())
            .thenApply(DrDataList::new);
   }
}
