package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List of entities about: Datastore information such as file system type and general health.
 */
@Schema(description = "List of entities about: Datastore information such as file system type and general health.", extensions =
    @Extension(name = "x-dr-entity-prototype", properties = 
    @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.Datastore")))

public final class DatastoreDrResponseList extends DrResponseList<Datastore> {
}
