/*
 * Response form of a test network mapping. It holds the same data as TestNetworkMapping and also
 * exposes the inherited meta field to Jackson as the JSON property "_meta". It is final, and it is
 * the type that TestNetworkMappingDrResponseFactory.createResponseEntity builds.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Details about a test network mapping. If not present, then an "
            + "isolated network will be used for test recovery.",
      allOf = TestNetworkMapping.class,
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.srm.v2.models.TestNetworkMapping")))
public final class TestNetworkMappingDrResponseEntity extends TestNetworkMapping {

   // The equals and hashCode defined in TestNetworkMapping and TestNetworkMappingsSpec never read
   // meta, so two entities with different metadata but the same mapping values compare equal.
   @JsonProperty("_meta")
   @Schema(name="_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
