/*
 * Shared helpers for handlers that read or change one VM's recovery settings inside a plan. A
 * caller validates the plan and VM and then maps the VM reference to its protected-VM reference
 * and identity using property-collector results. It uses that identity to fetch the VM's
 * VmSettingsMapping from the recovery settings repository on the plan's server. After adjusting
 * the IP customization flags, the mapping is written back, which yields a task reference.
 * checkForBadRequest validates an IP customization spec before any of this changes state.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.PlanRelatedVmsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util.VmpgVmsUtil;
import com.vmware.dr.restapi.srm.v1.models.GeneralIpV4Setting;
import com.vmware.dr.restapi.srm.v1.models.IpCustomizationType;
import com.vmware.dr.restapi.srm.v1.models.IpType;
import com.vmware.dr.restapi.srm.v1.models.NicSettings;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfo;
import com.vmware.dr.restapi.srm.v1.models.VmRecoveryIpCustomizationSettingsSpec;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository.VmSettingsMapping;
import com.vmware.vim.binding.dr.recovery.VmRecoverySettings;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;

import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.net.util.SubnetUtils;

/**
 * This abstract class provides a set of utility methods for working with recovery settings of VMs.
 */
abstract class AbstractVmRecoverySettingsHandler {
    /**
     * Plan and VM ids from the request. In the shown code, _vmId is used only as an argument to
     * error exceptions.
     */
    protected final String _planId;
    protected final String _vmId;

    AbstractVmRecoverySettingsHandler(String planId, String vmId) {
      _planId = planId;
      _vmId = vmId;
   }

    /**
     * Validation of the plan and VM must succeed before the related-VM provider runs. An empty
     * result rejects with resource-not-found. Otherwise the first element of the returned
     * collection is used, in that collection's iteration order.
     */
    protected Promise<RecoveryPlanVmInfo> getRecoveryPlanVmInfo(
            final ManagedObjectReference planRef, final ManagedObjectReference vmRef,
            final SrmHandlerContext context) {
        SrmServersView view = context.view();
        return ValidationUtils.validateRpAndVmInUrl(
                planRef,
                vmRef,
                context.extServer().guid(),
                context.pairSetup(),
                view)
            .thenCompose(aVoid -> new PlanRelatedVmsProvider(view, vmRef).getRelatedObjects(planRef))
            .thenCompose(vmInfos -> {
                if (vmInfos.isEmpty()) {
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                }
                return Promises.resolve(
                        vmInfos.iterator().next());
            });
    }

    // ---------------------------------------------------------------------------------------------------

    protected Promise<Map<ManagedObjectReference,Tuple2<ManagedObjectReference,String>>> getProtectedVmRefAndIdentities(
            final ManagedObjectReference planRef,
            final SrmServersView view) {
        // Only references of type DrReplicationProtectedVm are kept. Each is keyed by its
        // VM_INFO_.VM property and paired with its drVmIdentity. Collectors.toMap throws
        // IllegalStateException if two protected VMs point to the same VM, and throws
        // NullPointerException for a null identity.
        return VmpgVmsUtil
            .getAllPropertiesForVms(planRef, view)
            .thenApply(pcResult ->
                pcResult
                    .getMoRefs()
                    .stream()
                    .filter(moRef -> "DrReplicationProtectedVm".equals(moRef.getType()))
                    .collect(
                        Collectors.toMap(
                            protectedVmRef ->
                                (ManagedObjectReference) pcResult
                                    .getProperty(protectedVmRef, PROTECTED_VM.VM_INFO_.VM),
                            protectedVmRef ->
                                new Tuple2<>(
                                    protectedVmRef,
                                    (String) pcResult.getProperty(protectedVmRef, "drVmIdentity")
                                )
                        )
                    ));
    }

    // ---------------------------------------------------------------------------------------------------

    protected String getVmIdentity(
            final Map<ManagedObjectReference, Tuple2<ManagedObjectReference,String>> protectedVmRefAndIdentities,
            final ManagedObjectReference vmRef) {
        // A VM missing from the map is an internal server error rather than a not-found, and it
        // carries the VM reference.
        if (!protectedVmRefAndIdentities.containsKey(vmRef)) {
            throw RestExceptionsFactory.getInternalServerErrorException(
                RestExceptionsFactory.ERROR_CODE.GET_VM_RECOVERY_SETTINGS_VM_IDENTITY_NOT_FOUND,
                vmRef);
        }
        return protectedVmRefAndIdentities.get(vmRef).getSecond();
    }

    // ---------------------------------------------------------------------------------------------------

    protected Promise<Tuple2<ManagedObjectReference,String>> getProtectedVmRefAndIdentity(
            final ManagedObjectReference planRef,
            final ManagedObjectReference vmRef,
            final SrmServersView view) {
        // Single-VM version of the map lookup. It uses the same type filter, plus
        // ManagedObjectUtil.areEqual against the VM property. findAny tolerates duplicates instead
        // of failing. No match throws an internal server error naming _vmId.
        return VmpgVmsUtil
            .getAllPropertiesForVms(planRef, view)
            .thenApply(pcResult ->
                pcResult
                    .getMoRefs()
                    .stream()
                    .filter(moRef -> "DrReplicationProtectedVm".equals(moRef.getType()))
                    .filter(protectedVmRef ->
                        ManagedObjectUtil.areEqual(
                            vmRef,
                            (ManagedObjectReference) pcResult
                                .getProperty(protectedVmRef, PROTECTED_VM.VM_INFO_.VM)))
                    .map(protectedVmRef ->
                        new Tuple2<>(
                            protectedVmRef,
                            (String) pcResult.getProperty(protectedVmRef, "drVmIdentity")
                        )
                    )
                    .findAny()
                    .orElseThrow(() ->
                        RestExceptionsFactory.getInternalServerErrorException(
                            RestExceptionsFactory.ERROR_CODE.GET_VM_RECOVERY_SETTINGS_VM_IDENTITY_NOT_FOUND,
                            _vmId)));
    }

    // ---------------------------------------------------------------------------------------------------

    protected Promise<VmSettingsMapping> getVmSettingsMapping(
            final ManagedObjectReference planRef,
            final String protectedVmIdentity,
            final SrmServersView view) {
        // The repository comes from the server given by the plan reference's guid. The
        // callback-style VMODL call completes a FuturePromise, which becomes the next step's
        // value. Although only one identity is requested, the returned array is still filtered by
        // key. No matching key gives GET_VM_RECOVERY_SETTINGS_NOT_FOUND.
        return PlanUtil
                .getRecoverySettingsRepository(view, planRef.getServerGuid())
                .thenCompose(recoverySettingsRepo -> {
                    final FuturePromise<VmSettingsMapping[]> vmSettingsMappingsFP = new FuturePromise<>();
                    recoverySettingsRepo.retrievePlanRecoverySettings(
                        planRef,
                        new String[] {protectedVmIdentity},
                        vmSettingsMappingsFP);
                    return vmSettingsMappingsFP;
                })
                .thenApply(vmSettingsMappings -> MixedUtil.toList(vmSettingsMappings)
                        .stream()
                        .filter(vmSettingsMapping -> protectedVmIdentity.equals(vmSettingsMapping.getKey()))
                        .findAny()
                        .orElseThrow(() -> RestExceptionsFactory.getInternalServerErrorException(
                            RestExceptionsFactory.ERROR_CODE.GET_VM_RECOVERY_SETTINGS_NOT_FOUND,
                            _vmId)));
    }

    protected void updateIpCustomizationType (VmRecoverySettings vmRecoverySettings,
            IpCustomizationType ipCustomizationType) {
        // Two flags encode four modes: NO_CUSTOMIZATION is false/false, NETWORK_MAPPING_LEVEL is
        // false/true, MANUAL is true/false, and AUTO is false/null (customize, subnet mapping). A
        // null ipCustomizationType makes the switch throw NullPointerException.
        switch (ipCustomizationType) {
            case NO_CUSTOMIZATION:
                vmRecoverySettings.setCustomizeIpSettings(false);
                vmRecoverySettings.setUseIPSubnetMapping(false);
                break;
            case NETWORK_MAPPING_LEVEL:
                vmRecoverySettings.setCustomizeIpSettings(false);
                vmRecoverySettings.setUseIPSubnetMapping(true);
                break;
            case MANUAL:
                vmRecoverySettings.setCustomizeIpSettings(true);
                vmRecoverySettings.setUseIPSubnetMapping(false);
                break;
            case AUTO:
                vmRecoverySettings.setCustomizeIpSettings(false);
                // AUTO is the only case that passes null instead of a boolean, so the
                // subnet-mapping flag carries no explicit value.
                vmRecoverySettings.setUseIPSubnetMapping(null);
                break;
        }
    }


    /**
     * Sends a one-element array to the repository on the plan's server. The promise resolves to
     * the task reference the repository returns, not to the outcome of that task.
     */
    protected Promise<ManagedObjectReference> storeVmSettingsMapping (
            VmSettingsMapping vmSettingsMapping,
            final ManagedObjectReference planRef,
            final SrmServersView view) {
        return PlanUtil
                .getRecoverySettingsRepository (view, planRef.getServerGuid())
                .thenCompose (recoverySettingsRepo -> {
                    final FuturePromise<ManagedObjectReference> taskFP = new FuturePromise<>();
                    recoverySettingsRepo.updatePlanRecoverySettings (
                        planRef,
                        new VmSettingsMapping[] {vmSettingsMapping},
                        taskFP);
                    return taskFP;
                });
    }

    /**
     * Either throws a bad-request exception or returns null. NIC settings are accepted only with
     * MANUAL; for example, AUTO with one NicSettings entry fails with UNNECESSARY_NIC_SETTINGS. A
     * null or empty list passes this check for every type.
     */
    protected Void checkForBadRequest(
            VmRecoveryIpCustomizationSettingsSpec spec) {
        if ( (IpCustomizationType.MANUAL != spec.getIpCustomizationType())  &&
                CollectionUtils.isNotEmpty(spec.getNicSettings()) ) {
            throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.UPDATE_VM_RECOVERY_SETTINGS_UNNECESSARY_NIC_SETTINGS);
        }
        // A null list is skipped, so MANUAL with no NIC settings passes.
        if (spec.getNicSettings() != null) {
            for (NicSettings nicSettings : spec.getNicSettings()) {
                if (nicSettings.getPrimaryIpSettings() != null &&
                        nicSettings.getPrimaryIpSettings().getIpV4() != null &&
                        nicSettings.getPrimaryIpSettings().getIpV4().getType().equals (IpType.STATIC)) {
                  GeneralIpV4Setting ipV4Setting = nicSettings.getPrimaryIpSettings().getIpV4 ();
                  try {
                    // Just testing subnet Utils is able to create an object out of subnetMask and ipAddress
                    new SubnetUtils(ipV4Setting.getIpAddress(), ipV4Setting.getSubnetMask());
                  } catch (IllegalArgumentException ex) {
                    throw RestExceptionsFactory.getBadRequestException(
                            RestExceptionsFactory.ERROR_CODE.UPDATE_VM_RECOVERY_SETTINGS_INVALID_IPV4_ADDRESS_AND_SUBNETMASK,
                            ipV4Setting.getIpAddress(), ipV4Setting.getSubnetMask() );
                  }
                }
                // The secondary IPv4 settings get the same STATIC-only check as the primary ones.
                if (nicSettings.getSecondaryIpSettings() != null &&
                        nicSettings.getSecondaryIpSettings ().getIpV4() != null &&
                        nicSettings.getSecondaryIpSettings ().getIpV4 ().getType ().equals (IpType.STATIC)) {
                  GeneralIpV4Setting ipV4Setting = nicSettings.getSecondaryIpSettings ().getIpV4();
                  try {
                    // Just testing subnet Utils is able to create an object out of subnetMask and ipAddress
                    new SubnetUtils (ipV4Setting.getIpAddress(), ipV4Setting.getSubnetMask());
                  } catch (IllegalArgumentException ex) {
                    throw RestExceptionsFactory.getBadRequestException(
                            RestExceptionsFactory.ERROR_CODE.UPDATE_VM_RECOVERY_SETTINGS_INVALID_IPV4_ADDRESS_AND_SUBNETMASK,
                            ipV4Setting.getIpAddress(), ipV4Setting.getSubnetMask() );
                  }
                }
            }
        }
        return null;
    }
}
