/*
 * Returns the recovery priority of one VM within a recovery plan. handle passes the plan and VM
 * references, the local SRM server's guid and the pair setup to
 * ValidationUtils.validateRpAndVmInUrl, and continues only after that completes. It then asks a
 * plan-related VM provider scoped to the VM for the plan's entries. Finally it reads the priority
 * from the matching entry, and raises a resource-not-found error when there is none.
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
import com.vmware.dr.restapi.srm.v1.models.PriorityGroupData;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;

@ApiEndpointHandler(name = "getPlanVirtualMachineRecoveryPriority", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetVmPriorityHandler implements SrmRequestHandler {
   /**
    * Raw id strings from the request; they are parsed into references on every handle call.
    */
   private final String _planId;
   private final String _vmId;

   public GetVmPriorityHandler(String planId, String vmId) {
      _planId = planId;
      _vmId = vmId;
   }

   @Override
   public Promise<PriorityGroupData> handle(
         DrData input,
         SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      ManagedObjectReference vmMoRef = VmodlTranslator.stringToMoref(_vmId);
      SrmServersView view = (SrmServersView)context.view();

      return ValidationUtils
            .validateRpAndVmInUrl(
               planMoRef,
               vmMoRef,
               ((SrmServer)context.extServer()).guid(),
               context.pairSetup(),
               view)
         .thenCompose(aVoid -> {
            // The provider is built for this VM, yet createResponseEntity still checks that the
            // entry it returns really is the requested VM.
            PlanRelatedVmsProvider vmProvider = new PlanRelatedVmsProvider(
                  (SrmServersView)context.view(),
                  vmMoRef);
            return vmProvider.getRelatedObjects(planMoRef);
         })
         .thenApply(recoveryPlanVmInfos -> createResponseEntity(recoveryPlanVmInfos, vmMoRef));
   }

   /**
    * Only the first element is looked at. An empty collection, or a first entry whose id, parsed
    * back into a reference, differs from the requested VM, both raise a resource-not-found error.
    * Example: a request for one VM that gets back an entry for a different VM ends in not-found,
    * not in that VM's priority.
    */
   private PriorityGroupData createResponseEntity(
         Collection<RecoveryPlanVmInfo> recoveryPlanVmInfos,
         ManagedObjectReference vmMoRef) {

      if (recoveryPlanVmInfos.isEmpty()) {
         throw RestExceptionsFactory.getResourceNotFoundException();
      }

      RecoveryPlanVmInfo recoveryPlanVmInfo = recoveryPlanVmInfos.iterator().next();

      if (!VmodlTranslator.stringToMoref(recoveryPlanVmInfo.getId()).equals(vmMoRef)) {
         throw RestExceptionsFactory.getResourceNotFoundException();
      }

      // The priority is copied as is from the entry's recovery settings.
      return new PriorityGroupData().priority(recoveryPlanVmInfo.getRecoverySettings().getPriority());
   }
}
