package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List definition of entity "Details about a replicated array pair."
 */
@Schema(description = "List of entities about: Details about a replicated array pair.", extensions = {
    @Extension(name = "x-dr-entity-prototype", properties = {
        @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.ReplicatedArrayPair") })
})
public final class ReplicatedArrayPairDrResponseList extends DrResponseList<ReplicatedArrayPair> {
   // no properties definition is required
}
