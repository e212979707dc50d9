/*
 * Extends the recovery plan parameters with a vm_id segment, giving pairing_id, plan_id and vm_id;
 * its VM_ID_PARAM is declared apart from the protection group one, though both hold "vm_id".
 */
package com.vmware.dr.restapi.srm.v2.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * Used by APIs related to VMs of a Recovery Plan.
 */
public class RecoveryPlanVmApiParams extends RecoveryPlanApiParams {
   public static final String VM_ID_PARAM = "vm_id";

   @Parameter(
         in = ParameterIn.PATH,
         description = "The ID of a virtual machine.",
         required = true)
   @PathParam(VM_ID_PARAM)
   @MoRef(inUrl = true, types = "VirtualMachine")
   public String vmId;
}
