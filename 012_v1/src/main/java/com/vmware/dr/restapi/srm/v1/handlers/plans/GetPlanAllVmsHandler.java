/*
 * Lists the virtual machines related to one recovery plan. handle parses the plan id into a
 * managed object reference and checks that the plan belongs to the context server. Only then does
 * it ask a PlanRelatedVmsProvider built on the servers view for the plan's related objects, and it
 * wraps the result in a DrDataList.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.PlanRelatedVmsProvider;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = GetPlanAllVmsHandlerFactory.NAME, version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetPlanAllVmsHandler implements SrmRequestHandler {
   /**
    * Plan identifier as received; it is parsed into a reference each time handle runs.
    */
   private final String _planId;

   public GetPlanAllVmsHandler(String planId) {
      _planId = planId;
   }

   @Override
   public Promise<DrDataList<RecoveryPlanVmInfo>> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView view = (SrmServersView) context.view();
      // When validation fails, the chain is rejected with resource not found and the provider is
      // never created, so machines of a plan owned by another server are not listed.
      return ValidationUtils
            .isObjectPartOfServer(planMoRef, ((SrmServer) context.extServer()).guid(), view)
            .thenCompose(validationResult -> {
               if (!validationResult) {
                  return Promises
                        .reject(RestExceptionsFactory.getResourceNotFoundException());
               }
               PlanRelatedVmsProvider vmProvider = new PlanRelatedVmsProvider(view, null);
               return vmProvider.getRelatedObjects(planMoRef);
            }).thenApply(DrDataList::new);
   }
}
