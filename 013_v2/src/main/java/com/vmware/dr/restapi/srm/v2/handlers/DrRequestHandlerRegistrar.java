/*
 * Fills the shared DrRequestHandlersRegistry with one handler factory per operation name for the
 * srm service, so that incoming requests can later be matched to a factory. Every registration
 * happens in a static initializer, which the JVM runs once per class loader, the first time the
 * class is initialized. The public no-op init() lets callers trigger that initialization at a
 * moment they choose. Each call hands the registry an operation name, a version string, the
 * service string and a freshly built factory, and this class keeps no reference or state of its
 * own. A lookup made before this class is first initialized cannot see any of these entries,
 * because they only enter the registry when the static block runs.
 */
package com.vmware.dr.restapi.srm.v2.handlers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.srm.v2.handlers.groups.AddDatastoreGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.CreateGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.DeleteGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.ModifyGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.ProtectionGroupConfigureAllHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.RemoveDatastoreGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.RemoveVmFromProtectionGroupHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.RemoveVmProtectionHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.RestoreAllPlaceholderVmsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.UpdateVmProtectionSettingsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.folders.CreateGroupFolderHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.folders.DeleteGroupFolderHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.folders.GetAllGroupFoldersHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.folders.GetGroupFolderChildrenHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.folders.GetProtectionGroupFolderInfoHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.folders.MoveGroupFolderHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.groups.folders.RenameGroupFolderHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.info.ServerInfoHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings.AddPlaceholderDatastoresMutationHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings.QuerySuitableDatastoresHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings.RemovePlaceholderDatastoresMutationHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.CreatePairingHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.DeletePairingHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.GetAllPairingsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.GetPairingHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.GetPairingIssuesHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.ReconnectPairingHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.srms.GetPairingSrmInfosHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.srms.GetSrmInfoHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.srms.GetSrmIssuesHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.CleanupRecoveryPlanHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.CreatePlanHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.DeletePlanHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.GetAllHistoryRecordsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.GetPlanHistoryRecordsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.ModifyPlanHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.ReprotectRecoveryPlanHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.RunRecoveryPlanHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.TestRecoveryPlanHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.UpdateVmDependentVmsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.UpdateVmIpCustomizationHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.UpdateVmPriorityHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.UpdateVmRecoverySettingsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.folders.CreatePlanFolderHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.folders.DeletePlanFolderHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.folders.GetAllPlanFoldersHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.folders.GetPlanFolderChildrenHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.folders.GetRecoveryPlanFolderInfoHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.folders.MovePlanFolderHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.folders.RenamePlanFolderHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps.CreateCalloutHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps.DeleteStepHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps.DismissPromptHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps.EditCalloutHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps.GetAllStepsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps.GetAllUserPromptsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps.GetCalloutDetailsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps.GetStepDetailsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps.GetUserPromptDetailsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.CreateArrayManagerHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.CreateReplicatedArrayPairHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.DeleteArrayManagerHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.DeleteReplicatedArrayPairHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.DiscoverReplicatedArrayPairStorageDevicesHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.DiscoverReplicatedArrayPairsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.GetAllArrayManagersHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.GetAllReplicatedArrayPairsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.GetAllStorageReplicationAdaptersHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.GetArrayManagerHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.GetReplicatedArrayPairHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.GetReplicatedArrayPairStorageDevicesHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.GetStorageReplicationAdapterConnectionParamsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.GetStorageReplicationAdapterHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.tasks.GetRecentTasksHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.tasks.GetTaskInfoHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.vc.BrowseVcenterComputeResourceHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.vc.GetAllVCsHandlerFactory;
import com.vmware.dr.restapi.srm.v2.handlers.vc.GetVCenterHandlerFactory;

/**
 * Holds no instance state and nothing here creates an instance of it; its only effect is the side
 * effect of its static initializer. Referencing the class in a way that does not initialize it,
 * such as a .class literal, does not run the registrations, but calling init() does.
 */
public class DrRequestHandlerRegistrar {

   /**
    * The empty body is enough. Under the Java Language Specification, invoking a static method
    * forces class initialization, so the first call runs the static block below and later calls do
    * nothing. The JVM guards initialization with a lock, so concurrent first calls from several
    * threads still register everything only once, and each caller returns only after the block has
    * finished.
    */
   public static void init() {
   };

   static {
      // Every entry passes the service string "srm", and this first run of entries passes version
      // "v2". If a factory constructor throws an unchecked exception, the first use of the class
      // fails with ExceptionInInitializerError and later uses get NoClassDefFoundError. Calls that
      // already completed before the failure are not undone by this class.
      DrRequestHandlersRegistry.registerHandler("runTestRecovery", "v2", "srm", new TestRecoveryPlanHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createGroup", "v2", "srm", new CreateGroupHandlerFactory());
      // The operation name need not match the factory's class name. For example,
      // "reconfigureGroup" is paired with ModifyGroupHandlerFactory, so trace which factory serves
      // a request by the string here, not by the class name.
      DrRequestHandlersRegistry.registerHandler("reconfigureGroup", "v2", "srm", new ModifyGroupHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteGroup", "v2", "srm", new DeleteGroupHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getServerInfo", "v2", "srm", new ServerInfoHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcenters", "v2", "srm", new GetAllVCsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getVcenter", "v2", "srm", new GetVCenterHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("addDatastoreGroup", "v2", "srm", new AddDatastoreGroupHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getTaskInfo", "v2", "srm", new GetTaskInfoHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPairingIssues", "v2", "srm", new GetPairingIssuesHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getRecentTasksInfo", "v2", "srm", new GetRecentTasksHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("removeDatastoreGroup", "v2", "srm", new RemoveDatastoreGroupHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPairings", "v2", "srm", new GetAllPairingsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPairing", "v2", "srm", new GetPairingHandlerFactory());
      // Another name that differs from its factory: "reconfigureRecoveryPlan" is paired with
      // ModifyPlanHandlerFactory, mirroring the group case above.
      DrRequestHandlersRegistry.registerHandler("reconfigureRecoveryPlan", "v2", "srm", new ModifyPlanHandlerFactory());

      DrRequestHandlersRegistry.registerHandler("createPlaceholderDatastores", "v2", "srm", new AddPlaceholderDatastoresMutationHandlerFactory());
      // Each plan-running operation gets its own name and factory: test recovery at the top,
      // cleanup and reprotect here, and run recovery further down. A change to one of them leaves
      // the others untouched.
      DrRequestHandlersRegistry.registerHandler("runCleanupTestRecovery", "v2", "srm", new CleanupRecoveryPlanHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("runReprotect", "v2", "srm", new ReprotectRecoveryPlanHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("restoreAllPlaceholders", "v2", "srm", new RestoreAllPlaceholderVmsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getPlanHistoryRecords", "v2", "srm", new GetPlanHistoryRecordsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getSrmIssues", "v2", "srm", new GetSrmIssuesHandlerFactory());
      // These two names are a single letter apart but reach unrelated factories. "getSrm" goes to
      // GetSrmInfoHandlerFactory and "getSrms" goes to GetPairingSrmInfosHandlerFactory.
      DrRequestHandlersRegistry.registerHandler("getSrm", "v2", "srm", new GetSrmInfoHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getSrms", "v2", "srm", new GetPairingSrmInfosHandlerFactory());
      // Two distinct names for taking a VM out of protection, each with its own factory class.
      // Merging them would change which handler one of the names reaches.
      DrRequestHandlersRegistry.registerHandler("removeVmFromProtectionGroup", "v2", "srm", new RemoveVmFromProtectionGroupHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("removeVmProtection", "v2", "srm", new RemoveVmProtectionHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getAllPlanHistoryRecords", "v2", "srm", new GetAllHistoryRecordsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("querySuitableDatastores", "v2", "srm", new QuerySuitableDatastoresHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deletePlaceholderDatastore", "v2", "srm", new RemovePlaceholderDatastoresMutationHandlerFactory());
      // The four per-VM plan settings (IP customization, dependent VMs, recovery settings,
      // priority) each have their own name and factory. Adding a fifth means another registration
      // line, not a change to these.
      DrRequestHandlersRegistry.registerHandler("updatePlanVirtualMachineIpCustomization", "v2", "srm", new UpdateVmIpCustomizationHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("updatePlanVirtualMachineDependentVms", "v2", "srm", new UpdateVmDependentVmsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("updatePlanVirtualMachineRecoverySettings", "v2", "srm", new UpdateVmRecoverySettingsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("updatePlanVirtualMachineRecoveryPriority", "v2", "srm", new UpdateVmPriorityHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createPlan", "v2", "srm", new CreatePlanHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteRecoveryPlan", "v2", "srm", new DeletePlanHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("updateVmProtectionSettings", "v2", "srm", new UpdateVmProtectionSettingsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("runRecovery", "v2", "srm", new RunRecoveryPlanHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("configureAll", "v2", "srm", new ProtectionGroupConfigureAllHandlerFactory());

      // From here on, most entries pass an empty version argument instead of "v2". The registry
      // receives that argument unchanged with each factory, so the group an entry sits in is part
      // of what is registered for it.
      DrRequestHandlersRegistry.registerHandler("getRecoveryPlanFolder", "", "srm", new GetRecoveryPlanFolderInfoHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getProtectionGroupFolder", "", "srm", new GetProtectionGroupFolderInfoHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getRecoveryPlanFolderChildren", "", "srm", new GetPlanFolderChildrenHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getProtectionGroupFolderChildren", "", "srm", new GetGroupFolderChildrenHandlerFactory());

      // Protection group folders get five operations: list all, create, delete, rename and move.
      // The recovery plan folders below mirror that set one for one, so keep the two sets parallel
      // when adding a folder operation.
      DrRequestHandlersRegistry.registerHandler("getProtectionGroupFolders", "", "srm", new GetAllGroupFoldersHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createProtectionGroupFolder", "", "srm", new CreateGroupFolderHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteProtectionGroupFolder", "", "srm", new DeleteGroupFolderHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("renameProtectionGroupFolder", "", "srm", new RenameGroupFolderHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("moveProtectionGroupFolder", "", "srm", new MoveGroupFolderHandlerFactory());
      // Its placement among the group folder entries is only textual; the factory comes from the
      // vc package. An entry's position in this block decides only when, during initialization, it
      // is registered. Nothing in this class reads the order.
      DrRequestHandlersRegistry.registerHandler("browseVcenterComputeItem", "", "srm", new BrowseVcenterComputeResourceHandlerFactory());

      // This is the recovery plan counterpart of the protection group folder set above, with the
      // same five operations backed by plan folder factories.
      DrRequestHandlersRegistry.registerHandler("getRecoveryPlanFolders", "", "srm", new GetAllPlanFoldersHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createRecoveryPlanFolder", "", "srm", new CreatePlanFolderHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteRecoveryPlanFolder", "", "srm", new DeletePlanFolderHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("renameRecoveryPlanFolder", "", "srm", new RenamePlanFolderHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("moveRecoveryPlanFolder", "", "srm", new MovePlanFolderHandlerFactory());

      // Pairing changes (create, delete, reconnect) use the empty version argument. The pairing
      // reads getPairings, getPairing and getPairingIssues are registered with "v2" in the first
      // group.
      DrRequestHandlersRegistry.registerHandler("createPairing", "", "srm", new CreatePairingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deletePairing", "", "srm", new DeletePairingHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("reconnectPairing", "", "srm", new ReconnectPairingHandlerFactory());

      // Storage replication adapter reads come before the array manager operations. The
      // connection-params entry has its own factory separate from the single-adapter read.
      DrRequestHandlersRegistry.registerHandler("getStorageAdapter", "", "srm", new GetStorageReplicationAdapterHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getStorageAdapters", "", "srm", new GetAllStorageReplicationAdaptersHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getStorageAdapterConnectionParams", "", "srm", new GetStorageReplicationAdapterConnectionParamsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createArrayManager", "", "srm", new CreateArrayManagerHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getArrayManagers", "", "srm", new GetAllArrayManagersHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getArrayManager", "", "srm", new GetArrayManagerHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteArrayManager", "", "srm", new DeleteArrayManagerHandlerFactory());
      // Unlike their neighbours, these two replicated array pair reads pass "v2", matching the
      // read entries in the first group. Create and delete for array pairs follow with the empty
      // version argument.
      DrRequestHandlersRegistry.registerHandler("getReplicatedArrayPairs", "v2", "srm", new GetAllReplicatedArrayPairsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getReplicatedArrayPair", "v2", "srm", new GetReplicatedArrayPairHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createReplicatedArrayPair", "", "srm", new CreateReplicatedArrayPairHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteReplicatedArrayPair", "", "srm", new DeleteReplicatedArrayPairHandlerFactory());

      // Both "discover" names and "getStorageDevices" have separate factories. Discovering storage
      // devices and reading them are looked up independently, even though both concern the devices
      // of a replicated array pair.
      DrRequestHandlersRegistry.registerHandler("discoverReplicatedArrayPairs", "", "srm", new DiscoverReplicatedArrayPairsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("discoverStorageDevices", "", "srm", new DiscoverReplicatedArrayPairStorageDevicesHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getStorageDevices", "", "srm", new GetReplicatedArrayPairStorageDevicesHandlerFactory());

      // The recovery step entries cover three kinds of items on a plan: steps (list, read one,
      // delete), user prompts (list, read one, dismiss) and callouts (read details, create, edit).
      DrRequestHandlersRegistry.registerHandler("getSteps", "", "srm", new GetAllStepsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getUserPrompts", "", "srm", new GetAllUserPromptsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("dismissPromptRecoveryPlan", "", "srm", new DismissPromptHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getStep", "", "srm", new GetStepDetailsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("deleteStep", "", "srm", new DeleteStepHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("getCalloutDetails", "", "srm", new GetCalloutDetailsHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("createCallout", "", "srm", new CreateCalloutHandlerFactory());
      DrRequestHandlersRegistry.registerHandler("editCallout", "", "srm", new EditCalloutHandlerFactory());
      // "getUserPrompt" and "getUserPrompts" are distinct names paired with different factories,
      // so a one-letter slip at a call site reaches a different handler. This is the last
      // registration, and once it returns the class counts as initialized.
      DrRequestHandlersRegistry.registerHandler("getUserPrompt", "", "srm", new GetUserPromptDetailsHandlerFactory());
   }
}
