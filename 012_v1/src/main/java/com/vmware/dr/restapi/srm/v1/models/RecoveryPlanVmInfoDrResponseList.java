/*
 * Typed list response for RecoveryPlanVmInfo: it extends DrResponseList and adds no members. It
 * exists to carry the schema description and the x-dr-entity-prototype extension naming the
 * element class. RecoveryPlanVmInfoDrResponseFactory.createResponseList returns a new one on each
 * call.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Details about a VM within a recovery plan.",
        extensions = {
            @Extension(
                name = "x-dr-entity-prototype",
                properties = {
                    @ExtensionProperty(
                        name = "prototype",
                        value = "com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfo")
                })
        })
public final class RecoveryPlanVmInfoDrResponseList extends DrResponseList<RecoveryPlanVmInfo> {
}
