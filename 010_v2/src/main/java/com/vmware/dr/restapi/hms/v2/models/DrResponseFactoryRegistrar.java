/*
 * Maps each model class in this package to the factory that builds its response entity and
 * response list, using DrResponseFactoryRegistry. All registrations run once, in a static
 * initializer, when the JVM first initializes this class.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactoryRegistry;

public class DrResponseFactoryRegistrar {
  static {
    DrResponseFactoryRegistry.registerResponseFactory(VmCapabilities.class, new VmCapabilitiesDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(Pairing.class, new PairingDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(StoragePolicy.class, new StoragePolicyDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(CountData.class, new CountDataDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(Task.class, new TaskDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(ReplicatedVmDisk.class, new ReplicatedVmDiskDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(VirtualMachine.class, new VirtualMachineDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(ReplicationInfo.class, new ReplicationInfoDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(ReplicationServerInfo.class, new ReplicationServerInfoDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(VrmsInfo.class, new VrmsInfoDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(VmDisk.class, new VmDiskDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(IssueInfo.class, new IssueInfoDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(VmDiskSeedInformation.class, new VmDiskSeedInformationDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(StoragePolicyComplianceCheckData.class, new StoragePolicyComplianceCheckDataDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(DatastoreBrowserResult.class, new DatastoreBrowserResultDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(Datastore.class, new DatastoreDrResponseFactory());
  }
  
  /**
   * Has no body; calling it forces class initialization, which runs the static block above if it
   * has not run yet.
   */
  public static void init() {
  }
  
}
