/*
 * Response form of IPMapping that adds the inherited meta field, which Jackson writes under the
 * JSON key "_meta". The Schema annotation composes it with IPMapping through allOf and names
 * IPMapping as its prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(allOf = IPMapping.class, description = "IPMapping defines the rule(s) used to translate VM\\'s IP settings between protection and recovery sites. IPMapping can be associated with a protected site\\'s network mapped to a recovery site\\'s network at inventory mapping level. This allows IP settings for the recovered VMs to be deduced based on the IP subnet parameters without a need to configure IP settings for each protected VM individually.", extensions = {
        @Extension(name = "x-dr-entity-prototype", properties = {
                @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.IPMapping")})})
public final class IPMappingDrResponseEntity extends IPMapping {
    // Because IPMapping.equals requires an exact class match, this entity never equals a plain
    // IPMapping that carries the same name and rules.
    @JsonProperty(value = "_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return this.meta;
    }
}
