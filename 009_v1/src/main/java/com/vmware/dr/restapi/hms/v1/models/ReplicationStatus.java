/*
 * Fixed set of replication states. Ordinals follow declaration order, so inserting a constant
 * shifts the ordinals of all later ones.
 */
package com.vmware.dr.restapi.hms.v1.models;

/**
 * Gets or Sets ReplicationStatus
 */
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
  DISK_RESIZING;
}
