/*
 * Returns the VMs that a given VM in a recovery plan depends on, as a DrDataList of DependentVm.
 * It follows the single-VM lookup path: validateRpAndVmInUrl checks the plan and VM against the
 * server and pair setup, and PlanRelatedVmsProvider loads the plan's VM infos for that VM.
 * createResponseEntity then selects the matching entry. Instead of returning the entry, it pulls
 * the dependent VM list from the entry's recovery settings, and the last stage wraps that list in
 * a DrDataList.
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
import com.vmware.dr.restapi.srm.v1.models.DependentVm;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Gets VM's dependency VMs
 * If no matching VM is found in the plan - fails with a resource not found error
 */

@ApiEndpointHandler(
   name = "getPlanVirtualMachineDependentVms",
   version = HandlerVersion.DEFAULT,
   module = "srm"
)
@DrInputType
public class GetVmDependentVmsHandler implements SrmRequestHandler {
   /**
    * Plan and VM ids from the request, in the order planId, vmId, as set by
    * GetVmDependentVmsHandlerFactory.
    */
   private final String _planId;
   private final String _vmId;


   public GetVmDependentVmsHandler(String planId, String vmId) {
      _planId = planId;
      _vmId = vmId;
   }

   @Override
   public Promise<DrDataList<DependentVm>> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      ManagedObjectReference vmMoRef = VmodlTranslator.stringToMoref(_vmId);
      SrmServersView view = context.view();
      return ValidationUtils
         .validateRpAndVmInUrl(planMoRef, vmMoRef, context.extServer().guid(), context.pairSetup(), view)
         .thenCompose(aVoid -> {
            // Runs only after validation completes. The lambda's argument carries no value and is
            // ignored.
            PlanRelatedVmsProvider vmProvider = new PlanRelatedVmsProvider(view, vmMoRef);
            return vmProvider.getRelatedObjects(planMoRef);
         })
         .thenApply(recoveryPlanVmInfos -> createResponseEntity(recoveryPlanVmInfos, vmMoRef))
         .thenApply(DrDataList::new);
   }

   /**
    * Applies the same selection rule as GetPlanVmHandler: an empty collection, or a first entry
    * whose id does not parse to vmMoRef, throws resource-not-found, and only the first entry is
    * checked.
    */
   private List<DependentVm> createResponseEntity(Collection<RecoveryPlanVmInfo> recoveryPlanVmInfos,
                                                  ManagedObjectReference vmMoRef) {
      if (recoveryPlanVmInfos.isEmpty()) {
         throw RestExceptionsFactory.getResourceNotFoundException();
      }
      RecoveryPlanVmInfo recoveryPlanVmInfo = recoveryPlanVmInfos.iterator().next();
      if (!VmodlTranslator.stringToMoref(recoveryPlanVmInfo.getId()).equals(vmMoRef)) {
         throw RestExceptionsFactory.getResourceNotFoundException();
      }
      // The code allows the dependent VM list to be null. Mapping null to an empty list means a VM
      // with no dependencies yields an empty DrDataList rather than one built from null.
      return recoveryPlanVmInfo.getRecoverySettings().getDependentVms() == null ? Collections.emptyList() : recoveryPlanVmInfo.getRecoverySettings().getDependentVms();
   }
}
