/*
 * A DrResponseList typed to NetworkInterfaceInfo with no body of its own; the schema annotation
 * supplies a description and a prototype extension naming the element type, and all behavior comes
 * from DrResponseList.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Information about network interface",
        extensions = {
            @Extension(name = "x-dr-entity-prototype", properties = {
                @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfo")
            })
        })
public final class NetworkInterfaceInfoDrResponseList extends DrResponseList<com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfo> {
}
