/*
 * Typed list for TimeZone responses with an empty body: all list behavior comes from
 * DrResponseList, and the annotation only documents it and names TimeZone as the prototype of its
 * items.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Information about a time zone",
        extensions = {@Extension(name = "x-dr-entity-prototype",
        properties = {@ExtensionProperty(name = "prototype",
                value = "com.vmware.dr.restapi.config.v1.models.TimeZone")})})
public final class TimeZoneDrResponseList extends DrResponseList<TimeZone> {
}
