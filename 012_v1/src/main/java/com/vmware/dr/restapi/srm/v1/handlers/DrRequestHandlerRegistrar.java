/*
 * Binds each SRM v1 REST operation name to the factory that builds its request handler, by calling
 * the shared DrRequestHandlersRegistry from a static initializer. The registrations run only when
 * the class is first initialized, and the empty init method exists to trigger that, so init must
 * be called before the registry is expected to resolve these operations. Each call passes the
 * operation name, a second string that is empty in every entry except getServerInfo, the fixed
 * value "srm", and a newly constructed factory. All 111 operation names and all 111 factory
 * classes appear exactly once, so each name gets one factory instance per class initialization.
 */
package com.vmware.dr.restapi.srm.v1.handlers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.srm.v1.handlers.authentication.AuthenticateHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.authentication.DeleteSessionHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.authentication.GetSessionHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.AddDatastoreGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.CreateGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.DeleteGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetAllGroupsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetDatastoreGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetGroupInfoHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetGroupIssuesHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetGroupRecoveryPlansHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetGroupVmHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetGroupVmsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetProtectionGroupDatastoreGroupsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetVmProtectionSettingsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetVvolGroupReplicationGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.GetVvolGroupReplicationGroupsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.ModifyGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.ProtectionGroupConfigureAllHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.RemoveDatastoreGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.RemoveVmFromProtectionGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.RemoveVmProtectionHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.RestoreAllPlaceholderVmsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.UpdateVmProtectionSettingsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.info.ServerInfoHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.AddPlaceholderDatastoresMutationHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.CreateFolderMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.CreateNetworkMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.CreateResourceMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.CreateStoragePolicyMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.CreateTestNetworkMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.DeleteFolderMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.DeleteNetworkIpSubnetMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.DeleteNetworkMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.DeleteResourceMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.DeleteStoragePolicyMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.DeleteTestNetworkMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetAllFolderMappingsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetAllNetworkMappingsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetAllResourceMappingsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetAllStoragePolicyMappingsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetAllTestNetworkMappingsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetAllVcStoragePoliciesHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetFolderMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetNetworkIpSubnetMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetNetworkMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetPlaceholderDatastoreHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetPlaceholderDatastoresHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetResourceMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetStoragePolicyMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetTestNetworkMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.GetVcStoragePolicyHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.QuerySuitableDatastoresHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.RemovePlaceholderDatastoresMutationHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.UpdateNetworkIpSubnetMappingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.pairings.GetAllPairingsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.pairings.GetPairingHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.pairings.GetPairingIssuesHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.pairings.GetRemoteSessionHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.pairings.RemoteLoginHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.pairings.srms.GetPairingSrmInfosHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.pairings.srms.GetSrmInfoHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.pairings.srms.GetSrmIssuesHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.CancelRecoveryPlanHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.CleanupRecoveryPlanHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.CreatePlanHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.DeletePlanHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetAllHistoryRecordsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetAllPlansHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetPlanAllVmsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetPlanHistoryRecordsDetailsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetPlanHistoryRecordsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetPlanInfoHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetPlanIssuesHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetPlanProtectionGroupsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetPlanTestNetworksHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetPlanVmHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetVmDependentVmsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetVmIpCustomizationHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetVmPriorityHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetVmRecoverySettingsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.GetVmSummarizedRecoverySettingsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.ModifyPlanHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.ReprotectRecoveryPlanHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.RunRecoveryPlanHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.TestRecoveryPlanHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.UpdateVmDependentVmsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.UpdateVmIpCustomizationHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.UpdateVmPriorityHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.UpdateVmRecoverySettingsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.plans.ValidateVmDependentVmsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.replications.abr.GetAllReplicatedArrayPairsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.replications.abr.GetReplicatedArrayPairHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.replications.abr.GetUnassignedDatastoreGroupsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.replications.vvol.GetVvolFaultDomainHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.replications.vvol.GetVvolFaultDomainReplicationGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.replications.vvol.GetVvolFaultDomainReplicationGroupsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.replications.vvol.GetVvolFaultDomainsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.tasks.GetRecentTasksHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.tasks.GetTaskInfoHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.vc.GetAllVCsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.vc.GetHbrUnprotectedVmsHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.vc.GetVCenterComputeResourceHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.vc.GetVCenterComputeResourceInventoryHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.vc.GetVCenterDatastoreHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.vc.GetVCenterDatastoreInventoryHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.vc.GetVCenterHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.vc.GetVCenterNetworkHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.vc.GetVCenterNetworkInventoryHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.vc.GetVCenterVmFolderHandlerFactory;
import com.vmware.dr.restapi.srm.v1.handlers.vc.GetVCenterVmFolderInventoryHandlerFactory;

/**
 * Has no instance state; its only effect is the static initializer's calls on the registry. The
 * JVM runs that initializer at most once per class loader, under the class initialization lock, so
 * threads that call init at the same time wait until every registration has finished and never see
 * a partial set. If a factory constructor or registerHandler throws, initialization fails with
 * ExceptionInInitializerError, nothing here undoes the calls that already ran, and later uses of
 * this class fail with NoClassDefFoundError.
 */
public class DrRequestHandlerRegistrar {
   static {
      // Entries are not grouped by handler package: mapping, group, plan, pairing and vCenter
      // operations are mixed together, so find an entry by its operation name string rather than
      // by position. Nothing in this class depends on the sequence of the calls.
      DrRequestHandlersRegistry.registerHandler("getTestNetworkMapping", "", "srm", new GetTestNetworkMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteStoragePolicyMapping", "", "srm", new DeleteStoragePolicyMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteResourceMapping", "", "srm", new DeleteResourceMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getStoragePolicyMappings", "", "srm", new GetAllStoragePolicyMappingsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createGroup", "", "srm", new CreateGroupHandlerFactory());
      // The singular getSrm goes to GetSrmInfoHandlerFactory, while the plural getSrms below goes
      // to GetPairingSrmInfosHandlerFactory, a different factory class from the pairings.srms
      // package.
      DrRequestHandlersRegistry.registerHandler("getSrm", "", "srm", new GetSrmInfoHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcStoragePolicy", "", "srm", new GetVcStoragePolicyHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteNetworkMapping", "", "srm", new DeleteNetworkMappingHandlerFactory());
      // vCenter names come in pairs: the names ending in Inventory, or the plural
      // getVcenterDatastores, go to an Inventory factory, and the Item names, or the plain
      // getVcenterVmFolder, go to the matching single-resource factory.
      DrRequestHandlersRegistry.registerHandler("getVcenterComputeInventory", "", "srm", new GetVCenterComputeResourceInventoryHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getGroupVm", "", "srm", new GetGroupVmHandlerFactory());
      // getVvolReplicationGroup goes to the factory from the groups package, while
      // getVvolFaultDomainReplicationGroup further down uses a different factory from
      // replications.vvol; the two names differ only by the FaultDomain part.
      DrRequestHandlersRegistry.registerHandler("getVvolReplicationGroup", "", "srm", new GetVvolGroupReplicationGroupHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPlanRelatedTestNetworks", "", "srm", new GetPlanTestNetworksHandlerFactory());
      // removeVmFromProtectionGroup and removeVmProtection below are separate operations with
      // separate factories; a change to one does not affect the other.
      DrRequestHandlersRegistry.registerHandler("removeVmFromProtectionGroup", "", "srm", new RemoveVmFromProtectionGroupHandlerFactory());
      // Recovery plan actions are split between cancelRecoveryPlan and several run-prefixed names:
      // runTestRecovery, runCleanupTestRecovery, runRecovery and runReprotect, each with its own
      // plans-package factory.
      DrRequestHandlersRegistry.registerHandler("cancelRecoveryPlan", "", "srm", new CancelRecoveryPlanHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcenterDatastoreItem", "", "srm", new GetVCenterDatastoreHandlerFactory());
      // The full settings operation goes to GetVmRecoverySettingsHandlerFactory, and the
      // summarized variant, getPlanVirtualMachineSummarizedRecoverySettings, goes to
      // GetVmSummarizedRecoverySettingsHandlerFactory; updatePlanVirtualMachineRecoverySettings
      // has a factory only for the full form.
      DrRequestHandlersRegistry.registerHandler("getPlanVirtualMachineRecoverySettings", "", "srm", new GetVmRecoverySettingsHandlerFactory());
      // The operation name says RecoveryPlan but the factory class is GetPlanInfoHandlerFactory;
      // the list of all plans uses getAllRecoveryPlans with GetAllPlansHandlerFactory.
      DrRequestHandlersRegistry.registerHandler("getRecoveryPlan", "", "srm", new GetPlanInfoHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVmProtectionSettings", "", "srm", new GetVmProtectionSettingsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getNetworkIpSubnetMapping", "", "srm", new GetNetworkIpSubnetMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("addDatastoreGroup", "", "srm", new AddDatastoreGroupHandlerFactory());
      // The name starts with run, but the factory is CleanupRecoveryPlanHandlerFactory, not one of
      // the test-recovery factories.
      DrRequestHandlersRegistry.registerHandler("runCleanupTestRecovery", "", "srm", new CleanupRecoveryPlanHandlerFactory());
      // The create name is paired with AddPlaceholderDatastoresMutationHandlerFactory, and its
      // counterpart, the singular deletePlaceholderDatastore, is paired with
      // RemovePlaceholderDatastoresMutationHandlerFactory.
      DrRequestHandlersRegistry.registerHandler("createPlaceholderDatastores", "", "srm", new AddPlaceholderDatastoresMutationHandlerFactory());
      // configureAll has no group word in its name, yet it is bound to
      // ProtectionGroupConfigureAllHandlerFactory from the groups package.
      DrRequestHandlersRegistry.registerHandler("configureAll", "", "srm", new ProtectionGroupConfigureAllHandlerFactory());
      // The create name is plural but the factory and the matching deleteTestNetworkMapping are
      // singular, so search for both spellings when tracing test network mapping operations.
      DrRequestHandlersRegistry.registerHandler("createTestNetworkMappings", "", "srm", new CreateTestNetworkMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPlanVirtualMachineDependentVms", "", "srm", new GetVmDependentVmsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createStoragePolicyMapping", "", "srm", new CreateStoragePolicyMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getGroupIssues", "", "srm", new GetGroupIssuesHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("runTestRecovery", "", "srm", new TestRecoveryPlanHandlerFactory());
      // The name carries an Info suffix that the factory class, GetRecentTasksHandlerFactory, does
      // not; the single-task getTaskInfo is bound further down.
      DrRequestHandlersRegistry.registerHandler("getRecentTasksInfo", "", "srm", new GetRecentTasksHandlerFactory());
      // Remote sessions use getRemoteSession here and createRemoteSession, which goes to
      // RemoteLoginHandlerFactory; there is no matching delete entry for remote sessions in this
      // block.
      DrRequestHandlersRegistry.registerHandler("getRemoteSession", "", "srm", new GetRemoteSessionHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createResourceMapping", "", "srm", new CreateResourceMappingHandlerFactory());
      // Vvol fault domain list names start with getAll, unlike most other list operations, such as
      // getPairings or getVcenters, which only use a plural.
      DrRequestHandlersRegistry.registerHandler("getAllVvolFaultDomainReplicationGroups", "", "srm", new GetVvolFaultDomainReplicationGroupsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcenters", "", "srm", new GetAllVCsHandlerFactory());
      // The operation says remove but the factory is DeleteNetworkIpSubnetMappingHandlerFactory;
      // the get and update operations for this mapping exist, but no create operation is
      // registered for it.
      DrRequestHandlersRegistry.registerHandler("removeNetworkIpSubnetMapping", "", "srm", new DeleteNetworkIpSubnetMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("updatePlanVirtualMachineRecoverySettings", "", "srm", new UpdateVmRecoverySettingsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getAllVvolFaultDomains", "", "srm", new GetVvolFaultDomainsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVvolFaultDomain", "", "srm", new GetVvolFaultDomainHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPlanVirtualMachine", "", "srm", new GetPlanVmHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("removeVmProtection", "", "srm", new RemoveVmProtectionHandlerFactory());
      // getServerInfo is the only entry whose second argument is "v1"; every other call passes an
      // empty string.
      DrRequestHandlersRegistry.registerHandler("getServerInfo", "v1", "srm", new ServerInfoHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteFolderMapping", "", "srm", new DeleteFolderMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPairingIssues", "", "srm", new GetPairingIssuesHandlerFactory());
      // Singular getDatastoreGroup uses GetDatastoreGroupHandlerFactory, while plural
      // getDatastoreGroups uses GetProtectionGroupDatastoreGroupsHandlerFactory, so the pair does
      // not share a naming stem.
      DrRequestHandlersRegistry.registerHandler("getDatastoreGroup", "", "srm", new GetDatastoreGroupHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcenterComputeItem", "", "srm", new GetVCenterComputeResourceHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getTaskInfo", "", "srm", new GetTaskInfoHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVvolReplicationGroups", "", "srm", new GetVvolGroupReplicationGroupsHandlerFactory());
      // Dependent VMs have three operations: getPlanVirtualMachineDependentVms, this update, and
      // planVirtualMachineCheckDependentVms, which goes to ValidateVmDependentVmsHandlerFactory
      // despite not starting with a verb like the others.
      DrRequestHandlersRegistry.registerHandler("updatePlanVirtualMachineDependentVms", "", "srm", new UpdateVmDependentVmsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getNetworkMapping", "", "srm", new GetNetworkMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getGroupVms", "", "srm", new GetGroupVmsHandlerFactory());
      // Only this operation uses the retrieve prefix; it is bound to a factory from the
      // replications.abr package, not from groups.
      DrRequestHandlersRegistry.registerHandler("retrieveUnassignedDatastoreGroups", "", "srm", new GetUnassignedDatastoreGroupsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getAllRecoveryPlans", "", "srm", new GetAllPlansHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPairings", "", "srm", new GetAllPairingsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcenterVmFolder", "", "srm", new GetVCenterVmFolderHandlerFactory());
      // Plans and groups are changed through reconfigure names, reconfigureRecoveryPlan and
      // reconfigureGroup, whose factories use the word Modify instead.
      DrRequestHandlersRegistry.registerHandler("reconfigureRecoveryPlan", "", "srm", new ModifyPlanHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getSrms", "", "srm", new GetPairingSrmInfosHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getResourceMapping", "", "srm", new GetResourceMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getGroup", "", "srm", new GetGroupInfoHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getSrmIssues", "", "srm", new GetSrmIssuesHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getRecoveryPlanIssues", "", "srm", new GetPlanIssuesHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcStoragePolicies", "", "srm", new GetAllVcStoragePoliciesHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getAllGroups", "", "srm", new GetAllGroupsHandlerFactory());
      // RemoteLoginHandlerFactory handles createRemoteSession, while the local createSession is
      // handled by AuthenticateHandlerFactory, from the authentication package.
      DrRequestHandlersRegistry.registerHandler("createRemoteSession", "", "srm", new RemoteLoginHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createFolderMapping", "", "srm", new CreateFolderMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPlanRelatedProtectionGroups", "", "srm", new GetPlanProtectionGroupsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("removeDatastoreGroup", "", "srm", new RemoveDatastoreGroupHandlerFactory());
      // Local sessions use createSession, getSession and deleteSession, each bound to a factory
      // from the authentication package.
      DrRequestHandlersRegistry.registerHandler("createSession", "", "srm", new AuthenticateHandlerFactory());
      // Replicated array pair lookups come from replications.abr: this single-item name and
      // getReplicatedArrayPairs, bound last in the block.
      DrRequestHandlersRegistry.registerHandler("getReplicatedArrayPair", "", "srm", new GetReplicatedArrayPairHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcenter", "", "srm", new GetVCenterHandlerFactory());
      // getVvolFaultDomainReplicationGroup is the single-item form of
      // getAllVvolFaultDomainReplicationGroups, both with factories from replications.vvol.
      DrRequestHandlersRegistry.registerHandler("getVvolFaultDomainReplicationGroup", "", "srm", new GetVvolFaultDomainReplicationGroupHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("updatePlanVirtualMachineIpCustomization", "", "srm", new UpdateVmIpCustomizationHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteGroup", "", "srm", new DeleteGroupHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getResourceMappings", "", "srm", new GetAllResourceMappingsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPairing", "", "srm", new GetPairingHandlerFactory());
      // Plan history uses three names: getAllPlanHistoryRecords with
      // GetAllHistoryRecordsHandlerFactory, getPlanHistoryRecords, and the singular
      // getPlanHistoryRecord, which goes to GetPlanHistoryRecordsDetailsHandlerFactory.
      DrRequestHandlersRegistry.registerHandler("getAllPlanHistoryRecords", "", "srm", new GetAllHistoryRecordsHandlerFactory());
      // querySuitableDatastores is bound to a factory from the inventory_mappings package, next to
      // the placeholder datastore factories, rather than to one from vc.
      DrRequestHandlersRegistry.registerHandler("querySuitableDatastores", "", "srm", new QuerySuitableDatastoresHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("runRecovery", "", "srm", new RunRecoveryPlanHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getSession", "", "srm", new GetSessionHandlerFactory());
      // Protection settings for a VM are read with getVmProtectionSettings and written here; both
      // factories come from the groups package.
      DrRequestHandlersRegistry.registerHandler("updateVmProtectionSettings", "", "srm", new UpdateVmProtectionSettingsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPlanVirtualMachineSummarizedRecoverySettings", "", "srm", new GetVmSummarizedRecoverySettingsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getDatastoreGroups", "", "srm", new GetProtectionGroupDatastoreGroupsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcenterNetworkInventory", "", "srm", new GetVCenterNetworkInventoryHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createPlan", "", "srm", new CreatePlanHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("updateNetworkIpSubnetMapping", "", "srm", new UpdateNetworkIpSubnetMappingHandlerFactory());
      // The operation name is restoreAllPlaceholders, while the factory class is
      // RestoreAllPlaceholderVmsHandlerFactory.
      DrRequestHandlersRegistry.registerHandler("restoreAllPlaceholders", "", "srm", new RestoreAllPlaceholderVmsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteTestNetworkMapping", "", "srm", new DeleteTestNetworkMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("planVirtualMachineCheckDependentVms", "", "srm", new ValidateVmDependentVmsHandlerFactory());
      // The singular record name is bound to GetPlanHistoryRecordsDetailsHandlerFactory, not to a
      // factory named for a single record.
      DrRequestHandlersRegistry.registerHandler("getPlanHistoryRecord", "", "srm", new GetPlanHistoryRecordsDetailsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPlanVirtualMachines", "", "srm", new GetPlanAllVmsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getNetworkMappings", "", "srm", new GetAllNetworkMappingsHandlerFactory());
      // The operation name is singular, while the factory class name uses the plural form.
      DrRequestHandlersRegistry.registerHandler("deletePlaceholderDatastore", "", "srm", new RemovePlaceholderDatastoresMutationHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createNetworkMapping", "", "srm", new CreateNetworkMappingHandlerFactory());
      // Recovery priority is read through getPlanVirtualMachineRecoveryPriority and written here,
      // with GetVmPriorityHandlerFactory and UpdateVmPriorityHandlerFactory.
      DrRequestHandlersRegistry.registerHandler("updatePlanVirtualMachineRecoveryPriority", "", "srm", new UpdateVmPriorityHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("runReprotect", "", "srm", new ReprotectRecoveryPlanHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPlaceholderDatastore", "", "srm", new GetPlaceholderDatastoreHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getStoragePolicyMapping", "", "srm", new GetStoragePolicyMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getFolderMappings", "", "srm", new GetAllFolderMappingsHandlerFactory());
      // getReplicatedVms is bound to GetHbrUnprotectedVmsHandlerFactory from the vc package; the
      // operation name and the factory name share no stem.
      DrRequestHandlersRegistry.registerHandler("getReplicatedVms", "", "srm", new GetHbrUnprotectedVmsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPlanHistoryRecords", "", "srm", new GetPlanHistoryRecordsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcenterDatastores", "", "srm", new GetVCenterDatastoreInventoryHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPlanVirtualMachineIpCustomization", "", "srm", new GetVmIpCustomizationHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getFolderMapping", "", "srm", new GetFolderMappingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcenterNetworkItem", "", "srm", new GetVCenterNetworkHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPlanVirtualMachineRecoveryPriority", "", "srm", new GetVmPriorityHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcenterVmFolderInventory", "", "srm", new GetVCenterVmFolderInventoryHandlerFactory());
      // The group-to-plans lookup and the plan-to-groups lookup, getPlanRelatedProtectionGroups,
      // use separate factories in the groups and plans packages.
      DrRequestHandlersRegistry.registerHandler("getGroupRelatedRecoveryPlans", "", "srm", new GetGroupRecoveryPlansHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPlaceholderDatastores", "", "srm", new GetPlaceholderDatastoresHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("reconfigureGroup", "", "srm", new ModifyGroupHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getTestNetworkMappings", "", "srm", new GetAllTestNetworkMappingsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteRecoveryPlan", "", "srm", new DeletePlanHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteSession", "", "srm", new DeleteSessionHandlerFactory());
      // Last registration; if init returns normally, every registerHandler call in this block has
      // already returned on the thread that initialized the class.
      DrRequestHandlersRegistry.registerHandler("getReplicatedArrayPairs", "", "srm", new GetAllReplicatedArrayPairsHandlerFactory());
   }

   /**
    * Calling init forces class initialization because it invokes a static method; referring to
    * DrRequestHandlerRegistrar.class alone does not. Repeated calls do nothing more, since the JVM
    * never runs the static initializer twice in one class loader. The annotation only suppresses
    * warnings about the empty method.
    */
   @SuppressWarnings("unused")
   public static void init() {
      // this method is added solely in order for DrRequestHandlerRegistrar's static initializer to be called before proceeding
   }
}
