/*
 * Registers response factories for the models of this package with DrResponseFactoryRegistry, all
 * from a static initializer. Registration runs once, when the JVM first initializes the class, and
 * callers reach that point by calling the empty init(). Each entry pairs a model class with a new
 * factory, as DependentVmDrResponseFactory does for DependentVm; the other entries follow the same
 * naming.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactoryRegistry;

/**
 * Has no state; all its work happens during class initialization.
 */
public class DrResponseFactoryRegistrar {
   
   // Empty init() method is used by the code that initializes
   // this class to ensure that static block is executed.
   public static void init() {}

   static {
      // Each call creates one factory instance, and a model type left out of this block gets no
      // factory from this class. If any constructor or registration call here throws, class
      // initialization fails with ExceptionInInitializerError. After that, every later use of the
      // class, including init(), throws NoClassDefFoundError, and the entries after the failing
      // one are never registered.
      DrResponseFactoryRegistry.registerResponseFactory(VmRecoveryIpCustomizationSettings.class, new VmRecoveryIpCustomizationSettingsDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(NetworkMapping.class, new NetworkMappingDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(ReplicatedArrayPair.class, new ReplicatedArrayPairDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(StoragePolicy.class, new StoragePolicyDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(RecoveryPlanVmInfo.class, new RecoveryPlanVmInfoDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(PriorityGroupData.class, new PriorityGroupDataDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(RecoveryPlanInfo.class, new RecoveryPlanInfoDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(RecreateAllPlaceholderVmsResponse.class, new RecreateAllPlaceholderVmsResponseDrResponseFactory());
      // DependentVm is paired with the factory that creates DependentVmDrResponseEntity and
      // DependentVmDrResponseList.
      DrResponseFactoryRegistry.registerResponseFactory(DependentVm.class, new DependentVmDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(StoragePolicyMapping.class, new StoragePolicyMappingDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(VcenterServerInventoryItem.class, new VcenterServerInventoryItemDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(ServerInfo.class, new ServerInfoDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(Pairing.class, new PairingDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(Task.class, new TaskDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(VcenterDatastoreItem.class, new VcenterDatastoreItemDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(VvolReplicationGroupInfo.class, new VvolReplicationGroupInfoDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(VmRecoverySettingsState.class, new VmRecoverySettingsStateDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(SrmInfo.class, new SrmInfoDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(VmReplicationInfo.class, new VmReplicationInfoDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(HistoryReport.class, new HistoryReportDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(VmProtectionSettings.class, new VmProtectionSettingsDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(PlaceholderDatastore.class, new PlaceholderDatastoreDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(ProtectionGroupVmInfo.class, new ProtectionGroupVmInfoDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(VmSummarizedRecoverySettings.class, new VmSummarizedRecoverySettingsDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(ProtectionGroupInfo.class, new ProtectionGroupInfoDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(DatastoreGroupInfo.class, new DatastoreGroupInfoDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(ResourceMapping.class, new ResourceMappingDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(TestNetworkMapping.class, new TestNetworkMappingDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(VvolFaultDomainInfo.class, new VvolFaultDomainInfoDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(IPMapping.class, new IPMappingDrResponseFactory());
      DrResponseFactoryRegistry.registerResponseFactory(IssueInfo.class, new IssueInfoDrResponseFactory());
      // Last entry; a new model needs its own line in this block to get a factory from here.
      DrResponseFactoryRegistry.registerResponseFactory(FolderMapping.class, new FolderMappingDrResponseFactory());
   }
}
