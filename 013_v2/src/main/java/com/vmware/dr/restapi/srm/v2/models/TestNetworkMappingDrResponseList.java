/*
 * Declares the list response type whose elements are TestNetworkMapping values, with no members of
 * its own. The prototype class named in the schema extension is a plain string, so it must be kept
 * in step by hand if that class is renamed or moved.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "List of entities about: Details about a test network mapping. If not present, "
            + "then an isolated network will be used for test recovery.",
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.srm.v2.models.TestNetworkMapping")))
public final class TestNetworkMappingDrResponseList extends DrResponseList<TestNetworkMapping> {}
