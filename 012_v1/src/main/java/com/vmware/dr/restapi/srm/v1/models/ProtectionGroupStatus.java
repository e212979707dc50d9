/*
 * Lists the overall states held in ProtectionGroupInfo.status. Unlike the other enums here, it
 * carries no schema description.
 */
package com.vmware.dr.restapi.srm.v1.models;

public enum ProtectionGroupStatus {
    UNKNOWN,
    OK,
    NOT_CONFIGURED,
    CONFIGURING_PROTECTION,
    REMOVING_PROTECTION,
    RESTORING_PLACEHOLDERS,
    OPERATIONS_IN_PROGRESS,
    TESTING,
    TEST_COMPLETE,
    CLEANING_UP,
    RECOVERING,
    PARTIALLY_RECOVERED,
    RECOVERED,
    REPROTECTING,
    PARTIALLY_REPROTECTED,
    READY,
    LOADING
}
