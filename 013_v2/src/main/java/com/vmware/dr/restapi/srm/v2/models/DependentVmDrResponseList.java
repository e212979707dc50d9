/*
 * List-shaped response for DependentVm results. Its body is empty: it adds only its schema
 * description and the prototype extension naming DependentVm, matching
 * DependentVmDrResponseEntity. All list behavior comes from DrResponseList.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "List of entities about: Details about a dependent protected VM "
      + "in the context of a given protected VM.",
      extensions = @Extension(
            name = "x-dr-entity-prototype",
            properties = @ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.srm.v2.models.DependentVm")
      ))
public final class DependentVmDrResponseList extends DrResponseList<DependentVm> {
}
