/*
 * Registers every request handler factory of the configure API, version 1, with
 * DrRequestHandlersRegistry under the handler's name, the default (empty) version and the module
 * "configure", the keys the Api implementations look the handlers up by. The version 2 API looks
 * up the operations it has no handler of its own for under the same keys. All registration happens
 * in the static initializer, which Java runs once, the first time the class is initialized; the
 * empty init method lets callers force that at a chosen point in startup.
 */
package com.vmware.dr.restapi.config.v1.handlers;

import com.vmware.dr.restapi.config.v1.handlers.appliance.GetAllTimeZonesHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.GetApplianceDisksInfoHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.GetApplianceInfoHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.GetHBRSettingsHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.GetSyslogServersInfoHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.GetTimeSettingsHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.GetVcServicesHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.ModifyHBRSettingsHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.RestartApplianceHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.SendSyslogTestMessageHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.StopApplianceHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.UpdateSyslogServersInfoHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.UpdateTimeSettingsHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.configuration.CheckExtensionKeyRegistrationHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.configuration.GetCurrentConfigurationHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.configuration.GetReconfigureRequiredHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.configuration.RemoveConfigurationHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.configuration.UpdateConfigurationHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.configuration.ValidateConnectionHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.settings.ChangeSRMAppliancePasswordHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.settings.ChangeSRMEmbeddedDatabasePasswordHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.settings.GetAllNetworkInterfaceSettingsHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.settings.GetAllNetworkSettingsHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.settings.GetNetworkDnsSettingsHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.settings.GetNetworkInterfaceSettingsHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.settings.UpdateNetworkDnsSettingsHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.appliance.settings.UpdateNetworkInterfaceSettingsHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.authentication.AuthenticateHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.authentication.DeleteSessionHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.authentication.GetSessionHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.certificates.AddCaCertificatesHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.certificates.DeleteCaCertificatesHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.certificates.GenerateCsrHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.certificates.GetApplianceCertificateHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.certificates.GetCaCertificatesHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.certificates.ProbeSslHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.certificates.UpdateApplianceCertificateHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.services.GetAllServicesHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.services.GetServiceDetailsHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.services.RestartServiceHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.services.StartServiceHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.services.StopServiceHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.tasks.GetAllTasksHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.tasks.GetTaskInfoHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.update.ChangeUpdateRepositoryHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.update.GetUpdateRepositoryHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.update.GetUpdatesHandlerFactory;
import com.vmware.dr.restapi.config.v1.handlers.update.InstallUpdateHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;

/**
 * This is a helper class which registers all request handlers in a static block.
 */
public class DrRequestHandlerRegistrar {
   static {
      // Each call keys one factory by operation name, an empty version and the module "configure".
      // The factory object is built here once, when the class initializes, not once per request.
      // If any constructor or registerHandler call in this block throws, Java fails class
      // initialization with ExceptionInInitializerError. The calls above it have already run by
      // then, and every later use of the class, init included, throws NoClassDefFoundError.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getTimeZones",
                  "",
                  "configure",
                  new GetAllTimeZonesHandlerFactory());
      // The first argument is the key, and it need not match the factory's class name:
      // "getApplianceDisks" is served by GetApplianceDisksInfoHandlerFactory. Renaming a factory
      // class only touches this file and its import. Changing the string changes the name every
      // caller has to use, the version 2 lookups included.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getApplianceDisks",
                  "",
                  "configure",
                  new GetApplianceDisksInfoHandlerFactory());
      // Every entry passes "" as the version, so two entries for the same operation can differ
      // only by name. Registering a second version of an operation would need a version string
      // other than the empty one used throughout this block.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getApplianceInfo",
                  "",
                  "configure",
                  new GetApplianceInfoHandlerFactory());
      // The key "getReplicationServerSettings" is served by GetHBRSettingsHandlerFactory, and
      // "updateReplicationServerSettings" further down by ModifyHBRSettingsHandlerFactory. To
      // trace an operation to its handler, search for the key string, not for a class name built
      // from it.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getReplicationServerSettings",
                  "",
                  "configure",
                  new GetHBRSettingsHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getSyslogServers",
                  "",
                  "configure",
                  new GetSyslogServersInfoHandlerFactory());
      // Reading and writing time settings are two separate keys, "getTimeSettings" here and
      // "updateTimeSettings" below, each with its own factory. The same get and update split
      // applies to syslog servers, configuration, DNS and interface settings.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getTimeSettings",
                  "",
                  "configure",
                  new GetTimeSettingsHandlerFactory());
      // The verb in the key and the verb in the class name differ here: the operation
      // "listVcServices" is served by GetVcServicesHandlerFactory.
      DrRequestHandlersRegistry
            .registerHandler(
                  "listVcServices",
                  "",
                  "configure",
                  new GetVcServicesHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "updateReplicationServerSettings",
                  "",
                  "configure",
                  new ModifyHBRSettingsHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "restartAppliance",
                  "",
                  "configure",
                  new RestartApplianceHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "sendSyslogTestMessage",
                  "",
                  "configure",
                  new SendSyslogTestMessageHandlerFactory());
      // The operation is named "shutdownAppliance" but uses StopApplianceHandlerFactory. No entry
      // in this block is registered under "stopAppliance", so that name must not be used in place
      // of this key.
      DrRequestHandlersRegistry
            .registerHandler(
                  "shutdownAppliance",
                  "",
                  "configure",
                  new StopApplianceHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "updateSyslogServers",
                  "",
                  "configure",
                  new UpdateSyslogServersInfoHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "updateTimeSettings",
                  "",
                  "configure",
                  new UpdateTimeSettingsHandlerFactory());
      // The configuration group starts here, in the same order as its imports. All 48 factory
      // imports at the top are each used by exactly one registration, so keeping this block
      // grouped by package makes it quick to check that nothing imported is left unregistered.
      DrRequestHandlersRegistry
            .registerHandler(
                  "checkExtensionKey",
                  "",
                  "configure",
                  new CheckExtensionKeyRegistrationHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getConfiguration",
                  "",
                  "configure",
                  new GetCurrentConfigurationHandlerFactory());
      // Registered with the same empty version and "configure" module as the rest. This key shares
      // its name with the ReconfigureRequired model.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getReconfigureRequired",
                  "",
                  "configure",
                  new GetReconfigureRequiredHandlerFactory());
      // The key says delete while the factory says remove: "deleteConfiguration" is served by
      // RemoveConfigurationHandlerFactory.
      DrRequestHandlersRegistry
            .registerHandler(
                  "deleteConfiguration",
                  "",
                  "configure",
                  new RemoveConfigurationHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "updateConfiguration",
                  "",
                  "configure",
                  new UpdateConfigurationHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "validateConnection",
                  "",
                  "configure",
                  new ValidateConnectionHandlerFactory());
      // The two password keys, "updateAppliancePassword" and "updateDatabasePassword", use the
      // update verb, while both of their factories carry a Change prefix instead.
      DrRequestHandlersRegistry
            .registerHandler(
                  "updateAppliancePassword",
                  "",
                  "configure",
                  new ChangeSRMAppliancePasswordHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "updateDatabasePassword",
                  "",
                  "configure",
                  new ChangeSRMEmbeddedDatabasePasswordHandlerFactory());
      // This key has the plural "Interfaces", while the factory name and the single-interface key
      // "getNetworkInterfaceSettings" below use the singular. No entry here is registered under
      // "getAllNetworkInterfaceSettings".
      DrRequestHandlersRegistry
            .registerHandler(
                  "getAllNetworkInterfacesSettings",
                  "",
                  "configure",
                  new GetAllNetworkInterfaceSettingsHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getAllNetworkSettings",
                  "",
                  "configure",
                  new GetAllNetworkSettingsHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getNetworkDnsSettings",
                  "",
                  "configure",
                  new GetNetworkDnsSettingsHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getNetworkInterfaceSettings",
                  "",
                  "configure",
                  new GetNetworkInterfaceSettingsHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "updateNetworkDnsSettings",
                  "",
                  "configure",
                  new UpdateNetworkDnsSettingsHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "updateNetworkInterfaceSettings",
                  "",
                  "configure",
                  new UpdateNetworkInterfaceSettingsHandlerFactory());
      // The authentication group starts here. "createSession" is served by
      // AuthenticateHandlerFactory, and "deleteSession" and "getSession" follow with factories
      // named after their keys.
      DrRequestHandlersRegistry
            .registerHandler(
                  "createSession",
                  "",
                  "configure",
                  new AuthenticateHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "deleteSession",
                  "",
                  "configure",
                  new DeleteSessionHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getSession",
                  "",
                  "configure",
                  new GetSessionHandlerFactory());
      // The certificates group starts here. Adding and deleting CA certificates are separate keys
      // with separate factories, not one operation that takes a mode.
      DrRequestHandlersRegistry
            .registerHandler(
                  "addCaCertificates",
                  "",
                  "configure",
                  new AddCaCertificatesHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "deleteCaCertificates",
                  "",
                  "configure",
                  new DeleteCaCertificatesHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "generateCsr",
                  "",
                  "configure",
                  new GenerateCsrHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getApplianceCertificate",
                  "",
                  "configure",
                  new GetApplianceCertificateHandlerFactory());
      // The key includes "Appliance" but the factory does not: "getApplianceCaCertificates" is
      // served by GetCaCertificatesHandlerFactory.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getApplianceCaCertificates",
                  "",
                  "configure",
                  new GetCaCertificatesHandlerFactory());
      // "probeSsl" sits in the certificates group with the appliance-certificate operations around
      // it, but it is keyed on its own like every other entry.
      DrRequestHandlersRegistry
            .registerHandler(
                  "probeSsl",
                  "",
                  "configure",
                  new ProbeSslHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "updateApplianceCertificate",
                  "",
                  "configure",
                  new UpdateApplianceCertificateHandlerFactory());
      // The services group starts here. "getService" is served by GetServiceDetailsHandlerFactory,
      // while start, stop and restart each have their own key and factory.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getAllServices",
                  "",
                  "configure",
                  new GetAllServicesHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getService",
                  "",
                  "configure",
                  new GetServiceDetailsHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "restartService",
                  "",
                  "configure",
                  new RestartServiceHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "startService",
                  "",
                  "configure",
                  new StartServiceHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "stopService",
                  "",
                  "configure",
                  new StopServiceHandlerFactory());
      // In the tasks group the key adds "Info" where the class name does not: "getAllTasksInfo" is
      // served by GetAllTasksHandlerFactory.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getAllTasksInfo",
                  "",
                  "configure",
                  new GetAllTasksHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getTaskInfo",
                  "",
                  "configure",
                  new GetTaskInfoHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "changeUpdateRepository",
                  "",
                  "configure",
                  new ChangeUpdateRepositoryHandlerFactory());
      // This key has the plural "Updates", while "changeUpdateRepository" above and the factory
      // name both use the singular. The exact spelling of each key has to be used by anything that
      // looks it up.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getUpdatesRepository",
                  "",
                  "configure",
                  new GetUpdateRepositoryHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getUpdates",
                  "",
                  "configure",
                  new GetUpdatesHandlerFactory());
      // This is the last registration. All 48 keys in this block are distinct, so a new operation
      // should take a key not used above. It belongs inside this static block, where it runs once
      // at class initialization along with the others.
      DrRequestHandlersRegistry
            .registerHandler(
                  "installUpdate",
                  "",
                  "configure",
                  new InstallUpdateHandlerFactory());
   }

   /**
    * Has no body on purpose: calling any static method of the class triggers class initialization,
    * which runs the static block above exactly once, however many times init is called.
    */
   public static void init() {
   }
}
