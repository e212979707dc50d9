/*
 * Response form of IssueInfo that adds only a getter exposing the inherited meta field, which
 * Jackson serializes under the name _meta alongside the issue fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "Issue information",
    allOf       = IssueInfo.class,
    extensions  = {
        @Extension(name = "x-dr-entity-prototype", properties = {
            @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.IssueInfo")
        })
    }
)
public final class IssueInfoDrResponseEntity extends IssueInfo {
    
    // Clients never see the method name; the JsonProperty and Schema annotations both rename it to
    // _meta.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
