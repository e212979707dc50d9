/*
 * Typed list response for VirtualMachine items. It adds nothing to DrResponseList except its
 * schema annotation, which gives its own description and names VirtualMachine as the item
 * prototype.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Information about a virtual machine",
        extensions = {
                @Extension(name = "x-dr-entity-prototype", properties = {
                        @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.VirtualMachine") })
        })
public final class VirtualMachineDrResponseList extends DrResponseList<VirtualMachine> {
}
