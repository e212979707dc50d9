/*
 * Declares the list response type for VcenterServerInventoryItem; it is an empty subclass of
 * DrResponseList whose schema annotation supplies the list description and the element prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The prototype value must match the fully qualified element class exactly, because it is only a
 * string and the compiler does not check it.
 */
@Schema(
      description = "List of entities about: Details about a vCenter Server inventory object",
      extensions = {
            @Extension(
                  name = "x-dr-entity-prototype",
                  properties = {
                        @ExtensionProperty(
                              name = "prototype",
                              value = "com.vmware.dr.restapi.srm.v2.models.VcenterServerInventoryItem")
                  })
      })
public final class VcenterServerInventoryItemDrResponseList
      extends DrResponseList<VcenterServerInventoryItem> {
}
