/*
 * Holds the pairing id taken from the URL, and serves as the base for the other route parameter
 * beans.
 */
package com.vmware.dr.restapi.srm.v1.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * Extract pairing id from url
 */
public class PairingIdParam {

    public static final String PAIRING_ID_PARAM = "pairing_id";

    @Parameter(in = ParameterIn.PATH,
            description = "The ID of a pairing between this Site Recovery Manager server and remote one",
            required = true)
    @PathParam(PAIRING_ID_PARAM)
    public String pairingId;

}
