/*
 * Response form of ConfigurationInfo. It adds no fields and only exposes the inherited meta value
 * as a JSON property named _meta. Its Schema declares allOf ConfigurationInfo, so the documented
 * shape is the base fields plus that property. Because it is a distinct final class, its instances
 * never equal plain ConfigurationInfo objects under the base equals.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Information about the current appliance configuration.
 */
@Schema(
        description = "Information about the current appliance configuration."
        , allOf = com.vmware.dr.restapi.config.v1.models.ConfigurationInfo.class
        , extensions = {
        @Extension(properties = {
                @ExtensionProperty(name="prototype", value="com.vmware.dr.restapi.config.v1.models.ConfigurationInfo")
        }, name = "x-dr-entity-prototype")
}
)
public final class ConfigurationInfoDrResponseEntity extends com.vmware.dr.restapi.config.v1.models.ConfigurationInfo {

    /**
     * The metadata
     * @return meta
    **/
    @JsonProperty("_meta")
    @Schema(
            name = "_meta"
    )
    public Metadata getMeta0() {
        return meta;
    }

}
