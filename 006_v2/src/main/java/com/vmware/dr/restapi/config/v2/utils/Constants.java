/*
 * Holds the string constants this code shares: product and module names, camelCase operation names
 * grouped by area, two task type names and a tar media type. Every member is a public static final
 * String set to a literal, so each is a compile-time constant whose value Java copies into the
 * code that reads it, and a changed value reaches only code rebuilt against it. The class holds no
 * state and no methods.
 */
package com.vmware.dr.restapi.config.v2.utils;

public class Constants {

   /**
    * These two fields hold the same value but stay separate, so changing one leaves the other as
    * it is.
    */
   public static final String PRODUCT_NAME = "configure";
   public static final String MODULE_NAME = "configure";
   /**
    * A value does not always follow its field name: this one holds getAllTasksInfo, with a plural
    * Tasks, so match on the string itself.
    */
   public static final String GET_ALL_TASK_INFO = "getAllTasksInfo";
   public static final String GET_TASK_INFO = "getTaskInfo";
   /**
    * Session names cover create, read and delete.
    */
   public static final String CREATE_SESSION = "createSession";
   public static final String GET_SESSION = "getSession";
   public static final String DELETE_SESSION = "deleteSession";
   /**
    * Service names cover listing, reading and the restart, start and stop actions.
    */
   public static final String GET_ALL_SERVICES = "getAllServices";
   public static final String GET_SERVICE = "getService";
   public static final String RESTART_SERVICE = "restartService";
   public static final String START_SERVICE = "startService";
   public static final String STOP_SERVICE = "stopService";
   public static final String CHECK_EXTENSION_KEY = "checkExtensionKey";
   /**
    * The interface names differ in more than the word All: the single form uses Interface, the
    * listing form Interfaces.
    */
   public static final String GET_ALL_NETWORK_SETTINGS = "getAllNetworkSettings";
   public static final String GET_NETWORK_INTERFACE_SETTINGS = "getNetworkInterfaceSettings";
   public static final String GET_ALL_NETWORK_INTERFACES_SETTINGS = "getAllNetworkInterfacesSettings";
   public static final String GET_NETWORK_DNS_SETTINGS = "getNetworkDnsSettings";
   public static final String UPDATE_NETWORK_DNS_SETTINGS = "updateNetworkDnsSettings";
   public static final String UPDATE_NETWORK_INTERFACE_SETTINGS = "updateNetworkInterfaceSettings";
   /**
    * Certificate names write acronyms in lower camel case, as in generateCsr and probeSsl.
    */
   public static final String ADD_CA_CERTIFICATES = "addCaCertificates";
   public static final String GENERATE_CSR = "generateCsr";
   public static final String DELETE_CA_CERTIFICATES = "deleteCaCertificates";
   public static final String GET_APPLIANCE_CA_CERTIFICATES = "getApplianceCaCertificates";
   public static final String GET_APPLIANCE_CERTIFICATE = "getApplianceCertificate";
   public static final String UPDATE_APPLIANCE_CERTIFICATE = "updateApplianceCertificate";
   public static final String PROBE_SSL = "probeSsl";
   /**
    * Configuration and replication server names.
    */
   public static final String GET_CONFIGURATION = "getConfiguration";
   public static final String GET_REPLICATION_SERVER_SETTINGS = "getReplicationServerSettings";
   public static final String LIST_VC_SERVICES = "listVcServices";
   public static final String DELETE_CONFIGURATION = "deleteConfiguration";
   public static final String UPDATE_CONFIGURATION = "updateConfiguration";
   public static final String UPDATE_REPLICATION_SERVER_SETTINGS = "updateReplicationServerSettings";
   public static final String GET_RECONFIGURE_REQUIRED = "getReconfigureRequired";
   public static final String VALIDATE_CONNECTION = "validateConnection";
   /**
    * Syslog and time names are interleaved here, so read each name rather than relying on
    * grouping.
    */
   public static final String GET_SYSLOG_SERVERS = "getSyslogServers";
   public static final String GET_TIME_SETTINGS = "getTimeSettings";
   public static final String SEND_SYSLOG_TEST_MESSAGE = "sendSyslogTestMessage";
   public static final String GET_TIME_ZONES = "getTimeZones";
   public static final String UPDATE_TIME_SETTINGS = "updateTimeSettings";
   /**
    * Update names cover the repository, listing and installation.
    */
   public static final String CHANGE_UPDATE_REPOSITORY = "changeUpdateRepository";
   public static final String GET_UPDATES = "getUpdates";
   public static final String GET_UPDATES_REPOSITORY = "getUpdatesRepository";
   public static final String INSTALL_UPDATE = "installUpdate";
   public static final String UPDATE_SYSLOG_SERVERS = "updateSyslogServers";
   /**
    * Appliance names include the two password updates.
    */
   public static final String GET_APPLIANCE_DISKS = "getApplianceDisks";
   public static final String GET_APPLIANCE_INFO = "getApplianceInfo";
   public static final String RESTART_APPLIANCE = "restartAppliance";
   public static final String SHUTDOWN_APPLIANCE = "shutdownAppliance";
   public static final String UPDATE_APPLIANCE_PASSWORD = "updateAppliancePassword";
   public static final String UPDATE_DATABASE_PASSWORD = "updateDatabasePassword";
   /**
    * Support bundle names.
    */
   public static final String DELETE_SUPPORT_BUNDLE = "deleteSupportBundle";
   public static final String GENERATE_SUPPORT_BUNDLE = "generateSupportBundle";
   public static final String DOWNLOAD_SUPPORT_BUNDLE_INFO = "downloadSupportBundleInfo";
   public static final String GET_SUPPORT_BUNDLE_INFOS = "getSupportBundleInfos";
   /**
    * SRA names keep SRA in capitals inside the value, as in downloadSRAConfiguration, unlike the
    * Csr and Ssl style above.
    */
   public static final String GET_STORAGE_REPLICATION_ADAPTERS = "getStorageReplicationAdapters";
   public static final String DOWNLOAD_SRA_CONFIGURATION = "downloadSRAConfiguration";
   public static final String UPLOAD_SRA_CONFIGURATION = "uploadSRAConfiguration";
   public static final String COPY_SRA_CONFIGURATION = "copySRAConfiguration";
   public static final String RESET_SRA_CONFIGURATION = "resetSRAConfiguration";
   public static final String RELOAD_SRA = "reloadSRA";
   public static final String CREATE_SRA = "createSRA";
   public static final String DELETE_SRA = "deleteSRA";
   /**
    * The two task type names use different styles: one is camel case, the other capitals joined by
    * hyphens.
    */
   public static final String CONFIGURATION_TASK_TYPE = "DrConfigConfigurationTask";
   public static final String MANAGED_TASK_TYPE = "DR-MANAGED-TASK";
   /**
    * The standard media type for tar archives.
    */
   public static final String APPLICATION_X_TAR_TYPE = "application/x-tar";
}
