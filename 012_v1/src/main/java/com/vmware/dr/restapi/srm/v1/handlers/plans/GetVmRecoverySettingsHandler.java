package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.groups.vms.PartialResult;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.ProtectedVmTranslator;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.VmProtectionInfoFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v1.models.DependentVm;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfo;
import com.vmware.dr.restapi.srm.v1.models.RecoverySettingsStatus;
import com.vmware.dr.restapi.srm.v1.models.VmRecoverySettingsState;
import com.vmware.dr.restapi.srm.v1.models.VmToolsStatus;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.dr.recovery.VmRecoverySettings;
import com.vmware.vim.binding.vim.vm.GuestInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Returns protected virtual machine's properties that included in specific recovery plan.
 */
@ApiEndpointHandler(name = "getPlanVirtualMachineRecoverySettings", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetVmRecoverySettingsHandler
   extends AbstractVmRecoverySettingsHandler
   implements SrmRequestHandler {

   /**
    * Used to log the outcome of every request, success and failure alike.
    */
   private static final Logger LOGGER = LoggerFactory.getLogger(GetVmRecoverySettingsHandler.class);

   public GetVmRecoverySettingsHandler(String planId, String vmId) {
      super(planId, vmId);
   }

   @Override
   public Promise<VmRecoverySettingsState> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
      ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId);
      SrmServersView view = (SrmServersView) context.view();

      Promise<RecoveryPlanVmInfo> planVmInfoPromise = getRecoveryPlanVmInfo(planRef, vmRef,
            context);

      // Three dependent steps: find the protected VM's identity, load the plan's settings mapping
      // for that identity, and then keep only the settings from the mapping.
      Promise<VmRecoverySettings> vmRecoverySettingsPromise = getProtectedVmRefAndIdentity(planRef,
            vmRef, view)
         .thenCompose(protectedVmTuple ->
            // get vm recovery settings for plan and identity of protected vm
            getVmSettingsMapping(
               planRef,
               protectedVmTuple.getSecond(),
               view))
         .thenApply(RecoverySettingsRepository.VmSettingsMapping::getSettings);

      // Requested for a singleton set, so the resulting map holds this one plan.
      Promise<Map<ManagedObjectReference,
         PlanUtil.RecoverySitePlanStateInfo>> planRefToStatePromise = PlanUtil
         .getRecoverySitePlanStateInfo(Collections.singleton(planRef), view, false);

      Promise<VmToolsStatus> vmToolsStatusPromise = getVmToolsStatus(view, vmRef);

      // None of the four promises depends on another, so they run concurrently. The group
      // eligibility lookup cannot join them because it needs the protection group id that only
      // planVmInfo provides.
      return Promises.all(planVmInfoPromise, vmRecoverySettingsPromise, planRefToStatePromise, vmToolsStatusPromise)
         .thenCompose(resultAccessor -> {
            RecoveryPlanVmInfo planVmInfo = resultAccessor.getResult(planVmInfoPromise);
            VmRecoverySettings vmRecoverySettings = resultAccessor.
               getResult(vmRecoverySettingsPromise);

            Map<ManagedObjectReference, PlanUtil.RecoverySitePlanStateInfo> planRefToState =
               resultAccessor
                  .getResult(planRefToStatePromise);
            boolean isRecoverySiteLocal = planRefToState.get(planRef).isRecoverySiteLocal;
            VmToolsStatus vmToolsStatus = resultAccessor.getResult(vmToolsStatusPromise);

            Promise<Boolean> groupVMotionEligiblePromise = getGroupVmotionEligible(
               VmodlTranslator.stringToMoref(planVmInfo.getProtectionGroup()),
               (SrmServersView) context.view());

            return groupVMotionEligiblePromise
               .thenApply(groupVMotionEligible -> createResponseEntity(vmRecoverySettings, vmRef,
                  planVmInfo.getRecoverySettings().getDependentVms(), groupVMotionEligible,
                  isRecoverySiteLocal, vmToolsStatus));
         })
         .onSuccess(vmRecoverySettings -> LOGGER
            .info("VM recovery settings for recovery plan's [{}] virtual machine [{}] successfully completed.",
               _planId, _vmId))
         .onError(ex -> LOGGER
            .error("Failed to get VM recovery settings for recovery plan's [{}] virtual machine [{}].",
               _planId, _vmId, ex));
   }

   /**
    * Loads the protection info for the group's VMs and unwraps it from the PartialResult. It then
    * translates those VMs into group VM infos and reads vMotion eligibility from the first entry
    * only. The value may be null, which createResponseEntity handles as its own case.
    */
   private Promise<Boolean> getGroupVmotionEligible(
         ManagedObjectReference groupRef,
         SrmServersView view) {
      return new VmProtectionInfoFactory(view).getProtectedVmProtectionInfo(groupRef)
         .thenApply(PartialResult::getResult)
         .thenApply(VmProtectionInfoFactory.Result::getVmInfos)
         .thenCompose(vmInfos -> ProtectedVmTranslator.toProtectionGroupVmInfo(vmInfos, view))
         .thenApply(groupVmInfos -> groupVmInfos.iterator().next())
         .thenApply(groupVmInfo -> groupVmInfo.getProtectionInfo().getVmotionEligible());
   }

   private VmRecoverySettingsState createResponseEntity(
      VmRecoverySettings vmRecoverySettings,
      ManagedObjectReference vmRef,
      List<DependentVm> dependentVms,
      Boolean groupVMotionEligible,
      boolean isRecoverySiteLocal,
      VmToolsStatus vmToolsStatus) {

      // The model translation also needs the site direction, the dependent VMs from the plan VM
      // info, and the tools status, which may be null.
      com.vmware.dr.restapi.srm.v1.models.VmRecoverySettings modelVmRecoverySettings =
         VmodlTranslator
            .toModelVmRecoverySettings(vmRecoverySettings, isRecoverySiteLocal, vmRef,
               dependentVms, vmToolsStatus);
      // Converts the status by enum constant name, so each server-side status name must be a value
      // that RecoverySettingsStatus.fromValue accepts.
      RecoverySettingsStatus status = RecoverySettingsStatus
         .fromValue(vmRecoverySettings.getStatus().name());

      boolean protectionGroupSupportVMotion;
      boolean vMotionMigrationSupported;
      // The nullable eligibility has three cases. TRUE sets both flags true; FALSE means the group
      // supports vMotion but migration is not supported; null sets both flags false. Example:
      // FALSE gives protectionGroupSupportVMotion true and vMotionMigrationSupported false.
      if (Boolean.TRUE.equals(groupVMotionEligible)) {
         protectionGroupSupportVMotion = true;
         vMotionMigrationSupported = true;
      } else if (Boolean.FALSE.equals(groupVMotionEligible)) {
         protectionGroupSupportVMotion = true;
         vMotionMigrationSupported = false;
      } else {
         protectionGroupSupportVMotion = false;
         vMotionMigrationSupported = false;
      }

      return new VmRecoverySettingsState()
         .recoverySettings(modelVmRecoverySettings)
         .status(status)
         .vMotionMigrationSupported(vMotionMigrationSupported)
         .protectionGroupSupportVMotion(protectionGroupSupportVMotion);
   }

   /**
    * Fetches the guest and runtime tool properties in one PCUtil.retrieveProperties call and maps
    * them to a single status value.
    */
   private Promise<VmToolsStatus> getVmToolsStatus(SrmServersView view,
      ManagedObjectReference vmRef) {
      String[] vmToolsPropertyList = {VIRTUAL_MACHINE.GUEST_.TOOLS_VERSION_STATUS,
         VIRTUAL_MACHINE.GUEST_.TOOLS_RUNNING_STATUS, VIRTUAL_MACHINE.RUNTIME_.TOOLS_INSTALLER_MOUNTED};
      return PCUtil.retrieveProperties(view, vmRef, vmToolsPropertyList)
         .thenApply(pcResult -> {
            // The property values are cast directly, so the mounted flag must come back as a
            // Boolean and the version status as a String.
            Boolean toolsInstallerMounted = (Boolean) pcResult.tryGetProperty(vmRef,
               VIRTUAL_MACHINE.RUNTIME_.TOOLS_INSTALLER_MOUNTED);
            String versionStatus = (String) pcResult.tryGetProperty(vmRef,
               VIRTUAL_MACHINE.GUEST_.TOOLS_VERSION_STATUS);

            // When the installer is mounted, guestToolsNotInstalled gives INSTALLING and any other
            // status, including null, gives UPGRADING. When it is not mounted, whether false or
            // null, guestToolsNotInstalled gives NOT_INSTALLED, any other non-null status gives
            // INSTALLED, and a null status makes the promise resolve to null.
            if (Boolean.TRUE.equals(toolsInstallerMounted)) {
               if (GuestInfo.ToolsVersionStatus.guestToolsNotInstalled.name()
                     .equals(versionStatus)) {
                  return VmToolsStatus.INSTALLING;
               } else {
                  return VmToolsStatus.UPGRADING;
               }
            } else {
               if (GuestInfo.ToolsVersionStatus.guestToolsNotInstalled.name()
                     .equals(versionStatus)) {
                  return VmToolsStatus.NOT_INSTALLED;
               } else if (versionStatus != null) {
                  return VmToolsStatus.INSTALLED;
               } else {
                  return null;
               }
            }
         });
   }
}
