/*
 * Adds a VM ID to the inherited pairing and vCenter IDs, for paths that address one virtual
 * machine within a vCenter.
 */
package com.vmware.dr.restapi.hms.v1.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

public class VcenterVmIdParam extends VcenterIdParam {
    public static final String VM_ID_PARAM = "vm_id";

    @Parameter(in = ParameterIn.PATH, description = "The ID of a VM", required = true)
    @PathParam(VM_ID_PARAM)
    @MoRef(inUrl = true, types = "VirtualMachine")
    public String vmId;
}
