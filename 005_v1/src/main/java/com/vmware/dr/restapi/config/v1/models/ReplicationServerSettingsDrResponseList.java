/*
 * Typed list container for replication server settings responses. It declares no members of its
 * own. Its only content is the schema annotation, which gives the list its own description and a
 * prototype extension naming the element model class.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "List of entities about: This data object type describes the vSphere Replication Server filter and management traffic",
   extensions = {
      @Extension(
         name = "x-dr-entity-prototype",
         properties = {
            @ExtensionProperty(
               name = "prototype",
               value = "com.vmware.dr.restapi.config.v1.models.ReplicationServerSettings")
         })
   })
public final class ReplicationServerSettingsDrResponseList
    extends DrResponseList<ReplicationServerSettings> {
}
