/*
 * The list response type for Datastore. It declares no members of its own beyond what
 * DrResponseList<Datastore> provides, so it only adds its schema description and the prototype
 * extension that names Datastore.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description =
    "List of entities about: Datastore information such as file system type and general health.",
    extensions = @Extension(
        name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.hms.v1.models.Datastore"
        )))

public final class DatastoreDrResponseList extends DrResponseList<Datastore> {
}
