/*
 * Declares the list response type for priority groups by binding DrResponseList to
 * PriorityGroupData. It has no members of its own, so its contents and serialization come wholly
 * from DrResponseList, and the schema extension points back to PriorityGroupData as the prototype.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Recovery priority group. Used to translate server priority values to client priorities.\\nThe recovery priority for this VM. P1 is the highest and P5 is the lowest priority.",
      extensions = {@Extension(name = "x-dr-entity-prototype", properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.PriorityGroupData") })})
public final class PriorityGroupDataDrResponseList extends DrResponseList<PriorityGroupData> {
}
