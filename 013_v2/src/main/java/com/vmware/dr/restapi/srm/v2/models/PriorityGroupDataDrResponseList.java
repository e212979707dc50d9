/*
 * Gives a list of PriorityGroupData its own concrete type with no members of its own. It exists so
 * the list carries its own schema description and an x-dr-entity-prototype extension naming
 * PriorityGroupData. PriorityGroupDataDrResponseFactory.createResponseList returns a new instance
 * of it.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Recovery priority group. " +
      "Used to translate server priority values to client priorities.\\n" +
      "The recovery priority for this VM. P1 is the highest and P5 is the " +
      "lowest priority.",
      extensions = @Extension(name = "x-dr-entity-prototype",
      properties = @ExtensionProperty(name = "prototype",
      value = "com.vmware.dr.restapi.srm.v2.models.PriorityGroupData")))

public final class PriorityGroupDataDrResponseList
extends DrResponseList<PriorityGroupData> {
}
