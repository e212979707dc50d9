/*
 * Response form of CountData that adds the inherited meta field to the JSON body under the key
 * _meta, while its schema extension points back to CountData as the prototype.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Represents the data count.
 **/
@Schema(description = "Represents the data count", extensions = {
        @Extension(name = "x-dr-entity-prototype", properties = {
                @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v1.models.CountData") }) }, allOf = {
                        CountData.class })
public final class CountDataDrResponseEntity extends CountData {

    // The method name does not matter to the JSON output; @JsonProperty fixes the serialized key
    // as _meta.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
