/*
 * Fixes DrResponseList to EnvironmentBrowserData elements and adds nothing else. This gives the
 * list a concrete, non-generic type that its OpenAPI annotation can describe, with
 * x-dr-entity-prototype naming EnvironmentBrowserData as the entry model.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: The result of the browsing datastore request.",
        extensions = {
                @Extension(name = "x-dr-entity-prototype",
                        properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.EnvironmentBrowserData"))
        })
public final class EnvironmentBrowserDataDrResponseList extends DrResponseList<EnvironmentBrowserData> { }
