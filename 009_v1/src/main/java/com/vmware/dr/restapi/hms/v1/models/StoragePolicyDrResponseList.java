/*
 * Empty subclass of DrResponseList for StoragePolicy that adds only the schema description and
 * prototype extension; the extension's class name is a plain string and does not follow renames.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "List of entities about: Storage policy defined in the vCenter Server",
   extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v1.models.StoragePolicy"))
)
public final class StoragePolicyDrResponseList extends DrResponseList<StoragePolicy> {
}
