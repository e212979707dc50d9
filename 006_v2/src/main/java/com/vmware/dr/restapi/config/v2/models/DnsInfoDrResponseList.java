/*
 * Typed list container for DnsInfo results, whose schema extension names DnsInfo as the entity
 * prototype; it adds nothing beyond DrResponseList and is produced by DnsInfoDrResponseFactory.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: DNS settings.", extensions = {
  @Extension(name = "x-dr-entity-prototype", properties =
    {@ExtensionProperty(name = "prototype", value =
        "com.vmware.dr.restapi.config.v2.models.DnsInfo")
    })
})
public final class DnsInfoDrResponseList extends DrResponseList<DnsInfo> {
}
