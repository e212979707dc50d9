/*
 * Typed list response for NetworkInfoData with no members of its own; all list behaviour comes
 * from DrResponseList. Its only addition is the schema annotation, which describes the list and
 * names NetworkInfoData as the prototype of its entries.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Network settings.",
        extensions = @Extension(name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(name = "prototype",
        value = "com.vmware.dr.restapi.config.v2.models.NetworkInfoData")))
public final class NetworkInfoDataDrResponseList
   extends DrResponseList<NetworkInfoData> {
}
