/*
 * Shared string constants: reserved managed object ids for replication and recovery root folders
 * and a service instance, plus a capability key.
 */
package com.vmware.dr.client.shared.utils;

/**
 *
 * Class containing the constants used in the application
 */
public class Constants {

   // Special moids for folder representations
   public static final String REPLICATION_ROOT_FOLDER_MOID = "DrReplicationRootFolder";
   public static final String RECOVERY_ROOT_FOLDER_MOID = "DrRecoveryRootFolder";
   public static final String HMS_SERVICE_INSTANCE = "HmsServiceInstance";
   public static final String HMS_SERVICE_INSTANCE_VAL = "service-instance";

   public static final String ABR_VMOTION_CAPABILITY_KEY = "abrMigrationSupport";
}
