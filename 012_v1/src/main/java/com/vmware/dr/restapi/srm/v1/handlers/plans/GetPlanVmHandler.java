/*
 * Returns the details of one virtual machine inside a recovery plan. The plan and VM ids become
 * managed object references and are passed, with the server guid and pair setup, to
 * validateRpAndVmInUrl. When that completes, PlanRelatedVmsProvider loads the plan's VM infos for
 * the requested VM. createResponseEntity then picks the single answer or fails with
 * resource-not-found.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.PlanRelatedVmsProvider;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;

/**
 * Gets info about VM in the plan
 * If no matching VM is found in the plan - fails with a resource not found error
 */

@ApiEndpointHandler(
   name = "getPlanVirtualMachine",
   version = HandlerVersion.DEFAULT,
   module = "srm"
)
@DrInputType
public class GetPlanVmHandler implements SrmRequestHandler {
   /**
    * Both ids come from the request in the order planId, vmId, as set by GetPlanVmHandlerFactory.
    */
   private final String _planId;
   private final String _vmId;

   public GetPlanVmHandler(String planId, String vmId) {
      _planId = planId;
      _vmId = vmId;
   }

   @Override
   public Promise<RecoveryPlanVmInfo> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      ManagedObjectReference vmMoRef = VmodlTranslator.stringToMoref(_vmId);
      SrmServersView view = context.view();
      return ValidationUtils
         .validateRpAndVmInUrl(planMoRef, vmMoRef, context.extServer().guid(), context.pairSetup(), view)
         .thenCompose(aVoid -> {
            // The VM reference is given to the provider at construction, but the returned entries
            // are still checked against it in createResponseEntity.
            PlanRelatedVmsProvider vmProvider = new PlanRelatedVmsProvider(view, vmMoRef);
            return vmProvider.getRelatedObjects(planMoRef);
         })
         .thenApply((recoveryPlanVmInfos) -> createResponseEntity(recoveryPlanVmInfos, vmMoRef));
   }

   /**
    * Turns the provider's collection into one response. An empty collection throws
    * resource-not-found, and so does a first entry whose id parses to a reference other than
    * vmMoRef. For example, asking for VM X when the first entry is VM Y gives not found, never Y's
    * data. Only the first entry is examined.
    */
   private RecoveryPlanVmInfo createResponseEntity(Collection<RecoveryPlanVmInfo> recoveryPlanVmInfos,
                                                   ManagedObjectReference vmMoRef) {
      if (recoveryPlanVmInfos.isEmpty()) {
         throw RestExceptionsFactory.getResourceNotFoundException();
      }
      RecoveryPlanVmInfo recoveryPlanVmInfo = recoveryPlanVmInfos.iterator().next();
      if (!VmodlTranslator.stringToMoref(recoveryPlanVmInfo.getId()).equals(vmMoRef)) {
         throw RestExceptionsFactory.getResourceNotFoundException();
      }
      return recoveryPlanVmInfo;
   }
}
