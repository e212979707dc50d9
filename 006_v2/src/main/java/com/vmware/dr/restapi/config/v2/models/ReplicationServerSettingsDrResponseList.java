package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Data type presenting list of vSphere Replication Server network settings.
 *
 */
@Schema(description = "List of entities about: This data object type describes the vSphere " +
                      "Replication Server filter and management traffic.",
      extensions =
      @Extension(
            name = "x-dr-entity-prototype",
            properties =
            @ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.config.v2.models.ReplicationServerSettings")))

public final class ReplicationServerSettingsDrResponseList
      extends DrResponseList<ReplicationServerSettings> {
}
