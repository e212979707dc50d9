/*
 * Root of the path-parameter bean hierarchy, which supplies pairing_id to every subclass that
 * extends it.
 */
package com.vmware.dr.restapi.hms.v1.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

public class PairingIdParam {
    /**
     * Subclasses inherit this field, so every URL template they serve must also contain a
     * {pairing_id} segment.
     */
    public static final String PAIRING_ID_PARAM = "pairing_id";

    @Parameter(in = ParameterIn.PATH, description = "The ID of the pairing between this vSphere Replication server and " +
            "the remote one." ,required = true)
    @PathParam(PAIRING_ID_PARAM)
    public String pairingId;
}
