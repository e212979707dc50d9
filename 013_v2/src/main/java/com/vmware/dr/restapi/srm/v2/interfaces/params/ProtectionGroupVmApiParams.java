/*
 * Extends the protection group parameters with the vm_id path segment, so an object of this class
 * carries pairing_id, group_id and vm_id; the VM ID is declared as a VirtualMachine reference in
 * the URL.
 */
package com.vmware.dr.restapi.srm.v2.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * Used by APIs related to Virtual Machines of a Protection Group.
 */
public class ProtectionGroupVmApiParams extends ProtectionGroupApiParams {
   public static final String VM_ID_PARAM = "vm_id";

   @Parameter(
         in = ParameterIn.PATH,
         description = "The ID of a protected virtual machine.",
         required = true)
   @PathParam(VM_ID_PARAM)
   @MoRef(inUrl = true, types = "VirtualMachine")
   public String vmId;
}
