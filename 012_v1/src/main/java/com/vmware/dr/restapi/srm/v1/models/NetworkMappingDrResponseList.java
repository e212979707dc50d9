/*
 * Non-generic list type for NetworkMapping results that adds no members; its schema extension
 * names NetworkMapping as the prototype of each entry.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "List of entities about: Details about a network inventory mapping",
    extensions  = {
        @Extension(name = "x-dr-entity-prototype", properties = {
            @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.NetworkMapping")
        })
    }
)
public final class NetworkMappingDrResponseList extends DrResponseList<NetworkMapping> {}
