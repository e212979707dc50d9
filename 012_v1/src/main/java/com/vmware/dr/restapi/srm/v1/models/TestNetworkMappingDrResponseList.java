package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Represents a list of entities about {@link TestNetworkMapping}.
 */
@Schema(
  description = "List of entities about: Details about a test network mapping. If not present, " +
                "then an isolated network will be used for test recovery.",
  extensions = @Extension(
    name = "x-dr-entity-prototype", properties = {
      @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.TestNetworkMapping")
    }
  )
)
public final class TestNetworkMappingDrResponseList
  extends DrResponseList<TestNetworkMapping> {
}
