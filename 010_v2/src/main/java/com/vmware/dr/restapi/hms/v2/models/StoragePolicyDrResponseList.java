package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
  * Response format for multiple entities about: Storage policy defined in the vCenter Server.
 */
@Schema(
    description = "List of entities about: Storage policy defined in the vCenter Server.",
    extensions = @Extension(
        name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(
          name = "prototype",
          value = "com.vmware.dr.restapi.hms.v2.models.StoragePolicy"
        )
      )
)
public final class StoragePolicyDrResponseList extends DrResponseList<StoragePolicy> {
}
