/*
 * Declares the list response type for TimeSettings by fixing DrResponseList's type parameter. It
 * has no members of its own, and its schema carries the same prototype extension as the single
 * entity, so both resolve to TimeSettings.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Information about time settings."
      , extensions = {
        @Extension(
          name = "x-dr-entity-prototype",
          properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.config.v2.models.TimeSettings"
          )
        )
      }
)
public final class TimeSettingsDrResponseList 
        extends DrResponseList<com.vmware.dr.restapi.config.v2.models.TimeSettings> {
}
