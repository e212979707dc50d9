/*
 * Enumerates the replication states published in the API schema. Several constants join a base
 * state with an RPO_VIOLATION suffix as separate values rather than a combined flag.
 */
package com.vmware.dr.restapi.hms.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Current replication state.
 */
@Schema(description = "The status of the replication.")
public enum ReplicationStatus {
   FULL_SYNC,
   SYNC,
   INITIAL_FULL_SYNC,
   PAUSED,
   RPO_VIOLATION,
   MOVING,
   OK,
   ERROR,
   CONFIGURING,
   NOT_ACTIVE,
   UNKNOWN,
   SYNC_RPO_VIOLATION,
   NOT_ACTIVE_RPO_VIOLATION,
   ERROR_RPO_VIOLATION,
   FULL_SYNC_RPO_VIOLATION,
   RECOVERING,
   RECOVERED,
   DISK_RESIZING,
}
