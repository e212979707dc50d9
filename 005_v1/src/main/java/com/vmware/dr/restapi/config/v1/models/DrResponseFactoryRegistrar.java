/*
 * Registers one response factory per model class with DrResponseFactoryRegistry, pairing each
 * model, such as DnsInfo, with its matching factory. All registration happens in a static
 * initializer, so it runs once, the first time the class is initialized in a class loader.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactoryRegistry;

public class DrResponseFactoryRegistrar{
    /**
     * Has no body of its own: calling it forces class initialization, which runs the static block,
     * and later calls do nothing further.
     */
    public static void init(){
    }

    static {
        // A model class whose factory is not listed here gets no entry from this class, so adding
        // a model means adding a line to this block. If a registration throws, initialization of
        // this class fails with ExceptionInInitializerError, and later uses of the class raise
        // NoClassDefFoundError.
        DrResponseFactoryRegistry.registerResponseFactory(ServiceInfo.class, new ServiceInfoDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(ApplianceDisk.class, new ApplianceDiskDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(ReplicationServerSettings.class, new ReplicationServerSettingsDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(ConfigurationInfo.class, new ConfigurationInfoDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(ApplianceX509Certificate.class, new ApplianceX509CertificateDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(CertificateSigningRequestData.class, new CertificateSigningRequestDataDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(ReconfigureRequired.class, new ReconfigureRequiredDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(NetworkInterfaceInfo.class, new NetworkInterfaceInfoDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(TimeSettings.class, new TimeSettingsDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(CaX509Certificate.class, new CaX509CertificateDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(SyslogServerInfo.class, new SyslogServerInfoDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(Task.class, new TaskDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(TimeZone.class, new TimeZoneDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(VcInfo.class, new VcInfoDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(UpdatesRepository.class, new UpdatesRepositoryDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(NetworkInfoData.class, new NetworkInfoDataDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(DnsInfo.class, new DnsInfoDrResponseFactory());
        DrResponseFactoryRegistry.registerResponseFactory(ApplianceInfo.class, new ApplianceInfoDrResponseFactory());
    }
}
