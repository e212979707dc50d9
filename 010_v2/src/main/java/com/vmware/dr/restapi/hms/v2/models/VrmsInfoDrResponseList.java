/*
 * Gives the generic DrResponseList a concrete, final VrmsInfo subtype, so the API schema has a
 * named list type tagged with the VrmsInfo prototype extension.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

@io.swagger.v3.oas.annotations.media.Schema(description = "List of entities about: Detailed information about the vSphere Replication Management Server.", extensions = {
        @io.swagger.v3.oas.annotations.extensions.Extension(name = "x-dr-entity-prototype", properties = {
                @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.VrmsInfo")}
        )}
)
public final class VrmsInfoDrResponseList extends DrResponseList<VrmsInfo> { }
