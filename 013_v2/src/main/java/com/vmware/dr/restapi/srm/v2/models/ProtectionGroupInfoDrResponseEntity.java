/*
 * Response form of ProtectionGroupInfo that also exposes the metadata held in the inherited meta
 * field. The schema declares it allOf ProtectionGroupInfo, and its extension names that class as
 * the prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Detailed information about a protection group.
 */
@Schema(
   description = "Detailed information about a protection group.",
   allOf = {ProtectionGroupInfo.class},
   extensions = {
         @Extension(name = "x-dr-entity-prototype",
                    properties = {
            @ExtensionProperty(name = "prototype",
                               value = "com.vmware.dr.restapi.srm.v2.models.ProtectionGroupInfo")
         })
   }
)
public final class ProtectionGroupInfoDrResponseEntity extends ProtectionGroupInfo {
    // Jackson writes this getter's value under "_meta". Since ProtectionGroupInfo.equals compares
    // getClass, an entity never equals a plain info object with the same fields.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() { return meta;}
}
