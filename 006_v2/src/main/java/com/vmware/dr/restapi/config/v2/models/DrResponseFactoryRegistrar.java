/*
 * Maps each entity model class to its response factory in DrResponseFactoryRegistry. The mappings
 * are made in a static initializer, which the JVM runs once when the class is first initialized.
 * init has an empty body and serves only to trigger that initialization, so it must be called
 * before the registry is asked for any of these factories. Later calls to init register nothing
 * further.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactoryRegistry;

/**
 * Registers all the DrResponseFactory for all entity models.
 */
public class DrResponseFactoryRegistrar {
  static {
    // One line per model class; a model not listed here gets no factory from this class, so each
    // new entity model needs its own line alongside these.
    DrResponseFactoryRegistry.registerResponseFactory(SupportBundleInfo.class, new SupportBundleInfoDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(DnsInfo.class, new DnsInfoDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(SyslogServerInfo.class, new SyslogServerInfoDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(NetworkInterfaceInfo.class, new NetworkInterfaceInfoDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(ConfigurationInfo.class, new ConfigurationInfoDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(ApplianceInfo.class, new ApplianceInfoDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(ReconfigureRequired.class, new ReconfigureRequiredDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(NetworkInfoData.class, new NetworkInfoDataDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(UpdatesRepository.class, new UpdatesRepositoryDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(Task.class, new TaskDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(TimeSettings.class, new TimeSettingsDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(ServiceInfo.class, new ServiceInfoDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(VcInfo.class, new VcInfoDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(TimeZone.class, new TimeZoneDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(CertificateSigningRequestData.class, new CertificateSigningRequestDataDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(ApplianceDisk.class, new ApplianceDiskDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(ApplianceX509Certificate.class, new ApplianceX509CertificateDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(CaX509Certificate.class, new CaX509CertificateDrResponseFactory());
    DrResponseFactoryRegistry.registerResponseFactory(ReplicationServerSettings.class, new ReplicationServerSettingsDrResponseFactory());
  }

  /**
   * Calling this static method forces class initialization, which runs the registrations above
   * exactly once per class loader.
   */
  public static void init() {
  }
}
