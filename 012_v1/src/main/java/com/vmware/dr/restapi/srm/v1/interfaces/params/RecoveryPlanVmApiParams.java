/*
 * Extends the recovery plan bean with a VM id, so one bean holds pairing, plan and VM ids.
 */
package com.vmware.dr.restapi.srm.v1.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * This class represents the contract for url parameters needed from APIs related to vm
 * inside Recovery Plan
 */
public class RecoveryPlanVmApiParams extends RecoveryPlanApiParams {
    /**
     * Shares the value vm_id with the protection group VM bean, but is declared independently.
     */
    public static final String VM_ID_PARAM = "vm_id";
    @Parameter(in = ParameterIn.PATH,
            description = "The ID of a virtual machine",
            required = true)
    @PathParam(VM_ID_PARAM)
    @MoRef(inUrl = true, types = "VirtualMachine")
    public String vmId;
}
