/*
 * Overall state values reported in ProtectionGroupInfo.status. Names shared with
 * ProtectionGroupRecoveryStatus are separate constants of a different type.
 */
package com.vmware.dr.restapi.srm.v2.models;

public enum ProtectionGroupStatus {
   UNKNOWN, OK, NOT_CONFIGURED, CONFIGURING_PROTECTION, REMOVING_PROTECTION, RESTORING_PLACEHOLDERS,
   OPERATIONS_IN_PROGRESS, TESTING, TEST_COMPLETE, CLEANING_UP, RECOVERING, PARTIALLY_RECOVERED,
   RECOVERED, REPROTECTING, PARTIALLY_REPROTECTED, READY, LOADING

}
