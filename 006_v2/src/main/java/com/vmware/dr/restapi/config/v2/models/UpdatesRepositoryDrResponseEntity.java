/*
 * Response form of UpdatesRepository. It adds the metadata inherited through AbstractDrModel to
 * JSON output under the key _meta. Being final, it is the leaf type that
 * UpdatesRepositoryDrResponseFactory creates.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Detailed information about updates repository.", allOf = UpdatesRepository.class, extensions = {@Extension(name = "x-dr-entity-prototype", properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.UpdatesRepository")})})
public final class UpdatesRepositoryDrResponseEntity extends com.vmware.dr.restapi.config.v2.models.UpdatesRepository {
  // Jackson serializes this getter under the key _meta instead of a name derived from the method.
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    // Returns the inherited meta field unchanged; it is null until something assigns it.
    return this.meta;
  }
}
