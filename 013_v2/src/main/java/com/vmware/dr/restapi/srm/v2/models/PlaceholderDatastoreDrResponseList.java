/*
 * Collection response for placeholder datastores: it inherits all list handling from
 * DrResponseList and fixes the element type to PlaceholderDatastore. It adds only the schema
 * description and prototype extension that name that type.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
        description = "List of entities about: Site Recovery Manager placeholder datastore.",
        extensions = {@Extension(name = "x-dr-entity-prototype",
                properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.PlaceholderDatastore")})
})
public final class PlaceholderDatastoreDrResponseList
   extends DrResponseList<PlaceholderDatastore> {
   public PlaceholderDatastoreDrResponseList() {
   }
}
