/*
 * Adds the protection group id to the inherited pairing id, for routes that name both.
 */
package com.vmware.dr.restapi.srm.v1.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * This class represents the contract for url parameters needed from APIs related to Protection Group
 */
public class ProtectionGroupApiParams extends PairingIdParam {
    /**
     * Template variable name; routes using this bean need both {pairing_id} and {group_id}.
     */
    public static final String GROUP_ID_PARAM = "group_id";

    @Parameter(in = ParameterIn.PATH,
            description = "The ID of a protection group defined within current pairing",
            required = true)
    @PathParam(GROUP_ID_PARAM)
    @MoRef(inUrl = true, types = {"DrReplicationProtectionGroup",
            "DrReplicationVmProtectionGroup"})
    public String groupId;
}
