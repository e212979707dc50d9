/*
 * Final list response for VmReplicationInfo, with no members of its own. Its behaviour comes from
 * DrResponseList, and the schema annotation names VmReplicationInfo as the prototype of each
 * entry.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Information about replicated virtual machine",
        extensions = @Extension(name = "x-dr-entity-prototype", properties =
        @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.VmReplicationInfo")))
public final class VmReplicationInfoDrResponseList extends DrResponseList<VmReplicationInfo> {

}
