/*
 * Adds the vcenter_id path segment to the inherited pairing_id for vCenter server endpoints, as a
 * required path value with no MoRef annotation.
 */
package com.vmware.dr.restapi.srm.v2.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * Used by APIs related to vCenter server.
 */
public class VcenterApiParams extends PairingIdParam {
   public static final String VCENTER_ID_PARAM = "vcenter_id";

   @Parameter(
         in = ParameterIn.PATH,
         description =
               "The ID of a vCenter server.",
         required = true)
   @PathParam(VCENTER_ID_PARAM)
   public String vcenterId;
}
