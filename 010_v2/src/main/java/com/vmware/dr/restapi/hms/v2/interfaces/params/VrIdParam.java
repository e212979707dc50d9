/*
 * Adds the vr_id segment to the inherited pairing ID. ReplicationServerIdParam builds on it to add
 * a server ID.
 */
package com.vmware.dr.restapi.hms.v2.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * An ID of a site-to-site pairing and the VRMS ID.
 */
public class VrIdParam extends PairingIdParam {
   public static final String VR_ID_PARAM = "vr_id";

   @Parameter(in = ParameterIn.PATH,
              description = "The ID of the VRMS",
              required = true)
   @PathParam(VR_ID_PARAM)
   public String vrId;
}
