/*
 * Serves getReplicationsIssues by asking an IssuesProvider for the issues seen through the HMS
 * server and pair setup of the request context, narrowed by the source vCenter id given at
 * construction. The handler never reads the request body. It wraps the provider's result in a
 * DrDataList so the endpoint returns a list type.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.handlers.replications.providers.IssuesProvider;
import com.vmware.dr.restapi.hms.v1.models.IssueInfo;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.ui.tools.reactive.Promise;

import java.util.UUID;

@ApiEndpointHandler(name = "getReplicationsIssues", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetAllIssuesHandler implements HmsRequestHandler {
   /**
    * Created together with the handler and reused by every call to handle on this instance.
    */
   private final IssuesProvider issuesProvider = new IssuesProvider();
   /**
    * Passed to the provider unchanged; the handler does no check of its own on it.
    */
   private final UUID _sourceVcGuid;

   public GetAllIssuesHandler(UUID sourceVcGuid) {
      _sourceVcGuid = sourceVcGuid;
   }

   @Override
   public Promise<DrDataList<IssueInfo>> handle(DrData input,
                                                HmsHandlerContext context) {
      HmsServer server = context.extServer();
      HmsPairSetup pairSetup = context.pairSetup();
      return issuesProvider.getIssues(server, pairSetup, _sourceVcGuid)
         .thenApply(DrDataList::new);
   }
}
