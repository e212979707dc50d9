/*
 * Concrete list response for ReplicationServerInfo with an empty body, so all behaviour comes from
 * DrResponseList. The schema extension names ReplicationServerInfo as the prototype, matching the
 * entity class and the factory that creates this list.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Information about the vSphere Replication server.",
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.ReplicationServerInfo")
      )
   )
public final class ReplicationServerInfoDrResponseList extends DrResponseList<ReplicationServerInfo> {

}
