package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List of entities about: The result of the browsing datastore request
 */
@Schema(description = "List of entities about: The result of the browsing datastore request", extensions =
    @Extension(name = "x-dr-entity-prototype", properties = 
    @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.DatastoreBrowserResult")))

public final class DatastoreBrowserResultDrResponseList extends DrResponseList<DatastoreBrowserResult> {
}
