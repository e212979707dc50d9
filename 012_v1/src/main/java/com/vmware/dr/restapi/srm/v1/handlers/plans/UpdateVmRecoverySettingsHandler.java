/*
 * Handles a REST request that rewrites the recovery settings of one virtual machine inside a
 * recovery plan and answers with the task that stores them. The plan and VM ids are parsed into
 * managed object references. The plan's VM info and the map of protected VM identities are
 * fetched, and the spec is checked against them. The VM's current settings mapping is then loaded,
 * overwritten field by field from the spec and stored. The task reference returned by the store is
 * resolved through the plan's SRM service into an API task.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.models.DependentVm;
import com.vmware.dr.restapi.srm.v1.models.PriorityGroup;
import com.vmware.dr.restapi.srm.v1.models.StartupAction;
import com.vmware.dr.restapi.srm.v1.models.StartupActionSettings;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.models.VirtualMachineInfo;
import com.vmware.dr.restapi.srm.v1.models.VmRecoverySettingsSpec;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.Callout;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.dr.recovery.VmRecoverySettings;
import com.vmware.vim.binding.dr.vimext.NicInfo;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApiEndpointHandler(name = "updatePlanVirtualMachineRecoverySettings", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(VmRecoverySettingsSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class UpdateVmRecoverySettingsHandler extends AbstractVmRecoverySettingsHandler
      implements SrmRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(UpdateVmRecoverySettingsHandler.class);

   /**
    * Both ids stay as strings in the base class until handle parses them, so a malformed id only
    * shows up once a request is served.
    */
   public UpdateVmRecoverySettingsHandler(String planId,
                                          String vmId) {
      super(planId, vmId);
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      final var planRef = VmodlTranslator.stringToMoref(_planId);
      final var vmRef = VmodlTranslator.stringToMoref(_vmId);
      var vmRecoverySettingsSpec = (VmRecoverySettingsSpec) input;
      final var view = (SrmServersView) context.view();
      // The service lookup starts before the settings work and is joined only at the end, where it
      // is needed to read the task info.
      final Promise<SrmService> srmServicePromise = TopologyUtil.getSrmService(view, planRef.getServerGuid(), false);

      // The map is keyed by VM reference, and the second element of each tuple is the identity
      // string that the settings repository uses for that VM.
      final var vmIdentitiesPromise = getProtectedVmRefAndIdentities(planRef, view);

      // The plan VM info is awaited but its value is ignored; the lambda runs only once both it
      // and the identities have completed.
      return getRecoveryPlanVmInfo(planRef, vmRef, context)
            .thenCombineCompose(vmIdentitiesPromise, (unused, vmIdentities) -> {
               // Validation runs before any mapping is loaded or changed, so a rejected spec never
               // reaches storeVmSettingsMapping.
               checkForBadRequest(vmRecoverySettingsSpec, planRef, vmIdentities);

               final String protectedVmIdentity = getVmIdentity(vmIdentities, vmRef);
               return getVmSettingsMapping(planRef, protectedVmIdentity, view)
                     .thenCompose(vmSettingsMapping -> updateVmSettingsMapping(vmSettingsMapping, vmRecoverySettingsSpec,
                           planRef, vmIdentities, view));
            })
            .onSuccess(taskRef -> LOGGER.info(
                  "Task [{}] to update VM recovery settings. VM is [{}], plan is [{}].",
                  VmodlTranslator.morefToString(taskRef), _vmId, _planId))
            .onError(error -> LOGGER.error(
                  "Failed to update VM recovery settings. VM is [{}], plan is [{}].",
                  _vmId, _planId, error))
            .thenCombineCompose(srmServicePromise,
                  (taskRef, srmService) -> TaskUtil.getTaskInfo(srmService, taskRef))
            .thenApply(VmodlTranslator::getTask);
   }

   /**
    * Check for bad request if any problems with the input parameters.
    */
   private Void checkForBadRequest(VmRecoverySettingsSpec vmRecoverySettingsSpec,
                                   final ManagedObjectReference planRef,
                                   final Map<ManagedObjectReference, Tuple2<ManagedObjectReference, String>> vmIdentities) {
      // The base class checks run first, and then the dependent-VM rule below applies.
      super.checkForBadRequest(vmRecoverySettingsSpec);

      // Dependent VMs must be part of the recovery plan.
      if (vmRecoverySettingsSpec.getDependentVms() != null) {
         // For example, if the spec names dependents A and B and only A is a key in vmIdentities,
         // B is reported; with several missing VMs, findAny reports just one.
         vmRecoverySettingsSpec.getDependentVms().stream()
               .map(VirtualMachineInfo::getId)
               .map(VmodlTranslator::stringToMoref)
               .filter(vmRef -> !vmIdentities.containsKey(vmRef))
               .findAny()
               .ifPresent(vmRef -> {
                  throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.UPDATE_VM_RECOVERY_SETTINGS_VM_NOT_FOUND, vmRef, planRef);
               });
      }

      // Returns Void only so the check fits the promise API; there is no value to return.
      return null;
   }

   /**
    * Applies the spec to the loaded mapping in place, then stores that same object and passes on
    * the task reference from the store.
    */
   private Promise<ManagedObjectReference> updateVmSettingsMapping(
         final RecoverySettingsRepository.VmSettingsMapping vmSettingsMapping,
         final VmRecoverySettingsSpec vmRecoverySettingsSpec,
         final ManagedObjectReference planRef,
         final Map<ManagedObjectReference, Tuple2<ManagedObjectReference, String>> vmIdentities,
         final SrmServersView view) {

      updateVmSettingsMapping(vmSettingsMapping, vmRecoverySettingsSpec, vmIdentities);
      return storeVmSettingsMapping(vmSettingsMapping, planRef, view);
   }

   private void updateVmSettingsMapping(final RecoverySettingsRepository.VmSettingsMapping vmSettingsMapping,
                                        final VmRecoverySettingsSpec pctApi,
                                        final Map<ManagedObjectReference, Tuple2<ManagedObjectReference, String>> vmIdentities) {
      // The spec is read in full first, and the settings are written afterwards.
      final Callout[] prePowerOnCallouts = VmodlTranslator.toCallouts(pctApi.getPrePowerOnSteps());
      final Callout[] postPowerOnCallouts = VmodlTranslator.toCallouts(pctApi.getPostPowerOnSteps());
      final int recoveryPriority = PriorityGroup.getIntValue(pctApi.getPriority());
      final boolean skipGuestShutdown = pctApi.getShutdownActionSettings().isSkipShutdownGuest();
      final Integer powerOffTimeout = pctApi.getShutdownActionSettings().getTimeoutSeconds();
      // The first list of the tuple holds local NIC settings and the second holds remote ones;
      // each is copied into the array the settings object takes.
      final Tuple2<List<NicInfo>, List<NicInfo>> tuple = VmodlTranslator.toLocalAndRemoteNicInfos(pctApi.getNicSettings());
      final NicInfo[] remoteNetworkInfo = tuple.getSecond().toArray(new NicInfo[0]);
      final NicInfo[] localNetworkInfo = tuple.getFirst().toArray(new NicInfo[0]);

      // The settings object belongs to the mapping, so these setters change what
      // storeVmSettingsMapping later sends.
      final VmRecoverySettings vmRecoverySettings = vmSettingsMapping.getSettings();
      vmRecoverySettings.setPrePowerOnCallouts(prePowerOnCallouts);
      vmRecoverySettings.setPostPowerOnCallouts(postPowerOnCallouts);
      vmRecoverySettings.setRecoveryPriority(recoveryPriority);
      vmRecoverySettings.setSkipGuestShutdown(skipGuestShutdown);
      vmRecoverySettings.setPowerOffTimeout(powerOffTimeout);
      vmRecoverySettings.setRemoteNetworkInfo(remoteNetworkInfo);
      vmRecoverySettings.setLocalNetworkInfo(localNetworkInfo);
      updateIpCustomizationType(vmRecoverySettings, pctApi.getIpCustomizationType());

      // Power state and dependents are set last, and each only touches the fields its own inputs
      // govern.
      modifyFinalPowerState(vmRecoverySettings,
            pctApi.getStartupAction(),
            pctApi.getStartupActionSettings());
      modifyDependentVmIds(vmRecoverySettings,
            pctApi.getDependentVms(),
            vmIdentities);
   }

   /**
    * Modify the final power state based on the startup action.
    * Also adjust the startup action settings based to match the SRM server API.
    */
   private void modifyFinalPowerState(final VmRecoverySettings vmRecoverySettings,
                                      final StartupAction startupAction,
                                      final StartupActionSettings startupActionSettings) {
      // For any other startup action, the stored final power state is left unchanged.
      if (startupAction == StartupAction.DO_NOT_POWER_ON) {
         vmRecoverySettings.setFinalPowerState(VirtualMachine.PowerState.poweredOff);
      }

      // Only powering on copies the VMware Tools wait into powerOnTimeout and the delay before
      // post-power-on steps and dependent VMs into powerOnDelay; otherwise both keep their stored
      // values.
      if (startupAction == StartupAction.POWER_ON) {
         vmRecoverySettings.setFinalPowerState(VirtualMachine.PowerState.poweredOn);
         // Adjust startup action settings to match what the SRM server expects.
         vmRecoverySettings.setPowerOnTimeout(
               startupActionSettings.getPowerOnVMToolsTimeoutSeconds());
         vmRecoverySettings.setPowerOnDelay(
               startupActionSettings.getDelayBeforePowerOnStepsAndDependentVmsSeconds());
      }
   }

   /**
    * Replaces the VM's whole dependent list with the identity strings of the requested dependents.
    */
   private void modifyDependentVmIds(final VmRecoverySettings vmRecoverySettings,
                                     final List<DependentVm> dependentVms,
                                     final Map<ManagedObjectReference, Tuple2<ManagedObjectReference, String>> vmIdentities) {
      // An empty default means a null dependent list in the spec clears any existing dependents.
      String[] dependentVmIds = new String[] {};

      if (dependentVms != null) {
         // Add the list of dependent Vm ids.
         dependentVmIds = dependentVms.stream()
               .map(VirtualMachineInfo::getId)
               .map(VmodlTranslator::stringToMoref)
               .map(vmIdentities::get)
               .map(Tuple2::getSecond)
               .toArray(String[]::new);
      }

      vmRecoverySettings.setDependentVmIds(dependentVmIds);
   }

}
