/*
 * Handles the V2 getReplicationsIssues request by asking an IssuesProvider for issues that involve
 * the local HMS server, its pair setup and the source vCenter GUID given at construction, and
 * returning them as a list.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.handlers.replications.providers.IssuesProvider;
import com.vmware.dr.restapi.hms.v2.models.IssueInfo;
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

/**
 * Collect issues with replications
 */
@ApiEndpointHandler(name = "getReplicationsIssues", version = HandlerVersion.V2, module = "vr")
@DrInputType
public class GetAllIssuesHandler implements HmsRequestHandler {
   /**
    * Created once per handler and reused for every call to handle.
    */
   private final IssuesProvider issuesProvider = new IssuesProvider();
   /**
    * The source vCenter GUID the factory passes in, forwarded unchanged to the provider.
    */
   private final UUID _sourceVcGuid;

   public GetAllIssuesHandler (UUID sourceVcGuid){
      _sourceVcGuid = sourceVcGuid;
   }

   @Override
   public Promise<DrDataList<IssueInfo>> handle(DrData input, HmsHandlerContext context) {
      HmsServer server = (HmsServer) context.extServer();
      HmsPairSetup pairSetup = (HmsPairSetup) context.pairSetup();

      // The request body is not read; the provider's issues are wrapped in a DrDataList as they
      // come.
      return issuesProvider.getIssues(server, pairSetup, _sourceVcGuid)
            .thenApply(DrDataList::new);
   }
}
