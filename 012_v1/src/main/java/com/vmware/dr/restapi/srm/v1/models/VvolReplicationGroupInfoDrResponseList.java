package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Response list of {@link VvolReplicationGroupInfo} entities.
 */
@Schema(description = "List of entities about: Details about a replication group within the VMware vSphere Virtual Volumes (vVols) protection group.",
   extensions = {
      @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(
               name = "prototype",
               value = "com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupInfo"
         )
      )
   })
public final class VvolReplicationGroupInfoDrResponseList extends DrResponseList<VvolReplicationGroupInfo> {}
