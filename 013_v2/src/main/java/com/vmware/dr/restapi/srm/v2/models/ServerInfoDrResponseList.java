package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List definition of entity "Information about a given server."
 */
@Schema(description = "List of entities about: Information about a given server.", extensions = { @Extension(name = "x-dr-entity-prototype", properties = { @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.ServerInfo") }) })
public final class ServerInfoDrResponseList extends DrResponseList<ServerInfo> {
   // no properties definition is required

}
