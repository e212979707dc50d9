/*
 * The list response type for DatastoreBrowserResult. It adds no members to
 * DrResponseList<DatastoreBrowserResult>, so all it contributes is a schema description and an
 * extension that names DatastoreBrowserResult as the prototype of its elements.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "List of entities about: The result of the browsing datastore request",
    extensions = @Extension(
        name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.hms.v1.models.DatastoreBrowserResult"
        )))

public final class DatastoreBrowserResultDrResponseList
    extends DrResponseList<DatastoreBrowserResult> {
}
