package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * DrResponseList for FolderMapping.
 *
 */
@Schema(
    description = "List of entities about: Details about a folder inventory mapping.",
    extensions =
        @Extension(
            name = "x-dr-entity-prototype",
            properties =
                @ExtensionProperty(
                    name = "prototype",
                    value = "com.vmware.dr.restapi.srm.v1.models.FolderMapping")))
public final class FolderMappingDrResponseList extends DrResponseList<FolderMapping> {
}
