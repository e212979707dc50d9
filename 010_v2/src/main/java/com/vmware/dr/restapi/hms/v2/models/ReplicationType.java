/*
 * Enumerates the two replication types, UNKNOWN and VC_TO_VC, with no other members.
 */
package com.vmware.dr.restapi.hms.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The type of the replication.
 */
@Schema(description = "The type of the replication.")
public enum ReplicationType {
   
   UNKNOWN,
   VC_TO_VC,
}
