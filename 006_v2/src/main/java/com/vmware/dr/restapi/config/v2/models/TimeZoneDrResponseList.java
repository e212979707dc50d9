/*
 * Declares the list response type for TimeZone by fixing DrResponseList's type parameter. It adds
 * no members, and its schema repeats the entity's prototype extension so both map to TimeZone.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Information about a time zone."
      , extensions = {
        @Extension(
          name = "x-dr-entity-prototype",
          properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.config.v2.models.TimeZone"
          )
        )
      }
)
public final class TimeZoneDrResponseList 
        extends DrResponseList<com.vmware.dr.restapi.config.v2.models.TimeZone> {
}
