/*
 * Adds the protected VM ID to the pairing and vCenter IDs from VcenterIdParam, so one bean
 * receives three path values. The VM value is marked as a VirtualMachine managed-object reference.
 */
package com.vmware.dr.restapi.hms.v2.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * An ID of a site-to-site pairing, the target vCenter server ID, and the
 * protected VM ID.
 */
public class VcenterVmIdParam extends VcenterIdParam {
   public static final String VM_ID_PARAM = "vm_id";

   @Parameter(in = ParameterIn.PATH,
              description = "The ID of a VM",
              required = true)
   @PathParam(VM_ID_PARAM)
   @MoRef(types = "VirtualMachine",
          inUrl = true)
   public String vmId;
}
