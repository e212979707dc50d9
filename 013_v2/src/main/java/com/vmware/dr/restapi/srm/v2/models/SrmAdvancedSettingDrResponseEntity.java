/*
 * Response form of SrmAdvancedSetting that declares no fields of its own. Its only addition is a
 * getter that publishes the inherited meta value as _meta in JSON and in the schema. allOf reuses
 * the SrmAdvancedSetting schema, and the extension names that class as the prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Site Recovery Manager advanced setting.",
        extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.SrmAdvancedSetting")),
        allOf = {SrmAdvancedSetting.class} )
public final class SrmAdvancedSettingDrResponseEntity extends SrmAdvancedSetting {

    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
