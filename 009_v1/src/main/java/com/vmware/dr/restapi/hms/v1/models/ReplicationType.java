/*
 * Two replication kinds; UNKNOWN is declared first, so its ordinal is 0.
 */
package com.vmware.dr.restapi.hms.v1.models;

/**
 * Gets or Sets ReplicationType
 */
public enum ReplicationType {
  UNKNOWN,
  VC_TO_VC;
}
