/*
 * Typed list body for pairing responses: it adds nothing to DrResponseList<Pairing>, and its only
 * content is the Schema description and the extension that names Pairing as the element prototype.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "List of entities about: vSphere Replication pairing information",
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.hms.v1.models.Pairing")))
public final class PairingDrResponseList extends DrResponseList<Pairing> {
}
