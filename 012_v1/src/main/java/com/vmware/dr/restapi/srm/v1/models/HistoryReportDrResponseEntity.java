/*
 * Response form of a HistoryReport that adds the metadata block to the JSON output under the key
 * _meta, while the schema annotation names HistoryReport as its prototype entity.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "Details about a recovery run history report.",
   allOf = HistoryReport.class,
   extensions = {@Extension(name = "x-dr-entity-prototype",
      properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.HistoryReport")})})
public final class HistoryReportDrResponseEntity extends HistoryReport {

   // Exposes the inherited meta field as the _meta property, so the report fields and the metadata
   // serialize together.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }

}
