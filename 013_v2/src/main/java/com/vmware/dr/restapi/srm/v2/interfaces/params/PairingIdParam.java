/*
 * Base holder for the pairing_id URL segment, which JAX-RS copies into the public field and
 * Swagger lists as a required path parameter; the other parameter classes extend it to add their
 * own IDs.
 */
package com.vmware.dr.restapi.srm.v2.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * Used by APIs related to Site Recovery Manager pairing.
 */
public class PairingIdParam {
   public static final String PAIRING_ID_PARAM = "pairing_id";

   @Parameter(
         in = ParameterIn.PATH,
         description =
               "The ID of a pairing between this Site Recovery Manager" +
                     " server and remote one.",
         required = true)
   @PathParam(PAIRING_ID_PARAM)
   public String pairingId;
}
