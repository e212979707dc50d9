/*
 * Adds response metadata to IssueInfo: getMeta0 returns the inherited meta field, which Jackson
 * writes under the JSON key _meta beside the IssueInfo fields. The Schema allOf and prototype
 * extension map it back to IssueInfo.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Issue information.
 */
@Schema(description = "Issue information.",
allOf = IssueInfo.class
, extensions =
    @Extension(name = "x-dr-entity-prototype", properties = 
    @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.IssueInfo")))

public final class IssueInfoDrResponseEntity extends IssueInfo {

  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
