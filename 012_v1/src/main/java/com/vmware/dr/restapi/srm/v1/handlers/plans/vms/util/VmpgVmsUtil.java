/*
 * Builds recovery-plan VM listings for replication-based protection groups. getAllPropertiesForVms
 * runs one property-collector query that walks from the plan to its protection groups and then to
 * their protected VMs; the public methods then index the protected VMs by drVmIdentity.
 * getVmpgProtectedVmProperties chains three asynchronous steps: property retrieval, then VM
 * details for vApp membership, then one RecoveryPlanVmInfo per settings mapping with translated
 * status, summarized settings and dependent VMs. Mappings with no recovery status are dropped, and
 * so are mappings outside the lookup list when one is given.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.settings.DependentVmsDataRetriever;
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.VmDetailsProvider;
import com.vmware.dr.restapi.srm.v1.models.DependentVm;
import com.vmware.dr.restapi.srm.v1.models.PriorityGroup;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfo;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmRecoveryStatus;
import com.vmware.dr.restapi.srm.v1.models.StartupAction;
import com.vmware.dr.restapi.srm.v1.models.VirtualMachineInfo;
import com.vmware.dr.restapi.srm.v1.models.VmSummarizedRecoverySettings;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.dr.recovery.Callout;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.dr.recovery.VmRecoverySettings;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;
import com.vmware.vim.constants.dr.replication.PROTECTION_GROUP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VmpgVmsUtil {
   private static final Logger LOGGER = LoggerFactory.getLogger(VmpgVmsUtil.class);

   private VmpgVmsUtil() {
   }

   /**
    * lookupVmMoRefs decides the filtering: an empty list returns every mapping that has a status
    * entry, while a non-empty list keeps only mappings whose production VM reference is in it.
    * recoveryStatusByProtectVmKeys must use the same key as VmSettingsMapping.key.
    */
   public static Promise<Collection<RecoveryPlanVmInfo>> getVmpgProtectedVmProperties(
      ManagedObjectReference planMoRef, SrmServersView view, List<ManagedObjectReference> lookupVmMoRefs,
      List<RecoverySettingsRepository.VmSettingsMapping> vmSettingMappings,
      Map<String, RecoveryPlan.VmRecoveryStatus> recoveryStatusByProtectVmKeys,
      boolean recoveryServerConnected, DependentVmsDataRetriever dependentVmsRetriever) {
      Validate.notNull(planMoRef, "planMoRef");
      Validate.notNull(view, "view");
      Validate.notNull(lookupVmMoRefs, "lookupVmMoRefs");
      Validate.notNull(vmSettingMappings, "vmSettingMappings");
      Validate.notNull(recoveryStatusByProtectVmKeys, "recoveryStatusByProtectVmKeys");
      Validate.notNull(dependentVmsRetriever, "dependentVmsRetriever");


      Promise<PcResult> allVmsPropsPromise = getAllPropertiesForVms(planMoRef, view);

      return allVmsPropsPromise.thenCompose(allVmsProps -> {
         // The query result also holds protection groups, so only protected VMs are kept here.
         // Collectors.toMap throws IllegalStateException if two protected VMs report the same
         // drVmIdentity.
         Map<String, ManagedObjectReference> protectedVmByVmKeys = allVmsProps.getMoRefs().stream()
               .filter(moRef -> "DrReplicationProtectedVm".equals(moRef.getType()))
               .collect(Collectors.toMap(moRef -> (String) allVmsProps.getProperty(moRef,
                     "drVmIdentity"), Function.identity()));
         Collection<ManagedObjectReference> protectedVms = protectedVmByVmKeys.values();
         // The VM details are needed only for insideVapp, and they are fetched before building so
         // that the final step runs synchronously over ready maps.
         return getVmInfos(protectedVms, allVmsProps, view)
               .thenCompose(vmInfoByVmMoRefs ->
                     getResultProtectedVmProperties(allVmsProps, vmSettingMappings,
                           recoveryStatusByProtectVmKeys,
                           recoveryServerConnected,
                           protectedVmByVmKeys, vmInfoByVmMoRefs, lookupVmMoRefs,
                           dependentVmsRetriever));
      });
   }

   /**
    * This is a lighter variant with no settings, status or VM details: each drVmIdentity maps
    * straight to a PlanVmInfo built from the property results. migrationSupported is not set here,
    * so it keeps its default of false.
    */
   public static Promise<Map<String, PlanVmInfo>> getProtectedVmsProperties(ManagedObjectReference planMoRef,
      SrmServersView view) {
      Validate.notNull(planMoRef, "planMoRef");
      Validate.notNull(view, "view");

      Promise<PcResult> allPropertiesForVmsPromise = getAllPropertiesForVms(planMoRef, view);

      return allPropertiesForVmsPromise.thenApply(allVmsProps ->
         allVmsProps.getMoRefs().stream()
               .filter(moRef -> "DrReplicationProtectedVm".equals(moRef.getType()))
               .collect(Collectors.toMap(moRef -> (String) allVmsProps.getProperty(moRef,
                     "drVmIdentity"), moRef -> {
                  PlanVmInfo vmInfo = new PlanVmInfo();
                  vmInfo.protectedVmRef = moRef;
                  vmInfo.vmRef = (ManagedObjectReference) allVmsProps.getProperty(moRef, PROTECTED_VM.VM_INFO_.VM);
                  vmInfo.vmIdentity = (String) allVmsProps.getProperty(moRef, "drVmIdentity");
                  vmInfo.vmName = (String) allVmsProps.getProperty(moRef, PROTECTED_VM.VM_INFO_.NAME);
                  vmInfo.groupRef = (ManagedObjectReference) allVmsProps.getProperty(moRef, "parent");
                  vmInfo.isTemplate = (Boolean) allVmsProps
                        .getProperty(moRef, PROTECTED_VM.PRODUCTION_VM_INFO_.TEMPLATE);
                  return vmInfo;
               })));
   }

   public static Promise<PcResult> getAllPropertiesForVms(ManagedObjectReference planMoRef, SrmServersView view) {
      Validate.notNull(planMoRef, "planMoRef");
      Validate.notNull(view, "view");

      // The traversal runs from the plan through its local protection groups into each replication
      // VM group's protectedVm list, so a single query covers every protected VM of the plan.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(planMoRef, true);
      builder.traverseTo(RECOVERY_PLAN.LOCAL_SETTINGS_.PROTECTION_GROUPS)
            .traverseTo("DrReplicationVmProtectionGroup", "protectedVm");

      // There are two property specs: the protected VM fields in PROTECTED_VM_PROPERTIES and the
      // basic-settings name of each protection group. The group name later fills groupsToNames.
      PropertyCollector.FilterSpec filter = PCUtil.createFilterSpec(
         builder.build(),
         new PropertyCollector.PropertySpec[] {
            PCUtil.createPropertySpec("DrReplicationProtectedVm", PROTECTED_VM_PROPERTIES),
            PCUtil.createPropertySpec("DrReplicationProtectionGroup",
                  new String[] {PROTECTION_GROUP.BASIC_SETTINGS_.NAME})
         }
      );
      // The result resolves asynchronously with every traversed object and its requested
      // properties, and callers filter it by managed-object type.
      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[] {filter});
   }

   private static Promise<Map<ManagedObjectReference, VirtualMachineInfo>> getVmInfos(
      Collection<ManagedObjectReference> protectedVms, PcResult allVmsProps, SrmServersView view) {

      // Collecting into a set removes duplicate production VM references before the details
      // request.
      Set<ManagedObjectReference> vmMoRefs = protectedVms.stream()
            .map(protectedVmMoRef -> (ManagedObjectReference)allVmsProps.getProperty(
               protectedVmMoRef, PROTECTED_VM.VM_INFO_.VM))
            .collect(Collectors.toSet());

      // An empty set resolves at once to an empty map, so VmDetailsProvider is never built when
      // there is nothing to query.
      if (vmMoRefs.isEmpty()) {
         return Promises.resolve(Collections.emptyMap());
      }
      return new VmDetailsProvider(vmMoRefs, view).getVmInfos();
   }

   /**
    * Only these properties come back for protected VMs. Every protected-VM getProperty call in
    * this class uses one of these names, so any new property read must also be added here.
    */
   private static final String[] PROTECTED_VM_PROPERTIES = {
      "drVmIdentity",
      PROTECTED_VM.VM_INFO_.NAME,
      PROTECTED_VM.VM_INFO_.VM,
      "parent",
      PROTECTED_VM.PRODUCTION_VM_INFO_.TEMPLATE
   };

   /**
    * Copies the per-VM fields into RecoveryPlanProtectedVmsData in one pass, so the per-mapping
    * stream in constructProtectedVmsData needs only map lookups.
    */
   private static Promise<Collection<RecoveryPlanVmInfo>>
      getResultProtectedVmProperties(PcResult allVmsProps,
         List<RecoverySettingsRepository.VmSettingsMapping> vmSettingMappings,
         Map<String, RecoveryPlan.VmRecoveryStatus> recoveryStatusByVmKeys, boolean recoveryServerConnected,
         Map<String, ManagedObjectReference> protectedVmByVmKeys, Map<ManagedObjectReference,
            VirtualMachineInfo> vmInfoByVmMoRefs, List<ManagedObjectReference> lookupVmMoRefs,
         DependentVmsDataRetriever dependentVmsRetriever) {
      RecoveryPlanProtectedVmsData vmsData = new RecoveryPlanProtectedVmsData();
      vmsData.remoteConnected = recoveryServerConnected;
      for(Map.Entry<String, ManagedObjectReference> protectedVmByVmKey : protectedVmByVmKeys.entrySet()) {
         ManagedObjectReference protectedVmMoRef = protectedVmByVmKey.getValue();
         VmData vmData = new VmData();
         vmData.vmRef = (ManagedObjectReference) allVmsProps.getProperty(protectedVmMoRef, PROTECTED_VM.VM_INFO_.VM);
         vmData.name = (String) allVmsProps.getProperty(protectedVmMoRef, PROTECTED_VM.VM_INFO_.NAME);
         vmData.protectedVmParentRef = (ManagedObjectReference) allVmsProps.getProperty(protectedVmMoRef, "parent");
         Boolean isTemplate = (Boolean) allVmsProps.getProperty(protectedVmMoRef,
             PROTECTED_VM.PRODUCTION_VM_INFO_.TEMPLATE);
         // The template property may be absent, and a null value is read as false.
         vmData.isTemplate = isTemplate != null && isTemplate;
         // insideVapp is false when VmDetailsProvider returned no entry for this production VM.
         vmData.insideVapp = vmInfoByVmMoRefs.containsKey(vmData.vmRef) &&
             vmInfoByVmMoRefs.get(vmData.vmRef).isInsideVapp();
         String protectedVmKey = protectedVmByVmKey.getKey();
         vmsData.vmIdsToProtectedVmData.put(protectedVmKey, vmData);
      }

      // Maps each group reference to its display name for protectionGroupName. Collectors.toMap
      // throws NullPointerException if a matched group has no name value.
      vmsData.groupsToNames = allVmsProps.getMoRefs().stream()
             .filter(moRef -> "DrReplicationVmProtectionGroup".equals(moRef.getType()))
             .collect(Collectors.toMap(Function.identity(),
                moRef -> (String) allVmsProps.getProperty(moRef, PROTECTION_GROUP.BASIC_SETTINGS_.NAME)));
      return constructProtectedVmsData(vmSettingMappings, vmsData, recoveryStatusByVmKeys,
          recoveryServerConnected, lookupVmMoRefs, dependentVmsRetriever);
   }

   /**
    * Turns each settings mapping into a promise of a RecoveryPlanVmInfo or of null. The nulls are
    * filtered out after resolution, so the result never holds more entries than there are
    * mappings.
    */
   private static Promise<Collection<RecoveryPlanVmInfo>> constructProtectedVmsData(
         List<RecoverySettingsRepository.VmSettingsMapping> vmSettingMappings, RecoveryPlanProtectedVmsData vmsData,
         Map<String, RecoveryPlan.VmRecoveryStatus> recoveryStatusByVmKeys,
         boolean recoveryServerConnected,
      List<ManagedObjectReference> lookupVmMoRefs, DependentVmsDataRetriever dependentVmsRetriever) {

      return Streams.from(vmSettingMappings)
            .flatMap(vmSettingMapping -> {
               String protectedVmKey = vmSettingMapping.key;
               // With a lookup list, a mapping with no key cannot be matched to a VM and is
               // dropped. Without one, the mapping goes on to the status lookup below.
               if (!lookupVmMoRefs.isEmpty() && protectedVmKey == null) {
                  return Promises.resolve(null);
               }

               RecoveryPlan.VmRecoveryStatus vmRecoveryStatus = recoveryStatusByVmKeys.get(protectedVmKey);
               // A mapping with no status entry is dropped whether or not a lookup list is given.
               if (vmRecoveryStatus == null) {
                  LOGGER.warn("Skip construction of ProtectedVmData for VM with "
                        + "not found VM Recovery Status entry. vmId: " + protectedVmKey);
                  return Promises.resolve(null);
               }

               RecoveryPlanVmInfo data = new RecoveryPlanVmInfo();
               // The status stays UNKNOWN unless the remote site is connected; only then does
               // PlanUtil translate it.
               RecoveryPlanVmRecoveryStatus recoveryPlanVmStatus = RecoveryPlanVmRecoveryStatus.
                  UNKNOWN;
               if (vmsData.remoteConnected) {
                  recoveryPlanVmStatus = PlanUtil.translateVmRecoveryStatus(vmRecoveryStatus);
               }
               data.setStatus(recoveryPlanVmStatus);
               if (protectedVmKey != null) {
                  VmData protectedVmData = vmsData.vmIdsToProtectedVmData.get(protectedVmKey);
                  // Lookup filtering: a key with no protected-VM data, or whose production VM is
                  // not in lookupVmMoRefs, yields null. For example, with lookup [vm-12], a
                  // mapping whose VM is vm-15 is dropped.
                  if (!lookupVmMoRefs.isEmpty() && protectedVmData == null) {
                     return Promises.resolve(null);
                  }
                  if (protectedVmData != null) {
                     if (!lookupVmMoRefs.isEmpty() && !lookupVmMoRefs.contains(protectedVmData.vmRef)) {
                        return Promises.resolve(null);
                     }
                     data.setName(protectedVmData.name);
                     // The id is the production VM reference, not the protected VM object.
                     data.setId(VmodlTranslator.morefToString(protectedVmData.vmRef));
                     data.setInsideVapp(protectedVmData.insideVapp);
                     ManagedObjectReference groupMoRef = protectedVmData.protectedVmParentRef;
                     data.setProtectionGroup(VmodlTranslator.morefToString(groupMoRef));
                     data.setProtectionGroupName(vmsData.groupsToNames.get(groupMoRef));
                     data.setTemplate(protectedVmData.isTemplate);
                  } else {
                     LOGGER.warn("Protected VM data was not found for VM with vmId: {}", protectedVmKey);
                  }

                  // When the remote site is disconnected, the managing plan shows localized
                  // unknown text, and a meta error on managingRecoveryPlan reports that it could
                  // not be read.
                  if (vmsData.remoteConnected) {
                     data.setManagingRecoveryPlan(vmRecoveryStatus.planName);
                  } else {
                     data.setManagingRecoveryPlan(SrmL10N.localize("statusUnknown"));
                     data.addMetaError(RestExceptionsFactory.ERROR_CODE.CANNOT_GET_PLAN_NO_CONNECTION_TO_SRM_RECOVERY_SITE
                           , "managingRecoveryPlan");
                  }
               }

               VmRecoverySettings vmRecoverySettings = vmSettingMapping.settings;
               VmSummarizedRecoverySettings vmSummarizedRecoverySettings =
                     new VmSummarizedRecoverySettings();
               // The settings object is attached to data first and filled afterwards, including
               // dependent VMs inside the later callback, because data holds it by reference.
               data.setRecoverySettings(vmSummarizedRecoverySettings);

               PriorityGroup priorityGroup = PriorityGroup.getPriorityGroup(vmRecoverySettings.recoveryPriority);
               vmSummarizedRecoverySettings.setPriority(priorityGroup);
               // convertToStartupAction throws for a null state or for any state other than
               // poweredOff or poweredOn, and that exception escapes this mapping's function.
               vmSummarizedRecoverySettings.setStartupAction(convertToStartupAction(vmRecoverySettings.finalPowerState));
               vmSummarizedRecoverySettings.setPrePowerOnSteps(getPowerOnSteps(vmRecoverySettings.prePowerOnCallouts));
               vmSummarizedRecoverySettings.setPostPowerOnSteps(getPowerOnSteps(vmRecoverySettings.postPowerOnCallouts));
               vmSummarizedRecoverySettings.setAllowMigration(vmRecoverySettings.allowMigration);

               // The priority group's int value and the setting's dependentVmIds drive the
               // dependent-VM lookup.
               Promise<List<DependentVm>> dependentVmPromise = dependentVmsRetriever
                   .getDependentVms(null, PriorityGroup.getIntValue(priorityGroup),
                       vmRecoverySettings.dependentVmIds);

               return dependentVmPromise.thenApply(dependentVms -> {
                  // An empty list leaves dependentVms unset rather than setting an empty list.
                  if (!dependentVms.isEmpty()) {
                     vmSummarizedRecoverySettings.setDependentVms(dependentVms);
                  }
                  return data;
               });
            })
            .filter(Objects::nonNull)
            .collect();
   }

   /**
    * Converts {@link VirtualMachine.PowerState} to {@link StartupAction}
    *
    * @param powerState final power.
    * @return start up action
    */
   public static StartupAction convertToStartupAction(final VirtualMachine.PowerState powerState) {
      Validate.notNull(powerState, "powerState");

      StartupAction action;
      // Only poweredOff and poweredOn map to an action; suspended or any other state throws
      // IllegalArgumentException.
      switch (powerState) {
         case poweredOff:
            action = StartupAction.DO_NOT_POWER_ON;
            break;
         case poweredOn:
            action = StartupAction.POWER_ON;
            break;
         default:
            throw new IllegalArgumentException(
               String.format("Unexpected powerState %s.", powerState));
      }
      return action;
   }

   /**
    * Joins callout descriptions with ", " in array order, and a null or empty array gives "". For
    * example, descriptions "A" and "B" give "A, B".
    */
   private static String getPowerOnSteps(Callout[] callouts) {
      if (ArrayUtils.isEmpty(callouts)) {
         return "";
      }

      List<String> descriptions = new ArrayList<>();
      for (Callout callout : callouts) {
         descriptions.add(callout.description);
      }
      return StringUtils.join(descriptions.iterator(), ", ");
   }
}
