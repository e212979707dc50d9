/*
 * Response form of EnvironmentBrowserData that adds a _meta property. Its schema uses allOf, so
 * the OpenAPI output shows the base fields plus _meta, and the x-dr-entity-prototype extension
 * names the base model.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "The result of the browsing datastore request.",
        allOf = { EnvironmentBrowserData.class },
        extensions = {
                @Extension(name = "x-dr-entity-prototype",
                        properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.EnvironmentBrowserData"))
        })
public final class EnvironmentBrowserDataDrResponseEntity extends EnvironmentBrowserData {

   // Returns the inherited meta field, which neither this class nor EnvironmentBrowserData
   // declares itself.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }

}
