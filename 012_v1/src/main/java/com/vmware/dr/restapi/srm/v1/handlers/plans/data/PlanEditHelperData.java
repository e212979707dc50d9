/*
 * Works out how an edit request for a recovery plan differs from the plan's current state and
 * turns that difference into a single add/remove spec for the remote call. The static create
 * method loads five things at the same time: the plan's groups, the groups known to its server
 * pairing, the plan info, its test network mappings and its suspended VMs. It then runs the
 * private constructor, which sets the name, the description, the site direction and the group
 * differences without waiting on anything. After that it fills in the test network differences and
 * then the suspend-VM differences, in that order, because both depend on recoverySiteVcGuid, which
 * the constructor sets. Call toRecoveryPlanSpec only after the returned promise has resolved,
 * since only then are all the add and remove lists complete.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.data;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory.ERROR_CODE;
import com.vmware.dr.restapi.srm.v1.handlers.groups.related.GenericRelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.groups.related.PlanRelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.groups.related.SiteRelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.RecoveryPlanSuspendVmsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.plans.providers.RecoveryPlanTestNetworksProvider;
import com.vmware.dr.restapi.srm.v1.handlers.plans.related.RelatedPlansProvider;
import com.vmware.dr.restapi.srm.v1.models.PlanStatus;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanEditSpec;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanInfo;
import com.vmware.dr.restapi.srm.v1.models.TestNetworkMapping;
import com.vmware.dr.restapi.srm.v1.models.TestNetworkMappingsSpec;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.dr.recovery.RecoveryPlanSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Helper data class for edit plan operation.
 * Calculates the difference between the existing plan and the plan edit specification
 * and creates a plan edit specification for the actual VMODL method invocation.
 */
public class PlanEditHelperData {
   /**
    * The name is always filled: it comes from the request, or from the current plan when the
    * request's name is empty. The description follows the same pattern but is only taken from the
    * plan when the request's description is null.
    */
   private String name;
   private String description;
   private String protectedSiteVcGuid;
   private String recoverySiteVcGuid;
   /**
    * Set to true when the recovery VC is the VC of pairSetup.server() itself. It decides whether
    * the site settings go into localSettings or remoteSettings.
    */
   private boolean isRecoverySiteLocal;
   /**
    * These group lists stay empty when the request leaves protection groups null, so the plan's
    * groups are then left unchanged.
    */
   private final List<ManagedObjectReference> groupsToAdd = new ArrayList<>();
   private final List<ManagedObjectReference> groupsToRemove = new ArrayList<>();
   /**
    * Removal entries are the plan's own current mappings. toRecoveryPlanSpec uses only the target
    * network of each removal entry.
    */
   private final List<TestNetworkMappingsSpec> testNetworkMappingsToAdd = new ArrayList<>();
   private final List<TestNetworkMappingsSpec> testNetworkMappingsToRemove = new ArrayList<>();
   /**
    * These suspend-VM lists stay empty when the request leaves VMs to suspend null.
    */
   private final List<ManagedObjectReference> suspendVmsToAdd = new ArrayList<>();
   private final List<ManagedObjectReference> suspendVmsToRemove = new ArrayList<>();

   /**
    * Builds a fully computed instance asynchronously. A validation failure in any step surfaces as
    * a bad-request exception instead of a result, so callers should use the result only after the
    * promise succeeds.
    */
   public static Promise<PlanEditHelperData> create(SrmServersView view, SrmPairSetup pairSetup,
                                                    ManagedObjectReference planMoRef,
                                                    RecoveryPlanEditSpec editPlanData) {
      // Fetch necessary data for edit plan operation
      PlanRelatedGroupsProvider groupProvider = new PlanRelatedGroupsProvider(view);
      // These are the plan's current protection groups, used later to split the requested groups
      // into groups to add, keep and remove.
      Promise<Collection<ManagedObjectReference>> planProtectionGroupsPromise =
         groupProvider.getRelatedObjects(planMoRef);
      SiteRelatedGroupsProvider siteRelatedGroupsProvider = new SiteRelatedGroupsProvider(view);
      GenericRelatedGroupsProvider<SrmServer> siteGroupsProvider =
         new GenericRelatedGroupsProvider<>(view, pairSetup, siteRelatedGroupsProvider);
      // Loads every group visible from the server that owns the plan, found through the server
      // guid of the plan's moref. Requested groups that are not in this collection are rejected as
      // not part of the pairing.
      Promise<? extends Collection<ProtectionGroupInfo>> allProtectionGroupsPromise = view
         .getSrmBy(planMoRef.getServerGuid()).thenCompose(siteGroupsProvider::getRelatedObjects);
      RelatedPlansProvider provider = new RelatedPlansProvider();
      // Queries a single plan and takes the first info returned. If the result collection is
      // empty, iterator().next() throws NoSuchElementException.
      Promise<RecoveryPlanInfo> recoveryPlanInfoPromise = provider.getRecoveryPlans(
            Collections.singletonList(planMoRef), pairSetup, view)
         .thenApply(planInfos -> planInfos.iterator().next());
      RecoveryPlanTestNetworksProvider planTestNetworkMappingsProvider =
         new RecoveryPlanTestNetworksProvider(planMoRef, view);
      Promise<Collection<TestNetworkMapping>> planTestNetworkMappingsPromise =
         planTestNetworkMappingsProvider.getTestNetworkMappings();
      RecoveryPlanSuspendVmsProvider suspendVmsProvider = new RecoveryPlanSuspendVmsProvider(
            planMoRef, view);
      Promise<Collection<ManagedObjectReference>> planSuspendedVmsPromise =
            suspendVmsProvider.getSuspendVms();
      // Waits for all five loads together. The result accessor then reads each value back using
      // its original promise as the key.
      return Promises.all(planProtectionGroupsPromise, allProtectionGroupsPromise,
            recoveryPlanInfoPromise, planTestNetworkMappingsPromise, planSuspendedVmsPromise)
         .thenCompose((resultAccessor) -> {
            // Extract the loaded data
            Collection<ManagedObjectReference> planProtectionGroups =
               resultAccessor.getResult(planProtectionGroupsPromise);
            Collection<ProtectionGroupInfo> allProtectionGroups =
               resultAccessor.getResult(allProtectionGroupsPromise);
            RecoveryPlanInfo planInfo =
               resultAccessor.getResult(recoveryPlanInfoPromise);
            Collection<TestNetworkMapping> planTestNetworkMappings =
               resultAccessor.getResult(planTestNetworkMappingsPromise);
            Collection<ManagedObjectReference> planSuspendedVms =
                  resultAccessor.getResult(planSuspendedVmsPromise);

            // Prepare data
            PlanEditHelperData editHelperData =
               new PlanEditHelperData(editPlanData, planInfo, pairSetup, planProtectionGroups,
                                      allProtectionGroups);
            // The test networks are validated first, and only then are the possible suspend VMs
            // fetched for recoverySiteVcGuid. That field is set by the constructor, so the
            // constructor must run before this chain. The chain resolves to the same
            // editHelperData instance that it mutates.
            return editHelperData
               .initTestNetworkMappings(editPlanData, planTestNetworkMappings, view)
               .thenCompose(aVoid -> suspendVmsProvider.getAllPossibleVmsToSuspend(
                     editHelperData.recoverySiteVcGuid))
               .thenCompose(allPossibleVmsToSuspend -> editHelperData
                     .initSuspendVms(editPlanData, allPossibleVmsToSuspend, planSuspendedVms, view))
               .thenApply(aVoid -> editHelperData);
         });
   }

   /**
    * Every list is turned into an array, so an unmodified category produces an empty array rather
    * than null. The name and description are always set, even when the request left them
    * unchanged.
    */
   public RecoveryPlanSpec toRecoveryPlanSpec() {
      RecoveryPlanSpec result = new RecoveryPlanSpec();
      result.name = name;
      result.description = description;
      result.groupsToAdd = groupsToAdd.toArray(ManagedObjectReference[]::new);
      result.groupsToRemove = groupsToRemove.toArray(ManagedObjectReference[]::new);
      RecoveryPlanSpec.SiteSpec siteSpec = new RecoveryPlanSpec.SiteSpec();
      // Each added mapping is rebuilt from its string test-network id and target-network id,
      // converted to morefs.
      siteSpec.mappingsToAdd = testNetworkMappingsToAdd.stream()
            .map(testNetworkMapping -> new com.vmware.vim.binding.dr.recovery.TestNetworkMapping(
                  VmodlTranslator.stringToMoref(testNetworkMapping.getTestNetwork()),
                  VmodlTranslator.stringToMoref(testNetworkMapping.getTargetNetwork())))
            .toArray(com.vmware.vim.binding.dr.recovery.TestNetworkMapping[]::new);
      // A removal is identified only by its target network moref; the test network of the removed
      // mapping is dropped.
      siteSpec.mappingsToRemove = testNetworkMappingsToRemove.stream()
         .map(TestNetworkMappingsSpec::getTargetNetwork).map(VmodlTranslator::stringToMoref)
         .toArray(ManagedObjectReference[]::new);
      // VMs to add are wrapped with sequential keys, while VMs to remove are sent as plain morefs.
      siteSpec.suspendVmsToAdd = createKeyedVmsArray(suspendVmsToAdd);
      siteSpec.suspendVmsToRemove = suspendVmsToRemove.toArray(ManagedObjectReference[]::new);
      // The side that receives the settings is the recovery side. For example, if the protected VC
      // is the paired VC, the recovery VC is local, so localSettings gets siteSpec and
      // remoteSettings stays unset.
      if (isRecoverySiteLocal) {
         result.localSettings = siteSpec;
      } else {
         result.remoteSettings = siteSpec;
      }
      return result;
   }

   public boolean isRecoverySiteLocal() {
      return isRecoverySiteLocal;
   }

   /**
    * initGuids must run before initGroups, because the group direction check compares each group
    * against protectedSiteVcGuid. A failed check throws straight out of the constructor.
    */
   private PlanEditHelperData(RecoveryPlanEditSpec planEditSpec, RecoveryPlanInfo currentPlanInfo,
                              SrmPairSetup pairSetup,
                              Collection<ManagedObjectReference> planProtectionGroups,
                              Collection<ProtectionGroupInfo> allProtectionGroups) {
      initNameAndDescription(planEditSpec, currentPlanInfo);
      initGuids(currentPlanInfo, planEditSpec, pairSetup);
      initGroups(planEditSpec, pairSetup, planProtectionGroups, allProtectionGroups);
   }

   /**
    * A null list means the request does not touch VMs to suspend. An empty list means every VM the
    * plan currently suspends is removed. Checks run in order: first that each VM is on the
    * recovery VC, then that it is accessible, then that it is allowed to be suspended.
    */
   private Promise<Void> initSuspendVms(RecoveryPlanEditSpec planEditSpec,
         Collection<ManagedObjectReference> allPossibleVmsToSuspend,
         Collection<ManagedObjectReference> planSuspendVms, ServersView view) {
      if (planEditSpec.getVmsToSuspend() == null) {
         // VMs to suspend not modified, no need to update
         return Promises.resolve(null);
      }
      // Validate Vms to suspend array
      Collection<ManagedObjectReference> suspendVmsToKeep = new ArrayList<>();
      // Collecting into a set drops duplicate ids. Because the set has no fixed order, the order
      // of suspendVmsToAdd, and so their keys, follows the set's iteration order.
      Set<ManagedObjectReference> vmsToSuspend = planEditSpec.getVmsToSuspend().stream()
            .map(VmodlTranslator::stringToMoref).collect(Collectors.toSet());
      // Validate specified vms are on the recovery vc
      Set<ManagedObjectReference> vmsNotOnRecoveryVc =
            vmsToSuspend.stream()
                  .filter(vmToSuspend -> !ValidationUtils.isObjectPartOfVc(vmToSuspend, recoverySiteVcGuid))
                  .collect(Collectors.toSet());
      // Only the first offending VM is reported, and the accessibility check is skipped in that
      // case.
      if (CollectionUtils.isNotEmpty(vmsNotOnRecoveryVc)) {
         return Promises.reject(RestExceptionsFactory.getBadRequestException(
               ERROR_CODE.EDIT_PLAN_SUSPEND_VM_NOT_ON_RECOVERY_SITE,
               VmodlTranslator.morefToString(vmsNotOnRecoveryVc.stream().findFirst().orElse(null))));
      }
      // Validate specified vms are accessible
      return ValidationUtils.checkObjectsAccessible(vmsToSuspend, view)
            .thenApply(nonAccessibleObjects -> {
               // Only the first object that is not accessible appears in the error. The exception
               // thrown here fails the returned promise.
               if (CollectionUtils.isNotEmpty(nonAccessibleObjects)) {
                  throw RestExceptionsFactory.getBadRequestException(
                        ERROR_CODE.EDIT_PLAN_SUSPEND_VM_NOT_ON_RECOVERY_SITE,
                        nonAccessibleObjects.stream().findFirst().orElse(null));
               }
               return null;
            }).thenApply(aVoid -> {
               // The first VM that is not among allPossibleVmsToSuspend stops the processing with
               // an error.
               vmsToSuspend.forEach(vmToSuspend -> {
                  // Validate specified vms can be suspended
                  if (!allPossibleVmsToSuspend.contains(vmToSuspend)) {
                     throw RestExceptionsFactory.getBadRequestException(
                           ERROR_CODE.EDIT_PLAN_SUSPEND_VM_NOT_AVAILABLE, vmToSuspend);
                  }
                  // For example, if the plan suspends {A, B} and the request asks for {B, C}, B is
                  // kept, C is added and A is removed below.
                  if (!CollectionUtils.isEmpty(planSuspendVms)
                        && planSuspendVms.contains(vmToSuspend)) {
                     // Vm to suspend already included in the plan
                     suspendVmsToKeep.add(vmToSuspend);
                  } else {
                     // Vm to suspend currently not present
                     suspendVmsToAdd.add(vmToSuspend);
                  }
               });
               // Removal covers every VM the plan currently suspends that the request did not ask
               // to keep.
               suspendVmsToRemove.addAll(
                     planSuspendVms.stream().filter(vmRef -> !suspendVmsToKeep.contains(vmRef))
                           .collect(Collectors.toList()));
               return null;
            });
   }

   // No need for promise, only local data is used
   private void initNameAndDescription(RecoveryPlanEditSpec planEditSpec,
                                       RecoveryPlanInfo currentPlanInfo) {
      // An empty or null name keeps the current name. For the description, only null keeps the
      // current value, so "" replaces the description with an empty one.
      if (StringUtils.isEmpty(planEditSpec.getName())) {
         this.name = currentPlanInfo.getName();
      } else {
         this.name = planEditSpec.getName();
      }
      if (planEditSpec.getDescription() == null) {
         this.description = currentPlanInfo.getDescription();
      } else {
         this.description = planEditSpec.getDescription();
      }
   }

   /**
    * A null list leaves the test network mappings unchanged. A list that is present replaces the
    * plan's whole mapping set, so an empty list removes every current mapping.
    */
   private Promise<Void> initTestNetworkMappings(RecoveryPlanEditSpec planEditSpec,
         Collection<TestNetworkMapping> planTestNetworkMappings, ServersView view) {
      if (planEditSpec.getTestNetworkMappings() == null) {
         // Test network mappings not modified, no need to update
         return Promises.resolve(null);
      }

      // Each validation promise is mapped to the network string it checks, so a failed check can
      // name that network in the error.
      Map<Promise<Boolean>, String> networkMappingValidationPromiseToNetworkMapping =
         ValidationUtils.validateTestNetworks(planEditSpec.getTestNetworkMappings(),
                                              recoverySiteVcGuid, view);

      // The raw Promise array lets all of the validation checks be awaited as one.
      return Promises.all(networkMappingValidationPromiseToNetworkMapping.keySet()
                             .toArray(new Promise[0]))
         .thenApply(resultAccessor -> {
            networkMappingValidationPromiseToNetworkMapping.keySet().forEach(promise -> {
               Boolean isValid = resultAccessor.getResult(promise);
               String network = networkMappingValidationPromiseToNetworkMapping.get(promise);
               // The first invalid network found, in the map's key order, aborts the edit. No
               // mapping lists have been filled at this point.
               if (!isValid) {
                  throw RestExceptionsFactory.getBadRequestException(
                     ERROR_CODE.EDIT_PLAN_TEST_NETWORK_NOT_ON_RECOVERY_SITE, network);
               }
            });
            return null;
         }).thenApply(aVoid -> {
            Collection<TestNetworkMappingsSpec> testNetworkMappingsToKeep = new ArrayList<>();
            // A mapping is kept only when both its test network and its target network match an
            // existing one. For example, if the plan has T1→N1 and the request has T2→N1, T2→N1 is
            // added and T1→N1 is removed, and both changes refer to target N1.
            planEditSpec.getTestNetworkMappings().forEach(testNetworkMapping -> {
               TestNetworkMapping planTestNetworkMapping = planTestNetworkMappings.stream()
                     .filter(mapping -> mapping.getTestNetwork()
                           .equals(testNetworkMapping.getTestNetwork())
                           && mapping.getTargetNetwork()
                           .equals(testNetworkMapping.getTargetNetwork()))
                     .findFirst().orElse(null);
               if (planTestNetworkMapping != null) {
                  // The plan's own instance is stored here, not the request's, so the later
                  // contains check matches it against the plan's collection.
                  testNetworkMappingsToKeep.add(planTestNetworkMapping);
               } else {
                  // no such network mapping currently exist, add it
                  testNetworkMappingsToAdd.add(testNetworkMapping);
               }
            });

            // add to remove the mappings in the recovery plan which were not passed to the API
            testNetworkMappingsToRemove.addAll(planTestNetworkMappings.stream()
                  .filter(mapping -> !testNetworkMappingsToKeep.contains(mapping))
                  .collect(
                        Collectors.toList()));
            return null;
         });
   }

   /**
    * A null list leaves the groups unchanged. Each requested id must name a group in the pairing
    * whose protected VC equals protectedSiteVcGuid, and the first one that fails throws.
    */
   private void initGroups(RecoveryPlanEditSpec planEditSpec, SrmPairSetup pairSetup,
                           Collection<ManagedObjectReference> planProtectionGroups,
                           Collection<ProtectionGroupInfo> allProtectionGroups) {
      if (planEditSpec.getProtectionGroups() == null) {
         return;
      }
      Collection<ManagedObjectReference> groupsToKeep = new ArrayList<>();
      planEditSpec.getProtectionGroups().forEach(group -> {
         ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(group);
         ProtectionGroupInfo groupInfo =
            allProtectionGroups.stream().filter(gr -> gr.getId().equals(group)).findFirst()
               .orElse(null);

         // Validate group existence
         if (groupInfo == null) {
            // The error names both the requested group and the guid of this pair's server.
            throw RestExceptionsFactory.getBadRequestException(
               ERROR_CODE.EDIT_PLAN_GROUP_NOT_IN_PAIRING, group,
               pairSetup.server().guid());
         }

         // Verify group with specified moRef is part of the protected site provided
         if (!groupInfo.getProtectedVcGuid().toString().equals(protectedSiteVcGuid)) {
            throw RestExceptionsFactory.getBadRequestException(
               ERROR_CODE.EDIT_PLAN_GROUP_NOT_IN_CORRECT_DIRECTION, group);
         }
         // For example, if the plan has groups {G1, G2} and the request has {G2, G3}, G3 is added,
         // G2 is kept and G1 is removed below.
         if (!planProtectionGroups.contains(groupRef)) {
            // Plan doesn't contain this protection group, add it
            groupsToAdd.add(groupRef);
         } else {
            groupsToKeep.add(groupRef);
         }
      });
      // Plan contains groups that should be removed if not keep
      groupsToRemove.addAll(planProtectionGroups.stream()
                               .filter(group -> !groupsToKeep.contains(group))
                               .collect(Collectors.toList()));
   }

   /**
    * Sets protectedSiteVcGuid, recoverySiteVcGuid and isRecoverySiteLocal. A plan with no
    * protection groups must be given a protected VC that belongs to the pairing. A plan with
    * groups keeps its protected VC, and the request may repeat that value but not change it.
    */
   private void initGuids(RecoveryPlanInfo currentPlanInfo, RecoveryPlanEditSpec planEditSpec,
                          SrmPairSetup pairSetup) {
      // First validation - check the presence of protected site guid
      if (currentPlanInfo.getStatus() == PlanStatus.NO_PROTECTION_GROUPS) {
         // If plan doesn't contain groups, protected vc guid should be provided with the
         // edit plan call
         if (planEditSpec.getProtectedVcGuid() == null) {
            // A plan without groups has no direction yet, so the request has to supply one.
            throw RestExceptionsFactory.getBadRequestException(
               ERROR_CODE.EDIT_PLAN_NO_DIRECTION_MISSING_PROTECTED_VC_GUID);
         }
         // Second validation - check protected site guid
         if (!ValidationUtils
            .isVcPartOfPairing(planEditSpec.getProtectedVcGuid().toString(), pairSetup)) {
            // The guid given in the request is rejected when it does not belong to this pairing.
            throw RestExceptionsFactory.getBadRequestException(
               ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_VC,
               planEditSpec.getProtectedVcGuid().toString());
         }
      } else if (planEditSpec.getProtectedVcGuid() != null && !planEditSpec.getProtectedVcGuid().equals(
            currentPlanInfo.getProtectedVcGuid())) {
         // Second validation - protected site guid can not be changed if plan contains groups
         throw RestExceptionsFactory
            .getBadRequestException(ERROR_CODE.EDIT_PLAN_CANNOT_CHANGE_PROTECTED_VC_GUID);
      }

      // In the no-groups case the checks above have already made sure the request's guid is
      // present.
      this.protectedSiteVcGuid =
         currentPlanInfo.getStatus() == PlanStatus.NO_PROTECTION_GROUPS ? planEditSpec
            .getProtectedVcGuid().toString() :
            currentPlanInfo.getProtectedVcGuid().toString();
      // Third validation - check if protected and recovery vc guids are correct
      if (((SrmServer) pairSetup.server()).vc().guid().equals(this.protectedSiteVcGuid)) {
         // The protected side is the local server's VC, so recovery is on the paired VC and the
         // settings go to remoteSettings.
         this.recoverySiteVcGuid = pairSetup.pairVcGuid();
         this.isRecoverySiteLocal = false;
      } else if (pairSetup.pairVcGuid().equals(this.protectedSiteVcGuid)) {
         // The protected side is the paired VC, so recovery is on the local server's VC and the
         // settings go to localSettings.
         this.recoverySiteVcGuid = ((SrmServer) pairSetup.server()).vc().guid();
         this.isRecoverySiteLocal = true;
      } else {
         // protected site vc guid validation did not pass, can't locate protected site guid in this pairing
         throw RestExceptionsFactory.getBadRequestException(
               ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_VC,
               protectedSiteVcGuid);
      }
   }

   /**
    * Gives each VM a key that counts up from zero, restarting on every call. For example, [vmA,
    * vmB] becomes keys 0 and 1. An AtomicInteger is used because the lambda needs a counter it can
    * change.
    */
   private RecoveryPlan.KeyedVm[] createKeyedVmsArray(List<ManagedObjectReference> vmsToAdd) {
      AtomicInteger counter = new AtomicInteger(0);
      return vmsToAdd.stream()
            .map(vmMoRef -> {
               RecoveryPlan.KeyedVm keyedVm = new RecoveryPlan.KeyedVm();
               keyedVm.key = counter.getAndIncrement();
               keyedVm.vm = vmMoRef;
               return keyedVm;
            }).toArray(RecoveryPlan.KeyedVm[]::new);

   }
}
