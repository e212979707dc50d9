/*
 * Response body for a single callout: it has all the callout fields and adds the inherited
 * metadata under the JSON property _meta. The schema extension names Callout as the prototype
 * entity, which links the generated schema back to the plain model.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      allOf = Callout.class,
      description = "Details about a callout.",
      extensions = @Extension(
            name = "x-dr-entity-prototype",
            properties = @ExtensionProperty(
                  name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.Callout")
      )
)
public final class CalloutDrResponseEntity extends Callout {

    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
