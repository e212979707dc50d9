/*
 * Response form of NetworkInfoData: it adds only a getter that exposes the inherited meta field as
 * a JSON property named "_meta". Its schema is declared as allOf the base type, plus a prototype
 * extension naming it.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(allOf = { com.vmware.dr.restapi.config.v1.models.NetworkInfoData.class
    },
    description = "Network settings",
    extensions = {
        @Extension(name = "x-dr-entity-prototype", properties = {
            @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.NetworkInfoData")
        })
    })
public final class NetworkInfoDataDrResponseEntity extends com.vmware.dr.restapi.config.v1.models.NetworkInfoData {

    @JsonProperty("_meta")
    @Schema(name = "_meta")
	public com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata getMeta0() {
		return this.meta;
	}
	
}
