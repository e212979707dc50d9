/*
 * Names the replication technology behind a protection group. Create specs must supply one, and
 * UNKNOWN is a value distinct from a missing null.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Underlying replication type of the protection group. &lt;ul&gt; &lt;li&gt;UNKNOWN - Unknown replication * "
      + "&lt;li&gt;ABR - Array-based replication &lt;li&gt;HBR - Host-based replication &lt;li&gt;VVOL - vVols-based * replication &lt;/ul&gt;")
public enum ProtectionGroupType {
   UNKNOWN,
   ABR,
   HBR,
   VVOL
}
