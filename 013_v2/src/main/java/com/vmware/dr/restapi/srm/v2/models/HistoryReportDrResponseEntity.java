/*
 * Response form of HistoryReport that also exposes the inherited meta field, which Jackson
 * serialises under the JSON property "_meta".
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(allOf = HistoryReport.class, description = "Details about a recovery run history report.", extensions = {
        @Extension(name = "x-dr-entity-prototype", properties = {
                @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.HistoryReport")})})
public final class HistoryReportDrResponseEntity extends HistoryReport {
    // The JSON key comes from the @JsonProperty value rather than from the method name, so
    // renaming this getter leaves "_meta" unchanged.
    @JsonProperty(value = "_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return this.meta;
    }
}
