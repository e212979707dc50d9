/*
 * Typed list response for RecoveryPlanInfo: it extends DrResponseList and adds no members. It
 * exists to carry the schema description and the x-dr-entity-prototype extension naming the
 * element class. RecoveryPlanInfoDrResponseFactory.createResponseList returns a new one on each
 * call.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Detailed information about a recovery plan.",
        extensions = {
            @Extension(
                name = "x-dr-entity-prototype",
                properties = {
                    @ExtensionProperty(
                        name = "prototype",
                        value = "com.vmware.dr.restapi.srm.v1.models.RecoveryPlanInfo")
                })
        })
public final class RecoveryPlanInfoDrResponseList extends DrResponseList<RecoveryPlanInfo> {
}
