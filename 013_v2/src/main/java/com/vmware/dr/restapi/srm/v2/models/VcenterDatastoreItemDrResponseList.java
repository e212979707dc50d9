/*
 * Declares the list response type for VcenterDatastoreItem; it adds no members and inherits all
 * behaviour from DrResponseList, so its only job is to carry its own OpenAPI description and
 * prototype extension.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The prototype extension names the element class as a plain string, so moving or renaming
 * VcenterDatastoreItem requires this value to be updated by hand.
 */
@Schema(
      description = "List of entities about: Details about a vCenter Server datastore item",
      extensions = {
            @Extension(
                  name = "x-dr-entity-prototype",
                  properties = {
                        @ExtensionProperty(
                              name = "prototype",
                              value = "com.vmware.dr.restapi.srm.v2.models.VcenterDatastoreItem")
                  })
      })
public final class VcenterDatastoreItemDrResponseList
      extends DrResponseList<VcenterDatastoreItem> {
}
