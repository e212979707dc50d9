/*
 * Shared steps for handlers that read or change one VM's recovery settings inside a plan.
 * getRecoveryPlanVmInfo checks the plan and VM from the URL and returns that VM's plan info. The
 * protected-VM lookups map a VM reference to its protected VM reference and drVmIdentity. That
 * identity keys getVmSettingsMapping, which reads from the recovery settings repository on the
 * plan's server. A caller can change the mapping, for example through updateIpCustomizationType,
 * and write it back with storeVmSettingsMapping, which resolves with a task reference.
 * checkForBadRequest validates an IP customization spec before any of this runs.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v2.handlers.plans.vms.PlanRelatedVmsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.plans.vms.util.VmpgVmsUtil;
import com.vmware.dr.restapi.srm.v2.models.GeneralIpV4Setting;
import com.vmware.dr.restapi.srm.v2.models.IpCustomizationType;
import com.vmware.dr.restapi.srm.v2.models.IpType;
import com.vmware.dr.restapi.srm.v2.models.NicSettings;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanVmInfo;
import com.vmware.dr.restapi.srm.v2.models.VmRecoveryIpCustomizationSettingsSpec;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.dr.recovery.VmRecoverySettings;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;

import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.net.util.SubnetUtils;

/**
 * Base class for handlers that read or update the recovery settings of a VM in a recovery plan.
 */
abstract class AbstractVmRecoverySettingsHandler {

   /**
    * Plan and VM ids as given in the URL; _vmId is also put into not-found error messages.
    */
   protected final String _planId;
   protected final String _vmId;

   AbstractVmRecoverySettingsHandler(String planId, String vmId) {
      _planId = planId;
      _vmId = vmId;
   }

   protected Promise<RecoveryPlanVmInfo> getRecoveryPlanVmInfo(ManagedObjectReference planRef,
                                                               ManagedObjectReference vmRef,
                                                               SrmHandlerContext context) {
      SrmServersView view = context.view();
      // The plan and VM are validated against the external server's GUID and the pair setup before
      // any VM info is loaded. An empty result becomes resource-not-found; otherwise only the
      // first element is returned, and any others are ignored.
      return ValidationUtils.validateRpAndVmInUrl(planRef, vmRef, context.extServer().guid(), context.pairSetup(), view)
            .thenCompose(aVoid -> new PlanRelatedVmsProvider(view, vmRef)
                  .getRelatedObjects(planRef))
            .thenCompose(vmInfos -> vmInfos.isEmpty()
                  ? Promises.reject(RestExceptionsFactory.getResourceNotFoundException())
                  : Promises.resolve(vmInfos.iterator().next()));
   }

   /**
    * Keeps only references of type DrReplicationProtectedVm and maps each one's VM (the
    * PROTECTED_VM.VM_INFO_.VM property) to a pair of (protected VM reference, drVmIdentity).
    * Collectors.toMap throws IllegalStateException if two protected VMs report the same VM.
    */
   protected Promise<Map<ManagedObjectReference, Tuple2<ManagedObjectReference, String>>> getProtectedVmRefAndIdentities(
         final ManagedObjectReference planRef, final SrmServersView view) {
      return VmpgVmsUtil.getAllPropertiesForVms(planRef, view)
            .thenApply(pcResult -> pcResult.getMoRefs().stream()
                  .filter(moRef -> "DrReplicationProtectedVm".equals(moRef.getType()))
                  .collect(Collectors.toMap(protectedVmRef -> (ManagedObjectReference) pcResult.getProperty(protectedVmRef, PROTECTED_VM.VM_INFO_.VM),
                        protectedVmRef -> new Tuple2<>(protectedVmRef, (String) pcResult.getProperty(protectedVmRef, "drVmIdentity")))));
   }

   /**
    * Looks the VM up with the map's own key equality. A VM missing from the map fails with
    * GET_VM_RECOVERY_SETTINGS_VM_IDENTITY_NOT_FOUND naming the reference; otherwise the second
    * element of the pair, the identity, is returned.
    */
   protected String getVmIdentity(final Map<ManagedObjectReference, Tuple2<ManagedObjectReference, String>> protectedVmRefAndIdentities,
                                  final ManagedObjectReference vmRef) {
      if (!protectedVmRefAndIdentities.containsKey(vmRef)) {
         throw RestExceptionsFactory.getInternalServerErrorException(
               RestExceptionsFactory.ERROR_CODE.GET_VM_RECOVERY_SETTINGS_VM_IDENTITY_NOT_FOUND,
               vmRef);
      }

      return protectedVmRefAndIdentities.get(vmRef).getSecond();
   }

   /**
    * Single-VM form of getProtectedVmRefAndIdentities. It compares with ManagedObjectUtil.areEqual
    * instead of map keys and takes any match. With no match it throws VM_IDENTITY_NOT_FOUND
    * carrying the _vmId string rather than the reference.
    */
   protected Promise<Tuple2<ManagedObjectReference, String>> getProtectedVmRefAndIdentity(final ManagedObjectReference planRef,
                                                                                          final ManagedObjectReference vmRef,
                                                                                          final SrmServersView view) {
      return VmpgVmsUtil.getAllPropertiesForVms(planRef, view)
            .thenApply(pcResult -> pcResult.getMoRefs().stream()
                  .filter(moRef -> "DrReplicationProtectedVm".equals(moRef.getType()))
                  .filter(protectedVmRef -> ManagedObjectUtil.areEqual(vmRef,
                        (ManagedObjectReference) pcResult.getProperty(protectedVmRef, PROTECTED_VM.VM_INFO_.VM)))
                  .map(protectedVmRef -> new Tuple2<>(protectedVmRef, (String) pcResult.getProperty(protectedVmRef, "drVmIdentity")))
                  .findAny()
                  .orElseThrow(() -> RestExceptionsFactory.getInternalServerErrorException(
                        RestExceptionsFactory.ERROR_CODE.GET_VM_RECOVERY_SETTINGS_VM_IDENTITY_NOT_FOUND,
                        _vmId)));
   }

   /**
    * Asks the repository on the plan's server for just this identity. The returned array is still
    * filtered by key, so a response without an entry for protectedVmIdentity fails with
    * GET_VM_RECOVERY_SETTINGS_NOT_FOUND.
    */
   protected Promise<RecoverySettingsRepository.VmSettingsMapping> getVmSettingsMapping(final ManagedObjectReference planRef,
                                                                                        final String protectedVmIdentity,
                                                                                        final SrmServersView view) {
      return PlanUtil.getRecoverySettingsRepository(view, planRef.getServerGuid())
            .thenCompose(recoverySettingsRepo -> {
               // FuturePromise receives the repository's callback result and serves as the promise
               // for the next stage.
               FuturePromise<RecoverySettingsRepository.VmSettingsMapping[]> vmSettingsMappingEP = new FuturePromise<>();
               recoverySettingsRepo.retrievePlanRecoverySettings(planRef,
                     new String[] {protectedVmIdentity}, vmSettingsMappingEP);
               return vmSettingsMappingEP;
            })
            .thenApply(vmSettingsMappings ->
                  MixedUtil.toList(vmSettingsMappings).stream()
                        .filter(vmSettingsMapping -> protectedVmIdentity.equals(vmSettingsMapping.getKey()))
                        .findAny()
                        .orElseThrow(() -> RestExceptionsFactory.getInternalServerErrorException(
                              RestExceptionsFactory.ERROR_CODE.GET_VM_RECOVERY_SETTINGS_NOT_FOUND,
                              _vmId)));
   }

   /**
    * Maps the API type onto two flags: NO_CUSTOMIZATION gives (false, FALSE),
    * NETWORK_MAPPING_LEVEL (false, TRUE), MANUAL (true, FALSE) and AUTO (false, null). With no
    * default branch, any other constant leaves the settings untouched, and a null type throws
    * NullPointerException at the switch.
    */
   protected void updateIpCustomizationType(VmRecoverySettings vmRecoverySettings, IpCustomizationType ipCustomizationType) {
      switch (ipCustomizationType) {
         case NO_CUSTOMIZATION:
            vmRecoverySettings.setCustomizeIpSettings(false);
            vmRecoverySettings.setUseIPSubnetMapping(Boolean.FALSE);
            break;
         case NETWORK_MAPPING_LEVEL:
            vmRecoverySettings.setCustomizeIpSettings(false);
            vmRecoverySettings.setUseIPSubnetMapping(Boolean.TRUE);
            break;
         case MANUAL:
            vmRecoverySettings.setCustomizeIpSettings(true);
            vmRecoverySettings.setUseIPSubnetMapping(Boolean.FALSE);
            break;
         case AUTO:
            vmRecoverySettings.setCustomizeIpSettings(false);
            vmRecoverySettings.setUseIPSubnetMapping(null);
            break;
      }
   }

   /**
    * Writes back a single mapping for the plan on the plan's server; the promise resolves with the
    * task reference the repository returns.
    */
   protected Promise<ManagedObjectReference> storeVmSettingsMapping(final RecoverySettingsRepository.VmSettingsMapping vmSettingsMapping,
                                                                    final ManagedObjectReference planRef,
                                                                    final SrmServersView view) {
      return PlanUtil.getRecoverySettingsRepository(view, planRef.getServerGuid())
            .thenCompose(recoverySettingsRepo -> {
               FuturePromise<ManagedObjectReference> taskFP = new FuturePromise<>();
               recoverySettingsRepo.updatePlanRecoverySettings(planRef,
                     new RecoverySettingsRepository.VmSettingsMapping[]{vmSettingsMapping}, taskFP);
               return taskFP;
            });
   }

   /**
    * Signals problems only by throwing; it returns null typed as Void. NIC settings are allowed
    * only with MANUAL, so any other type with a non-empty list is a bad request, while a null or
    * empty list passes.
    */
   protected Void checkForBadRequest(final VmRecoveryIpCustomizationSettingsSpec spec) {
      if ((IpCustomizationType.MANUAL != spec.getIpCustomizationType())
            && CollectionUtils.isNotEmpty(spec.getNicSettings())) {
         throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.UPDATE_VM_RECOVERY_SETTINGS_UNNECESSARY_NIC_SETTINGS);
      }
      // Only static IPv4 addresses are checked, on both the primary and secondary settings of each
      // NIC; other types and absent settings are skipped.
      if (spec.getNicSettings() != null) {
         for (NicSettings nicSettings : spec.getNicSettings()) {
            if (nicSettings.getPrimaryIpSettings() != null
                  && nicSettings.getPrimaryIpSettings().getIpV4() != null
                  && nicSettings.getPrimaryIpSettings().getIpV4().getType().equals(IpType.STATIC)) {
               GeneralIpV4Setting ipV4Setting = nicSettings.getPrimaryIpSettings().getIpV4();
               try {
                  new SubnetUtils(ipV4Setting.getIpAddress(), ipV4Setting.getSubnetMask());
               } catch (IllegalArgumentException ex) {
                  throw RestExceptionsFactory.getBadRequestException(
                     RestExceptionsFactory.ERROR_CODE.UPDATE_VM_RECOVERY_SETTINGS_INVALID_IPV4_ADDRESS_AND_SUBNETMASK,
                     ipV4Setting.getIpAddress(), ipV4Setting.getSubnetMask());
               }
            }
            if (nicSettings.getSecondaryIpSettings() != null
                  && nicSettings.getSecondaryIpSettings().getIpV4() != null
                  && nicSettings.getSecondaryIpSettings().getIpV4().getType().equals(IpType.STATIC)) {
               GeneralIpV4Setting ipV4Setting = nicSettings.getSecondaryIpSettings().getIpV4();
               try {
                  // Same check as for the primary settings, applied to the secondary static IPv4
                  // address and mask.
                  new SubnetUtils(ipV4Setting.getIpAddress(), ipV4Setting.getSubnetMask());
               } catch (IllegalArgumentException ex) {
                  throw RestExceptionsFactory.getBadRequestException(
                     RestExceptionsFactory.ERROR_CODE.UPDATE_VM_RECOVERY_SETTINGS_INVALID_IPV4_ADDRESS_AND_SUBNETMASK,
                     ipV4Setting.getIpAddress(), ipV4Setting.getSubnetMask());
               }
            }
         }
      }
      return null;
   }
}
