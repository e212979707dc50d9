/*
 * Response form of IssueInfo that adds the inherited meta value to the serialized output under the
 * JSON name _meta. It is final and inherits equals and hashCode, so meta plays no part when two
 * instances are compared.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Issue information.", allOf = IssueInfo.class, extensions = {
        @Extension(name = "x-dr-entity-prototype", properties = {
                @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.IssueInfo")
        })
})
public final class IssueInfoDrResponseEntity extends IssueInfo {

    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return this.meta;
    }

}
