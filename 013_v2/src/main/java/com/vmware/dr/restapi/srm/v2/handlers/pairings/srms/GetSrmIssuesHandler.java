/*
 * Lists the issues reported for one server, named by srmId, through SrmServerIssuesProvider and
 * returns them as a DrDataList of IssueInfo. The request body is ignored. The id and the full
 * handler context are passed to the provider as they are.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings.srms;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.sites.summary.SrmServerIssuesProvider;
import com.vmware.dr.restapi.srm.v2.models.IssueInfo;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(name = "getSrmIssues",
                    version = HandlerVersion.V2,
                    module = "srm")
@DrInputType
public class GetSrmIssuesHandler implements SrmRequestHandler {

   /**
    * Set once from the first argument of GetSrmIssuesHandlerFactory and reused for every call to
    * handle on this instance.
    */
   private final String _srmId;

   public GetSrmIssuesHandler(String srmId) {
      _srmId = srmId;
   }


   @Override
   public Promise<DrDataList<IssueInfo>> handle(DrData input, SrmHandlerContext context) {
      SrmServerIssuesProvider srmServerIssuesProvider = new SrmServerIssuesProvider();
      // Each request builds a new provider, and the list it resolves with is wrapped without
      // changes.
      return srmServerIssuesProvider
         .getSrmIssues(_srmId, context)
         .thenApply(DrDataList::new);
   }
}
