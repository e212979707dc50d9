/*
 * Response wrapper for ReconfigureRequired: it adds only a getter that publishes the inherited
 * meta field under the JSON name "_meta". Its schema is composed with allOf from the base type and
 * tagged with a prototype extension naming it.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(allOf = { com.vmware.dr.restapi.config.v1.models.ReconfigureRequired.class
    },
    description = "Details whether reconfigure operation is required after upgrade",
    extensions = {
        @Extension(name = "x-dr-entity-prototype", properties = {
            @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.ReconfigureRequired")
        })
    })
public final class ReconfigureRequiredDrResponseEntity extends com.vmware.dr.restapi.config.v1.models.ReconfigureRequired {

    @JsonProperty("_meta")
    @Schema(name = "_meta")
	public com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata getMeta0() {
		return this.meta;
	}
	
}
