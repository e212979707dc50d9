package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * This class represents a single instance of {@link TestNetworkMapping}.
 */
@Schema(
  description = "Details about a test network mapping. If not present, then an isolated network " +
                "will be used for test recovery.",
  allOf = TestNetworkMapping.class,
  extensions = @Extension(
    name = "x-dr-entity-prototype", properties = {
      @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.TestNetworkMapping")
    }
  )
)
public final class TestNetworkMappingDrResponseEntity extends TestNetworkMapping {

  // Return 'meta' field as if it were in this class.
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() { return meta; }
}
