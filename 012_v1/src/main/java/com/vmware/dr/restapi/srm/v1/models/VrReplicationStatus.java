/*
 * Enumerates replication states, including combined values that pair a state with an RPO
 * violation.
 */
package com.vmware.dr.restapi.srm.v1.models;

public enum VrReplicationStatus {
   FULL_SYNC,
   SYNC,
   INITIAL_FULL_SYNC,
   PAUSED,
   RPO_VIOLATION,
   MOVING,
   OK,
   ERROR_OCCURRED,
   CONFIGURING,
   NOT_ACTIVE,
   UNKNOWN,
   SYNC_RPO_VIOLATION,
   NOT_ACTIVE_RPO_VIOLATION,
   ERROR_RPO_VIOLATION,
   RECOVERED,
   RECOVERING,
   FULL_SYNC_RPO_VIOLATION;
}
