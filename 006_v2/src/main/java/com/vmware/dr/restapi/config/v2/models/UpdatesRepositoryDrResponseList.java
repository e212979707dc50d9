/*
 * Typed list response for UpdatesRepository with no members of its own. All behaviour comes from
 * DrResponseList. The Schema extension records UpdatesRepository as the prototype of its entries.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Detailed information about updates repository.", extensions = {@Extension(name = "x-dr-entity-prototype", properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.UpdatesRepository")})})
public final class UpdatesRepositoryDrResponseList extends DrResponseList<UpdatesRepository> {
}
