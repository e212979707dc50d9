/*
 * Typed list response for RecoveryPlanVmInfo with no members of its own: every behaviour comes
 * from DrResponseList, and the schema extension names RecoveryPlanVmInfo as the prototype of each
 * entry in the list.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "List of entities about: Details about a VM within a recovery plan.",
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.srm.v2.models.RecoveryPlanVmInfo"
         )))
public final class RecoveryPlanVmInfoDrResponseList
   extends
      DrResponseList<RecoveryPlanVmInfo> {
}
