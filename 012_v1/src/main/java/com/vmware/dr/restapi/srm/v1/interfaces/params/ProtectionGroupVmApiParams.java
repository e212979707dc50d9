/*
 * Extends the protection group bean with a VM id, so a single bean holds pairing, group and VM
 * ids.
 */
package com.vmware.dr.restapi.srm.v1.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * This class represents the contract for url parameters needed from APIs related to vm
 * inside Protection Group
 */
public class ProtectionGroupVmApiParams extends ProtectionGroupApiParams {
    /**
     * Has the same text as RecoveryPlanVmApiParams.VM_ID_PARAM but is a separate constant.
     */
    public static final String VM_ID_PARAM = "vm_id";

    @Parameter(in = ParameterIn.PATH,
            description = "The ID of a protected virtual machine",
            required = true)
    @PathParam(VM_ID_PARAM)
    @MoRef(inUrl = true, types = "VirtualMachine")
    public String vmId;
}
