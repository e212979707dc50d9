package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List of entities about: Detailed information about a protection group.
 */
@Schema(
   description = "List of entities about: Detailed information about a protection group.",
   extensions = {
         @Extension(name = "x-dr-entity-prototype",
                    properties = {
            @ExtensionProperty(name = "prototype",
                               value = "com.vmware.dr.restapi.srm.v2.models.ProtectionGroupInfo")
         })
   }
)
public final class ProtectionGroupInfoDrResponseList extends DrResponseList<ProtectionGroupInfo> {
}
