/*
 * Holds fixed string names shared by the config API: a product and module name, one camelCase
 * identifier per operation, and two task type labels. Every member is a public static final
 * String, so the values are compile-time constants inlined into callers, and changing one requires
 * recompiling any code that reads it. The class has no state or methods and needs no call order.
 */
package com.vmware.dr.restapi.config.v1.utils;

/*
 * Constants for Replication Config data Model.
 */
public class Constants {

   /**
    * PRODUCT_NAME and MODULE_NAME hold the same value, "configure", so code comparing against
    * either gets the same result.
    */
   public static final String PRODUCT_NAME = "configure";

   public static final String MODULE_NAME = "configure";

   /**
    * Each operation constant's value is usually the lower camelCase form of its own name, but not
    * always: GET_ALL_TASK_INFO becomes getAllTasksInfo, with a plural Tasks that the constant name
    * lacks.
    */
   public final static String GET_ALL_TASK_INFO = "getAllTasksInfo";
   public final static String GET_TASK_INFO = "getTaskInfo";
   public final static String CREATE_SESSION = "createSession";
   public final static String GET_SESSION = "getSession";
   public final static String DELETE_SESSION = "deleteSession";
   public final static String GET_ALL_SERVICES = "getAllServices";
   public final static String GET_SERVICE = "getService";
   public final static String RESTART_SERVICE = "restartService";
   public final static String START_SERVICE = "startService";
   public final static String STOP_SERVICE = "stopService";
   public final static String CHECK_EXTENSION_KEY = "checkExtensionKey";
   /**
    * Some settings names differ only in small words, such as getAllNetworkSettings versus
    * getAllNetworkInterfacesSettings, so referring to the constant is less error-prone than
    * retyping the string.
    */
   public final static String GET_ALL_NETWORK_SETTINGS = "getAllNetworkSettings";
   public final static String GET_NETWORK_INTERFACE_SETTINGS = "getNetworkInterfaceSettings";
   public final static String GET_ALL_NETWORK_INTERFACES_SETTINGS = "getAllNetworkInterfacesSettings";
   public final static String GET_NETWORK_DNS_SETTINGS = "getNetworkDnsSettings";
   public final static String UPDATE_NETWORK_DNS_SETTINGS = "updateNetworkDnsSettings";
   public final static String UPDATE_NETWORK_INTERFACE_SETTINGS = "updateNetworkInterfaceSettings";
   /**
    * Certificate operations pair add and delete for CA certificates, but offer get and update for
    * the appliance certificate itself.
    */
   public final static String ADD_CA_CERTIFICATES = "addCaCertificates";
   public final static String GENERATE_CSR = "generateCsr";
   public final static String DELETE_CA_CERTIFICATES = "deleteCaCertificates";
   public final static String GET_APPLIANCE_CA_CERTIFICATES = "getApplianceCaCertificates";
   public final static String GET_APPLIANCE_CERTIFICATE = "getApplianceCertificate";
   public final static String UPDATE_APPLIANCE_CERTIFICATE = "updateApplianceCertificate";
   public final static String PROBE_SSL = "probeSsl";
   public final static String GET_CONFIGURATION = "getConfiguration";
   public final static String GET_REPLICATION_SERVER_SETTINGS = "getReplicationServerSettings";
   public final static String LIST_VC_SERVICES = "listVcServices";
   public final static String DELETE_CONFIGURATION = "deleteConfiguration";
   public final static String UPDATE_CONFIGURATION = "updateConfiguration";
   public final static String UPDATE_REPLICATION_SERVER_SETTINGS = "updateReplicationServerSettings";
   public final static String GET_RECONFIGURE_REQUIRED = "getReconfigureRequired";
   public final static String VALIDATE_CONNECTION = "validateConnection";
   public final static String GET_SYSLOG_SERVERS = "getSyslogServers";
   public final static String GET_TIME_SETTINGS = "getTimeSettings";
   public final static String SEND_SYSLOG_TEST_MESSAGE = "sendSyslogTestMessage";
   public final static String GET_TIME_ZONES = "getTimeZones";
   public final static String UPDATE_TIME_SETTINGS = "updateTimeSettings";
   public final static String CHANGE_UPDATE_REPOSITORY = "changeUpdateRepository";
   public final static String GET_UPDATES = "getUpdates";
   public final static String GET_UPDATES_REPOSITORY = "getUpdatesRepository";
   public final static String INSTALL_UPDATE = "installUpdate";
   public final static String UPDATE_SYSLOG_SERVERS = "updateSyslogServers";
   public final static String GET_APPLIANCE_DISKS = "getApplianceDisks";
   public final static String GET_APPLIANCE_INFO = "getApplianceInfo";
   public final static String RESTART_APPLIANCE = "restartAppliance";
   public final static String SHUTDOWN_APPLIANCE = "shutdownAppliance";
   public final static String UPDATE_APPLIANCE_PASSWORD = "updateAppliancePassword";
   public final static String UPDATE_DATABASE_PASSWORD = "updateDatabasePassword";
   /**
    * Unlike the camelCase operation names, the two task type values use other casing styles, one
    * CamelCase and one upper case with hyphens, so they are not derived from their constant names.
    */
   public final static String CONFIGURATION_TASK_TYPE = "DrConfigConfigurationTask";
   public final static String MANAGED_TASK_TYPE = "DR-MANAGED-TASK";
}
