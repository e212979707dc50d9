/*
 * Lists the recovery plans related to the site of the context server, wrapped in a DrDataList. The
 * handler takes no arguments. It passes the context server's GUID, the pair setup and the servers
 * view to a new RelatedPlansProvider, then wraps whatever collection the provider resolves to.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.plans.related.RelatedPlansProvider;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(name = GetAllPlansHandlerFactory.NAME, version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetAllPlansHandler implements SrmRequestHandler {

   public GetAllPlansHandler() { }


   @Override
   public Promise<DrDataList<RecoveryPlanInfo>> handle(DrData input, SrmHandlerContext context) {
      RelatedPlansProvider provider = new RelatedPlansProvider();
      // Context objects are cast to their SRM-specific types, so this handler needs a context
      // built for SRM servers; any other kind raises ClassCastException before a promise is
      // returned.
      return provider.getSiteRelatedRecoveryPlans(((SrmServer) context.extServer()).guid(),
            (SrmPairSetup)context.pairSetup(), (SrmServersView)context.view())
            .thenApply(DrDataList::new);
   }
}
