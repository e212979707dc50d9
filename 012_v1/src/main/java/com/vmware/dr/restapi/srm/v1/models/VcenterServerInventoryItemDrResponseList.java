/*
 * Typed list response for VcenterServerInventoryItem. DrResponseList supplies all behaviour; this
 * class only fixes the element type and the Schema text.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The prototype value is the element model's fully qualified class name as a literal, so it must
 * change if that class is renamed or moved.
 */
@Schema(
      description = "List of entities about: Details about a vCenter Server inventory object",
      extensions = {
            @Extension(
                  name = "x-dr-entity-prototype",
                  properties = { @ExtensionProperty(
                        name = "prototype",
                        value = "com.vmware.dr.restapi.srm.v1.models.VcenterServerInventoryItem")
                  })
      }
)
public final class VcenterServerInventoryItemDrResponseList
      extends
         DrResponseList<VcenterServerInventoryItem>
{

}
