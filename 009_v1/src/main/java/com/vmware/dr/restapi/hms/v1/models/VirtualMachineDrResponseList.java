/*
 * Typed list response for VirtualMachine entries. It adds no members and takes all behaviour from
 * DrResponseList; its own role is to be a concrete final class whose schema records VirtualMachine
 * as the entry prototype.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
        description = "List of entities about: Information about a virtual machine",
        extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(
                name = "prototype",
                value = "com.vmware.dr.restapi.hms.v1.models.VirtualMachine")))
public final class VirtualMachineDrResponseList
        extends DrResponseList<VirtualMachine> {
}
