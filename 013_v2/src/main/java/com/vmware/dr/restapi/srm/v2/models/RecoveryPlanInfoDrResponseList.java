/*
 * Typed list response for RecoveryPlanInfo with no members of its own: all behaviour comes from
 * DrResponseList, and the schema extension names RecoveryPlanInfo as the prototype of each listed
 * entity.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "List of entities about: Detailed information about a recovery plan.",
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.srm.v2.models.RecoveryPlanInfo"
         )))
public final class RecoveryPlanInfoDrResponseList
   extends
      DrResponseList<RecoveryPlanInfo> {
}
