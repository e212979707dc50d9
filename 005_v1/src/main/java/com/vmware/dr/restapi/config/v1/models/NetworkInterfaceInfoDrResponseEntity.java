/*
 * Response form of NetworkInterfaceInfo: it adds only a getter that publishes the inherited meta
 * field under the JSON name "_meta". Its schema is composed with allOf from the base type and
 * tagged with a prototype extension naming it.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(allOf = { com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfo.class
    },
    description = "Information about network interface",
    extensions = {
        @Extension(name = "x-dr-entity-prototype", properties = {
            @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfo")
        })
    })
public final class NetworkInterfaceInfoDrResponseEntity extends com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfo {

    @JsonProperty("_meta")
    @Schema(name = "_meta")
	public com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata getMeta0() {
		return this.meta;
	}
	
}
