/*
 * Registers every request handler factory of this REST configuration API with
 * DrRequestHandlersRegistry, keyed by handler name, version and module, so the registry can later
 * produce handlers by those keys. All registration happens in the static initializer, which Java
 * runs once, the first time the class is initialized. The empty init method exists so callers can
 * force that initialization at a chosen point in startup. Registration order is only the order of
 * the statements; nothing here depends on one registration preceding another.
 */
package com.vmware.dr.restapi.config.v2.handlers;

import com.vmware.dr.restapi.config.v2.handlers.appliance.GetApplianceDisksInfoHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.appliance.GetTimeSettingsHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.appliance.configuration.GetCurrentConfigurationHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.appliance.configuration.RemoveConfigurationHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.appliance.configuration.UpdateConfigurationHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.certificates.GetApplianceCertificateHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.certificates.GetCaCertificatesHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.certificates.ProbeSslHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters.CopySRAConfigurationHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters.CreateSRAHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters.DeleteSRAHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters.DownloadSRAConfigurationHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters.GetAllStorageReplicationAdaptersFactory;
import com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters.ReloadSRAHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters.ResetSRAConfigurationHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters.UploadSRAConfigurationHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.support_bundles.DeleteSupportBundleInfoHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.support_bundles.DownloadSupportBundleInfoHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.support_bundles.GenerateSupportBundleHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.support_bundles.GetSupportBundleInfosHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.tasks.GetAllTasksHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.tasks.GetTaskInfoHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.update.GetUpdatesHandlerFactory;
import com.vmware.dr.restapi.config.v2.handlers.update.InstallUpdateHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;

/**
 * This is a helper class which registers all request handlers in a static block.
 */
public class DrRequestHandlerRegistrar {
   static {
      // Each call passes a handler name, a version string, the module "configure" and a new
      // factory instance; the name must match the one the factory returns from getName and the one
      // in the handler's endpoint annotation, as the shown appliance factories do.
      DrRequestHandlersRegistry
            .registerHandler(
                  "resetSRAConfiguration",
                  "",
                  "configure",
                  new ResetSRAConfigurationHandlerFactory());
      // Certificate, appliance, configuration, task and update handlers are registered with
      // version "v2", while the storage replication adapter and support bundle handlers pass an
      // empty version string.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getApplianceCertificate",
                  "v2",
                  "configure",
                  new GetApplianceCertificateHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "reloadSRA",
                  "",
                  "configure",
                  new ReloadSRAHandlerFactory());
      // The key "getStorageReplicationAdapters" differs from the factory's class name; lookups
      // must use this string, not the class name.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getStorageReplicationAdapters",
                  "",
                  "configure",
                  new GetAllStorageReplicationAdaptersFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "generateSupportBundle",
                  "",
                  "configure",
                  new GenerateSupportBundleHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "downloadSRAConfiguration",
                  "",
                  "configure",
                  new DownloadSRAConfigurationHandlerFactory());
      // The registered name is "deleteConfiguration" although the factory class is
      // RemoveConfigurationHandlerFactory, so clients reach it under the delete name.
      DrRequestHandlersRegistry
            .registerHandler(
                  "deleteConfiguration",
                  "v2",
                  "configure",
                  new RemoveConfigurationHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getUpdates",
                  "v2",
                  "configure",
                  new GetUpdatesHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "updateConfiguration",
                  "v2",
                  "configure",
                  new UpdateConfigurationHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getSupportBundleInfos",
                  "",
                  "configure",
                  new GetSupportBundleInfosHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "uploadSRAConfiguration",
                  "",
                  "configure",
                  new UploadSRAConfigurationHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getTaskInfo",
                  "v2",
                  "configure",
                  new GetTaskInfoHandlerFactory());
      // Registered as "getConfiguration" for GetCurrentConfigurationHandlerFactory; the string,
      // not the class name, is the lookup key.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getConfiguration",
                  "v2",
                  "configure",
                  new GetCurrentConfigurationHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "createSRA",
                  "",
                  "configure",
                  new CreateSRAHandlerFactory());
      // Must agree with GetApplianceDisksInfoHandlerFactory.getName and the handler's annotation,
      // which both use "getApplianceDisks" with version V2.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getApplianceDisks",
                  "v2",
                  "configure",
                  new GetApplianceDisksInfoHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "deleteSRA",
                  "",
                  "configure",
                  new DeleteSRAHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "downloadSupportBundleInfo",
                  "",
                  "configure",
                  new DownloadSupportBundleInfoHandlerFactory());
      // The key here is "getAllTasksInfo", unlike the factory class name
      // GetAllTasksHandlerFactory.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getAllTasksInfo",
                  "v2",
                  "configure",
                  new GetAllTasksHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "installUpdate",
                  "v2",
                  "configure",
                  new InstallUpdateHandlerFactory());
      // Matches the "getTimeSettings" name used by GetTimeSettingsHandlerFactory and by the V2
      // endpoint annotation on GetTimeSettingsHandler.
      DrRequestHandlersRegistry
            .registerHandler(
                  "getTimeSettings",
                  "v2",
                  "configure",
                  new GetTimeSettingsHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "copySRAConfiguration",
                  "",
                  "configure",
                  new CopySRAConfigurationHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "getApplianceCaCertificates",
                  "v2",
                  "configure",
                  new GetCaCertificatesHandlerFactory());
      DrRequestHandlersRegistry
            .registerHandler(
                  "probeSsl",
                  "v2",
                  "configure",
                  new ProbeSslHandlerFactory());
      // Registered as "deleteSupportBundle" while the factory class is
      // DeleteSupportBundleInfoHandlerFactory.
      DrRequestHandlersRegistry
            .registerHandler(
                  "deleteSupportBundle",
                  "",
                  "configure",
                  new DeleteSupportBundleInfoHandlerFactory());
   }

   /**
    * Has no body on purpose: calling any static method of the class triggers class initialization,
    * which runs the static block above exactly once, however many times init is called.
    */
   public static void init() {
   }
}
