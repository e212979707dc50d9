/*
 * Typed list response holding DependentVm entries; it adds no members, and its declaration only
 * gives the list its own schema description and a prototype extension naming DependentVm.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: "
   + "Details about a dependent protected VM in the context of a given protected VM.",
   extensions = @Extension(name = "x-dr-entity-prototype",
      properties = {@ExtensionProperty(name = "prototype",
         value = "com.vmware.dr.restapi.srm.v1.models.DependentVm")}))
public final class DependentVmDrResponseList extends DrResponseList<DependentVm> {

}
