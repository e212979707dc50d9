/*
 * Shared names for the versions handler and the supported-versions API.
 */
package com.vmware.dr.restapi.bootloader;

public class Constants {
   public static final String VERSIONS_HANDLER_NAME = "versionsHandler";
   public static final String SUPPORTED_VERSIONS_API_NAME = "supported-versions";
}
