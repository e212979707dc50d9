/*
 * Fills DrResponseFactoryRegistry with one factory per v2 model type, so that a response of that
 * model can later be wrapped in its entity or list class. All registration sits in a static
 * initializer, which the JVM runs once, the first time the class is initialized. The empty init()
 * gives callers something to invoke: calling a static method forces that initialization, while
 * merely naming the class or its .class literal does not. Callers must invoke init() before any
 * lookup that depends on these entries. Each factory is built once here and then serves every
 * later request for its model.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactoryRegistry;

/**
 * Registers all {@link DrResponseFactory}s
 * in the invocation of {@link #init()}.
 */
public class DrResponseFactoryRegistrar {
   static {
     // Each call pairs a model class with a newly built factory for that same model. Each model
     // class appears only once in this block, and the calls do not read one another's results. A
     // model added to the package gets no entry until a line is added here.
     DrResponseFactoryRegistry.registerResponseFactory(ResourceMapping.class, new ResourceMappingDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(VmSummarizedRecoverySettings.class, new VmSummarizedRecoverySettingsDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(IPMapping.class, new IPMappingDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(ArrayManager.class, new ArrayManagerDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(DatastoreGroupInfo.class, new DatastoreGroupInfoDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(VcenterServerInventoryItem.class, new VcenterServerInventoryItemDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(StoragePolicy.class, new StoragePolicyDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(RecoveryPlanVmInfo.class, new RecoveryPlanVmInfoDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(Callout.class, new CalloutDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(ReplicatedArrayPair.class, new ReplicatedArrayPairDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(StoragePolicyMapping.class, new StoragePolicyMappingDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(ProtectionInventoryItem.class, new ProtectionInventoryItemDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(RecoveryPlanInfo.class, new RecoveryPlanInfoDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(StorageDevicesResponseData.class, new StorageDevicesResponseDataDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(HistoryReport.class, new HistoryReportDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(VvolReplicationGroupInfo.class, new VvolReplicationGroupInfoDrResponseFactory());
     // FolderMappingDrResponseFactory returns a fresh FolderMappingDrResponseEntity or
     // FolderMappingDrResponseList on every call, so the single instance registered here holds no
     // per-response state.
     DrResponseFactoryRegistry.registerResponseFactory(FolderMapping.class, new FolderMappingDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(ConnectionParamGroup.class, new ConnectionParamGroupDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(RecreateAllPlaceholderVmsResponse.class, new RecreateAllPlaceholderVmsResponseDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(PriorityGroupData.class, new PriorityGroupDataDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(SrmAdvancedSetting.class, new SrmAdvancedSettingDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(RecoveryStep.class, new RecoveryStepDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(VmRecoverySettingsState.class, new VmRecoverySettingsStateDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(NetworkMapping.class, new NetworkMappingDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(DependentVm.class, new DependentVmDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(UserPrompt.class, new UserPromptDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(VcenterDatastoreItem.class, new VcenterDatastoreItemDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(VmRecoveryIpCustomizationSettings.class, new VmRecoveryIpCustomizationSettingsDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(VvolFaultDomainInfo.class, new VvolFaultDomainInfoDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(SrmInfo.class, new SrmInfoDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(ServerInfo.class, new ServerInfoDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(StorageAdapterDetails.class, new StorageAdapterDetailsDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(Task.class, new TaskDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(IssueInfo.class, new IssueInfoDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(ProtectionGroupInfo.class, new ProtectionGroupInfoDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(PlaceholderDatastore.class, new PlaceholderDatastoreDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(RecoveryInventoryItem.class, new RecoveryInventoryItemDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(ProtectionGroupVmInfo.class, new ProtectionGroupVmInfoDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(TestNetworkMapping.class, new TestNetworkMappingDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(VmProtectionSettings.class, new VmProtectionSettingsDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(Pairing.class, new PairingDrResponseFactory());
     // Same arrangement for browse results: the factory builds
     // EnvironmentBrowserDataDrResponseEntity, which adds the _meta property, or
     // EnvironmentBrowserDataDrResponseList for a collection of entries.
     DrResponseFactoryRegistry.registerResponseFactory(EnvironmentBrowserData.class, new EnvironmentBrowserDataDrResponseFactory());
     DrResponseFactoryRegistry.registerResponseFactory(VmReplicationInfo.class, new VmReplicationInfoDrResponseFactory());
   }
 
   /**
    * <font color="red"><b>DO NOT REMOVE THIS METHOD!</b></font><br>
    * <b>IT TRIGGERS THE STATIC BLOCK EXECUTION</b>
    */
   public static void init() {}
 }
