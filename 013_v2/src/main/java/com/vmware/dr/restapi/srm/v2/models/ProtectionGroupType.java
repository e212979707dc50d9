/*
 * Replication kinds a protection group can use. The create spec requires one, and
 * ProtectionGroupInfo reports it. The @Schema text restates each constant, so edits to the
 * constants need matching description changes.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Underlying replication type of the protection group:
 * <ul><li>UNKNOWN - Unknown replication.
 * <li>ABR - Array-based replication.
 * <li>HBR - Host-based replication replication.
 * <li>VVOL - VVOL-based replication.</ul>
 */
@Schema(
   description = "Underlying replication type of the protection group:"
         + "<ul><li>UNKNOWN - Unknown replication."
         + "<li>ABR - Array-based replication.<li>HBR - Host-based replication replication.<li>VVOL"
         + " - VVOL-based replication.</ul>"
)
public enum ProtectionGroupType {
   UNKNOWN, ABR, HBR, VVOL

}
