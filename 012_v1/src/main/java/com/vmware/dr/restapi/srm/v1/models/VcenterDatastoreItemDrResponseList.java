/*
 * Typed list response for VcenterDatastoreItem. All list behaviour comes from DrResponseList; this
 * class only fixes the element type and carries the Schema text.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The x-dr-entity-prototype extension records the element model's fully qualified class name as a
 * literal, so renaming or moving VcenterDatastoreItem requires updating this string.
 */
@Schema(
      description = "List of entities about: Details about a vCenter Server datastore item",
      extensions = {
            @Extension(
                  name = "x-dr-entity-prototype",
                  properties = { @ExtensionProperty(
                        name = "prototype",
                        value = "com.vmware.dr.restapi.srm.v1.models.VcenterDatastoreItem")
                  })
      }
)
public final class VcenterDatastoreItemDrResponseList
      extends
         DrResponseList<VcenterDatastoreItem>
{

}
