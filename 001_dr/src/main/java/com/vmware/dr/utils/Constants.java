/*
 * Holds the string keys, property paths, endpoint types and version thresholds used across the
 * plugin, all as public static finals with no behaviour. Several values are composed from others
 * when the class initializes, so changing a base key also changes every path built from it.
 */
package com.vmware.dr.utils;

import com.vmware.dr.plugin.utils.Version;

public class Constants {
   /**
    * String literals here are compile-time constants, so other classes inline their values when
    * compiled; changing one means recompiling every class that uses it.
    */
   public static final String DRPLUGIN_REQ_PATH_KEY = "drPluginRequestPath";
   public static final String EXTENSION_KEY = "extensionKey";
   public static final String HMS_BUILD_NUMBER_ATTRIBUTE = "build_number";
   public static final String HMS_HEALTH_TYPE = "com.vmware.hms.health";
   public static final String HMS_EXTENSION_KEY = "com.vmware.vcHms";
   public static final String VC_SDK_TYPE = "com.vmware.vim";
   public static final String HMS_SDK_TYPE = "com.vmware.vim.hms";
   public static final String HEALTH_PATH = "health";
   public static final String VC_INSTANCE_NAME_KEY = "com.vmware.vim.vcenter.instanceName";
   public static final String UI_ENDPOINT_TYPE = "com.vmware.dr.ui";
   public static final String SRM_ENDPOINT_TYPE = "com.vmware.dr.vcDr";
   public static final String SRM_CONFIG_ENDPOINT_TYPE = "com.vmware.dr.vcDr.configure";
   public static final String SRM_CONFIG_UI_KEY = "configUiUrl";
   public static final String DR_SERVER_GUID_ATTRIBUTE = "dr-server-guid";
   public static final String VC_INSTANCE_UUID_ATTRIBUTE = "vcInstanceUuid";
   public static final String SLASH = "/";
   /**
    * Evaluates to "/health".
    */
   public static final String SLASHED_HEALTH_PATH = SLASH + HEALTH_PATH;
   /**
    * A format pattern: String.format with a host name fills the single %s and yields an https URL
    * on port 5480.
    */
   public static final String VR_VAMI_URL = "https://%s:5480";
   public static final String VR_HEALTH_CHECK_SUFFIX = "?ui=1";

   /**
    * Parsed from strings once, when the class loads.
    */
   public static final Version MIN_SUPPORTED_SRM_VERSION = new com.vmware.dr.plugin.utils.Version("8.0");
   public static final Version MIN_SUPPORTED_VR_VERSION = new com.vmware.dr.plugin.utils.Version("8.0");
   /**
    * Boxed Boolean flags; unboxing them in a condition works because neither is null.
    */
   public static final Boolean SUPPORT_DETAILED_VR_STATUS = true;
   public static final Boolean SUPPORT_DETAILED_SRM_STATUS = false;

   public static final String API_SESSION_KEY = "vmware-api-session-id";
   public static final String API_ENDPOINT_KEY = "vmware-api-ui-endpoint-url";

   // vm properties
   public static final String CONFIGURE_REPLICATION_VM_PERMISSION = "VirtualMachine.Hbr.ConfigureReplication";
   public static final String VM_CONFIG_HARDWARE_DEVICE = "config.hardware.device";
   public static final String VM_CONFIG_TEMPLATE = "config.template";
   public static final String CONFIG_FT_INFO = "config.ftInfo";
   public static final String VM_CONFIG_MANAGED_BY = "config.managedBy";
   public static final String VM_ENCRYPTED_CONFIG_KEY  = "hbr_filter.netEncryption";
   public static final String EAM_OVF_PACKAGE_URL_KEY  = "eam.agent.ovfPackageUrl";
   public static final String EAM_AGENCY_MO_ID_KEY = "eam.agent.agencyMoId";
   public static final String EAM_AGENT_MO_ID_KEY  = "eam.agent.agentMoId";
   public static final String VM_CONFIG_EXTRA_CONFIG = "config.extraConfig";
   /**
    * Concatenation yields config.extraConfig["hbr_filter.netEncryption"], a property path with the
    * key quoted inside brackets; the three EAM paths below follow the same pattern with their own
    * keys.
    */
   public static final String VM_ENCRYPTED_CONFIG_KEY_PATH  =  VM_CONFIG_EXTRA_CONFIG +
         "[\"" + VM_ENCRYPTED_CONFIG_KEY + "\"]";
   public static final String VM_EAM_OVF_PACKAGE_URL_PATH = VM_CONFIG_EXTRA_CONFIG +
         "[\"" + EAM_OVF_PACKAGE_URL_KEY + "\"]";;
   public static final String VM_EAM_AGENCY_MO_ID_PATH    = VM_CONFIG_EXTRA_CONFIG +
         "[\"" + EAM_AGENCY_MO_ID_KEY + "\"]";;
   public static final String VM_EAM_AGENT_MO_ID_PATH     = VM_CONFIG_EXTRA_CONFIG +
         "[\"" + EAM_AGENT_MO_ID_KEY + "\"]";;

   // SRM VM info
   public static final String SRM_EXT_KEY = "com.vmware.vcDr";
   public static final String SRM_PLACEHOLDER_VM_TYPE = "placeholderVm";

   // EAM info
   public static final String EAM_EXT_KEY = "com.vmware.vim.eam";
   public static final String EAM_HOST_TYPE =  "agent";
   public static final String EAM_CLUSTER_TYPE = "cluster-agent";

   // PropertyCollector info
   public static final String MANAGED_ENTITY_NAME = "name";
   public static final String VIRTUAL_MACHINE_TYPE = "VirtualMachine";
}
