/*
 * Gives ReplicationInfo its own concrete list response type. The class adds nothing to
 * DrResponseList, and its schema annotation records ReplicationInfo as the entity prototype under
 * the x-dr-entity-prototype extension.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Information about a replication.",
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.ReplicationInfo")
      )
   )
public final class ReplicationInfoDrResponseList extends DrResponseList<ReplicationInfo> {
}
