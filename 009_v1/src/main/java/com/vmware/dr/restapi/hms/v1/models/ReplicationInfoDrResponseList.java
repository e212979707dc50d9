/*
 * Declares the list response type for ReplicationInfo. All behaviour is inherited from
 * DrResponseList, and the x-dr-entity-prototype schema extension names ReplicationInfo as the
 * prototype class of its elements.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Information about a replication",
   extensions={@Extension(properties={
           @ExtensionProperty(name="prototype", value="com.vmware.dr.restapi.hms.v1.models.ReplicationInfo")
   }, name="x-dr-entity-prototype")})
public final class ReplicationInfoDrResponseList extends DrResponseList<ReplicationInfo> {

}
