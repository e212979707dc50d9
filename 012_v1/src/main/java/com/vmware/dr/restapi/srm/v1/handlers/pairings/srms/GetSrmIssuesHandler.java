/*
 * Serves getSrmIssues by handing the requested SRM id and the whole handler context to
 * SrmServerIssuesProvider. It returns the resulting issues as a DrDataList.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings.srms;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.sites.summary.SrmServerIssuesProvider;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(
   name = "getSrmIssues",
   version = HandlerVersion.DEFAULT,
   module = "srm"
)
@DrInputType
public class GetSrmIssuesHandler
   implements SrmRequestHandler {
   /**
    * The id comes from the factory's srmId argument.
    */
   private final String _srmId;

   public GetSrmIssuesHandler(String srmId) {
      _srmId = srmId;
   }

   @Override
   public Promise<DrDataList<IssueInfo>> handle(DrData input, SrmHandlerContext context) {
      SrmServerIssuesProvider provider = new SrmServerIssuesProvider();
      // The whole context is passed on, so the provider can reach the pairing as well as the id.
      // The issue list is wrapped without filtering.
      return provider.getSrmIssues(_srmId, context).thenApply(DrDataList<IssueInfo>::new);
   }
}
