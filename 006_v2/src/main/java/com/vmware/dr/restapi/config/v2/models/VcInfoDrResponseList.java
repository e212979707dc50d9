/*
 * Typed list response for VcInfo that adds no members. Its behaviour comes entirely from
 * DrResponseList. The Schema extension names VcInfo as the prototype of its entries.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Structure containing VC information.", extensions = {@Extension(name = "x-dr-entity-prototype", properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.VcInfo")})})
public final class VcInfoDrResponseList extends DrResponseList<VcInfo> {
}
