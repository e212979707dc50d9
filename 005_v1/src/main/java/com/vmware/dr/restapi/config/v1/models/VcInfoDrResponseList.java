/*
 * List response typed to VcInfo, adding nothing to DrResponseList but the type argument and schema
 * annotations. Its description is VcInfo's description with a list prefix, and the
 * x-dr-entity-prototype extension names VcInfo as the element prototype.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "List of entities about: Structure containing VC information",
    extensions = {
        @Extension(
            name = "x-dr-entity-prototype",
            properties = {
                @ExtensionProperty(
                    name = "prototype",
                    value = "com.vmware.dr.restapi.config.v1.models.VcInfo"
                )
            }
        )
    }
)
public final class VcInfoDrResponseList
    extends DrResponseList<VcInfo> {
}
