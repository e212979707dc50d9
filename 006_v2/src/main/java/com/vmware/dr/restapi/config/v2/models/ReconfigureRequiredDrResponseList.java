package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List of entities for required reconfigure info.
 *
 */
@Schema(description = "List of entities about: Details whether reconfigure operation is required after upgrade.",
      extensions =
      @Extension(
            name = "x-dr-entity-prototype",
            properties =
            @ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.config.v2.models.ReconfigureRequired")))
public final class ReconfigureRequiredDrResponseList extends
                                                     DrResponseList<ReconfigureRequired> {
}
