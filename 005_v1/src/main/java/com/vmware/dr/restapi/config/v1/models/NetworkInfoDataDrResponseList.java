/*
 * Typed list of NetworkInfoData responses with no members of its own; all behavior comes from
 * DrResponseList, and the schema annotation adds a description and a prototype extension naming
 * the element type.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Network settings",
        extensions = {
            @Extension(name = "x-dr-entity-prototype", properties = {
                @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.NetworkInfoData")
            })
        })
public final class NetworkInfoDataDrResponseList extends DrResponseList<com.vmware.dr.restapi.config.v1.models.NetworkInfoData> {
}
