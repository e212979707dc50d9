/*
 * Adds the group_id path segment to the inherited pairing_id, so one object carries both IDs for
 * protection group endpoints.
 */
package com.vmware.dr.restapi.srm.v2.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * Used by APIs related to Protection Group.
 */
public class ProtectionGroupApiParams extends PairingIdParam {
   public static final String GROUP_ID_PARAM = "group_id";

   @Parameter(
         in = ParameterIn.PATH,
         description =
               "The ID of a protection group defined within current pairing.",
         required = true)
   @PathParam(GROUP_ID_PARAM)
   @MoRef(inUrl = true, types = {"DrReplicationProtectionGroup",
                                 "DrReplicationVmProtectionGroup"})
   public String groupId;
}
