package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/** Response list for the {@link ConfigurationInfo}. */
@Schema(
      description = "List of entities about: Information about the current appliance configuration.",
      extensions = @Extension(name = "x-dr-entity-prototype",
            properties = @ExtensionProperty(name = "prototype",
            value = "com.vmware.dr.restapi.config.v2.models.ConfigurationInfo"))
)
public final class ConfigurationInfoDrResponseList extends DrResponseList<ConfigurationInfo>
{
}
