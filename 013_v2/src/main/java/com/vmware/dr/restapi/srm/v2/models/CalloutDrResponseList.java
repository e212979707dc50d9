/*
 * Response list of callouts. The class adds no members; it gives the list its own schema
 * description and an extension naming Callout as the prototype of its entries.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "List of entities about: Details about a callout.",
      extensions = @Extension(
            name = "x-dr-entity-prototype",
            properties = @ExtensionProperty(
                  name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.Callout")
      )
)
public final class CalloutDrResponseList extends DrResponseList<Callout> {

}
