/*
 * Typed list of SrmInfo entries with no members of its own; its schema annotation names SrmInfo as
 * the prototype of each listed entity.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

  @io.swagger.v3.oas.annotations.media.Schema(description = "List of entities about: Detailed information about Site Recovery Manager server", extensions = @io.swagger.v3.oas.annotations.extensions.Extension(name = "x-dr-entity-prototype", properties = @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.SrmInfo")))
public final class SrmInfoDrResponseList extends DrResponseList<SrmInfo> {
}
