/*
 * Typed list wrapper for device discovery reports, handed out by the factory's createResponseList.
 * All behaviour comes from DrResponseList. The class exists so the schema can name
 * StorageDevicesResponseData as its element prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "List of entities about: Report for all storage devices of a replicated array pair.",
      extensions = {
         @io.swagger.v3.oas.annotations.extensions.Extension(
            name = "x-dr-entity-prototype",
            properties = {
               @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.srm.v2.models.StorageDevicesResponseData"
               )
            }
         )
      }
)
public final class StorageDevicesResponseDataDrResponseList extends DrResponseList<StorageDevicesResponseData> {

}
