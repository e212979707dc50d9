package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List of entities about: Information about the current appliance configuration.
 */
@Schema(
        description = "List of entities about: Information about the current appliance configuration."
        , extensions = {
        @Extension(properties = {
                @ExtensionProperty(name="prototype", value="com.vmware.dr.restapi.config.v1.models.ConfigurationInfo")
        }, name = "x-dr-entity-prototype")
}
)
public final class ConfigurationInfoDrResponseList extends DrResponseList<ConfigurationInfo> {

}
