/*
 * Registers one DrResponseFactory for each model class in DrResponseFactoryRegistry, pairing each
 * model with the factory that builds its response entity and response list. The registrations
 * happen in the static initializer, which the JVM runs once, when the class is first initialized.
 * init has an empty body, but calling it is enough to trigger that initialization. Code that needs
 * the factories in place should therefore call init before looking any of them up.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.hms.v2.models.VrmsInfoDrResponseFactory;
import com.vmware.dr.restapi.hms.v2.models.VrmsInfo;
import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactoryRegistry;

public class DrResponseFactoryRegistrar {

    static {
        // Each call maps a model's Class object to a new factory instance. A model not listed in
        // this block gets no factory from this class.
        DrResponseFactoryRegistry.registerResponseFactory
                (DatastoreBrowserResult.class, new DatastoreBrowserResultDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (Task.class, new TaskDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (VirtualMachine.class, new VirtualMachineDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (ReplicationInfo.class, new ReplicationInfoDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (VmDisk.class, new VmDiskDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (VmDiskSeedInformation.class, new VmDiskSeedInformationDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (CountData.class, new CountDataDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (Datastore.class, new DatastoreDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (StoragePolicy.class, new StoragePolicyDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (VrmsInfo.class, new VrmsInfoDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (StoragePolicyComplianceCheckData.class, new StoragePolicyComplianceCheckDataDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (IssueInfo.class, new IssueInfoDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (Pairing.class, new PairingDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (VmCapabilities.class, new VmCapabilitiesDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (ReplicatedVmDisk.class, new ReplicatedVmDiskDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory
                (ReplicationServerInfo.class, new ReplicationServerInfoDrResponseFactory());
    }

    /**
     * The body is empty: the call's only effect is forcing the static block above to run the first
     * time. Later calls change nothing.
     */
    public static void init() {
    }
}
