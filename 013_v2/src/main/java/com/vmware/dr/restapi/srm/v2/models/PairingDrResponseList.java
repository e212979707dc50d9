/*
 * Typed list container for pairing responses: all list behaviour comes from DrResponseList. This
 * class only fixes the element type to Pairing and attaches the schema description and prototype
 * extension that name Pairing.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
        description = "List of entities about: Site Recovery Manager pairing information.",
        extensions = {@Extension(name = "x-dr-entity-prototype",
                properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.Pairing")})
})
public final class PairingDrResponseList
   extends DrResponseList<Pairing> {
   public PairingDrResponseList() {
   }
}
