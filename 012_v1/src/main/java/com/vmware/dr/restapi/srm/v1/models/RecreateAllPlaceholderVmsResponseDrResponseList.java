package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List of resources about {@linkplain RecreateAllPlaceholderVmsResponse Recreate
 * all placeholder VMs response}.
 */
@Schema(
        description = "List of entities about: Recreate all placeholder VMs response.",
        extensions =
        @Extension(name = "x-dr-entity-prototype",
                   properties = {
                           @ExtensionProperty(
                                   name = "prototype",
                                   value = "com.vmware.dr.restapi.srm.v1.models.RecreateAllPlaceholderVmsResponse"
                           )
                   }
        )
)
public final class RecreateAllPlaceholderVmsResponseDrResponseList extends
        DrResponseList<RecreateAllPlaceholderVmsResponse> {
    // Needed because of how Java generics and class inheritance work.
}
