/*
 * Wraps IssueInfo for responses by adding getMeta0, which publishes the inherited meta object
 * under the JSON name _meta. The schema composes IssueInfo through allOf and records IssueInfo as
 * its prototype.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "Issue information.",
    allOf = {IssueInfo.class},
    extensions = @Extension(
        name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.hms.v1.models.IssueInfo"
        )))

public final class IssueInfoDrResponseEntity extends IssueInfo {

  @JsonProperty("_meta")
  @Schema(
      name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
