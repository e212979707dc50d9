/*
 * Response form of DnsInfo that also exposes the inherited metadata under the JSON property _meta;
 * its schema extension names DnsInfo as the prototype.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "DNS settings.", allOf = {
        DnsInfo.class },
    extensions = {@Extension(name = "x-dr-entity-prototype", properties =
        {@ExtensionProperty(name = "prototype", value =
            "com.vmware.dr.restapi.config.v2.models.DnsInfo")
        })
})
public final class DnsInfoDrResponseEntity extends DnsInfo {

  // Jackson and the schema both use the annotated name _meta, not the one derived from getMeta0.
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
