/*
 * Names the list response type for ConnectionParamGroup. Every list behavior comes from
 * DrResponseList, so the body stays empty. The schema extension marks ConnectionParamGroup as the
 * element prototype, matching the entity class.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "List of entities about: Connection parameters group "
            + "used to connect to a storage replication adapter (SRA).",
      extensions = {
           @Extension(
              name = "x-dr-entity-prototype",
              properties = {
                   @ExtensionProperty(
                      name = "prototype",
                      value = "com.vmware.dr.restapi.srm.v2.models.ConnectionParamGroup")})})
public final class ConnectionParamGroupDrResponseList extends DrResponseList<ConnectionParamGroup> {

}
