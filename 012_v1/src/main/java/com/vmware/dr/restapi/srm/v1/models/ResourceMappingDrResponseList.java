package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List of resources about {@linkplain ResourceMapping Details about a resource
 * inventory mapping}.
 */
@Schema(
        description = "List of entities about: Details about a resource inventory mapping",
        extensions =
        @Extension(name = "x-dr-entity-prototype",
                   properties = {
                           @ExtensionProperty(
                                   name = "prototype",
                                   value = "com.vmware.dr.restapi.srm.v1.models.ResourceMapping"
                           )
                   }
        )
)
public final class ResourceMappingDrResponseList extends DrResponseList<ResourceMapping> {
    // Needed because of how Java generics and class inheritance work.
}
