/*
 * Answers a request for one VM's recovery settings within a recovery plan, in condensed form. The
 * plan and VM id strings go to the parent class and are turned into managed object references. Two
 * lookups then run side by side: the plan's VM info, which supplies the dependent VMs, and the
 * VM's settings mapping in the recovery settings repository, which is reached by first resolving
 * the protected VM. When both are done, createResponseEntity flattens the settings into priority,
 * startup action, callout descriptions and the migration flag.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.models.DependentVm;
import com.vmware.dr.restapi.srm.v1.models.PriorityGroup;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfo;
import com.vmware.dr.restapi.srm.v1.models.StartupAction;
import com.vmware.dr.restapi.srm.v1.models.VmSummarizedRecoverySettings;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.Callout;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.dr.recovery.VmRecoverySettings;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Its name matches the one its factory returns from getName.
 */
@ApiEndpointHandler(name = "getPlanVirtualMachineSummarizedRecoverySettings",
                    version = HandlerVersion.DEFAULT,
                    module = "srm")
@DrInputType
public class GetVmSummarizedRecoverySettingsHandler extends AbstractVmRecoverySettingsHandler
      implements SrmRequestHandler {

   public GetVmSummarizedRecoverySettingsHandler(String planId, String vmId) {
      super(planId, vmId);
   }

   /**
    * Neither lookup waits for the other; the response is built only once both have completed.
    */
   @Override
   public Promise<VmSummarizedRecoverySettings> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
      ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId);
      SrmServersView view = (SrmServersView) context.view();

      Promise<RecoveryPlanVmInfo> planVmInfoPromise = getRecoveryPlanVmInfo(planRef, vmRef, context);
      // The settings mapping needs the second element of the resolved protected-VM pair, so the
      // repository query starts only after that pair arrives.
      Promise<RecoverySettingsRepository.VmSettingsMapping> vmSettingsMappingPromise =
               getProtectedVmRefAndIdentity(planRef, vmRef, view)
               .thenCompose(p -> getVmSettingsMapping(planRef, p.getSecond(), view));
      Promise<VmRecoverySettings> vmRecoverySettingsPromise = vmSettingsMappingPromise.thenApply(
               RecoverySettingsRepository.VmSettingsMapping::getSettings);

      // Dependent VMs come from the plan's VM info, not from the repository settings.
      return planVmInfoPromise.thenCombine(vmRecoverySettingsPromise,
               (planVmInfo, vmRecoverySettings) ->
                     createResponseEntity(vmRecoverySettings, planVmInfo.getRecoverySettings().getDependentVms()));
   }

   private VmSummarizedRecoverySettings createResponseEntity(VmRecoverySettings vmRecoverySettings,
                                                             List<DependentVm> dependentVms) {
      // Priority is mapped through PriorityGroup from the raw recovery priority value.
      PriorityGroup priority = PriorityGroup.getPriorityGroup(vmRecoverySettings.getRecoveryPriority());
      // The final power state is passed by its enum constant name, so StartupAction must accept
      // that exact spelling.
      StartupAction startupAction = StartupAction.fromValue(vmRecoverySettings.getFinalPowerState().name());
      Callout[] prePowerOnCallouts = vmRecoverySettings.getPrePowerOnCallouts();
      // Descriptions are joined with semicolons: two callouts described "a" and "b" give "a;b",
      // and an empty list gives an empty string.
      String prePowerOnSteps = MixedUtil.toList(prePowerOnCallouts).stream().map(
            Callout::getDescription).collect(Collectors.joining(";"));
      Callout[] postPowerOnCallouts = vmRecoverySettings.getPostPowerOnCallouts();
      String postPowerOnSteps = MixedUtil.toList(postPowerOnCallouts).stream().map(
            Callout::getDescription).collect(Collectors.joining(";"));
      boolean allowMigration = vmRecoverySettings.isAllowMigration();
      return new VmSummarizedRecoverySettings().priority(priority)
               .startupAction(startupAction)
               .dependentVms(dependentVms)
               .prePowerOnSteps(prePowerOnSteps)
               .postPowerOnSteps(postPowerOnSteps)
               .allowMigration(allowMigration);
   }
}
