/*
 * Holds the pairing ID bound from the pairing_id path segment. The other path-parameter classes
 * extend it, so every nested route receives pairingId as well.
 */
package com.vmware.dr.restapi.hms.v2.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * An ID of a site-to-site pairing.
 */
public class PairingIdParam {
   public static final String PAIRING_ID_PARAM = "pairing_id";

   @Parameter(in = ParameterIn.PATH,
              description = "The ID of the pairing between this vSphere Replication server and the remote one.",
              required = true)
   @PathParam(PAIRING_ID_PARAM)
   public String pairingId;
}
