/*
 * Response form of VmCapabilities that also exposes the inherited meta value as the JSON property
 * _meta. The schema declares it as all of VmCapabilities and names that class as its prototype.
 * Because VmCapabilities.equals compares classes, an instance is never equal to a plain
 * VmCapabilities.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description="Information about VR capabilities of a virtual machine.",
    allOf=VmCapabilities.class,
    extensions=@Extension(name="x-dr-entity-prototype", properties={ @ExtensionProperty(name="prototype", value="com.vmware.dr.restapi.hms.v2.models.VmCapabilities") })
)
final public class VmCapabilitiesDrResponseEntity extends VmCapabilities {
    @JsonProperty("_meta")
    @Schema(name= "_meta")
    public Metadata getMeta0() {
        return this.meta;
    }

}
