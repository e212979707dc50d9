package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Data type presenting list of ServiceInfo.
 *
 */
@Schema(
      description = "List of entities about: Detailed information about a service.",
      extensions = @Extension(
            name = "x-dr-entity-prototype",
            properties = @ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.config.v2.models.ServiceInfo")))
public final class ServiceInfoDrResponseList
      extends DrResponseList<ServiceInfo> {
}
