/*
 * Declares the list response type for ReplicationServerInfo. DrResponseList supplies all
 * behaviour, and the x-dr-entity-prototype schema extension names ReplicationServerInfo as its
 * element prototype.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Information about the vSphere Replication server.",
   extensions={@Extension(properties={
           @ExtensionProperty(name="prototype", value="com.vmware.dr.restapi.hms.v1.models.ReplicationServerInfo")
   }, name="x-dr-entity-prototype")})
public final class ReplicationServerInfoDrResponseList extends DrResponseList<ReplicationServerInfo> {

}
