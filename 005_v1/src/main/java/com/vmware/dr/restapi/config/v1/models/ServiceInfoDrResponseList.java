/*
 * Typed list container for ServiceInfo responses. It declares no members of its own. Its schema
 * annotation gives the list its own description and a prototype extension naming ServiceInfo as
 * the element model.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "List of entities about: Detailed information about a service",
   extensions = {
      @Extension(
         name = "x-dr-entity-prototype",
         properties = {
            @ExtensionProperty(
               name = "prototype",
               value = "com.vmware.dr.restapi.config.v1.models.ServiceInfo")
         })
   })
public final class ServiceInfoDrResponseList extends DrResponseList<ServiceInfo> {
}
