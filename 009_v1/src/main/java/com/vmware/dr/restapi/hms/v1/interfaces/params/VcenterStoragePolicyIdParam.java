/*
 * Adds a storage policy ID to the inherited pairing and vCenter IDs. It is a plain string that
 * carries no MoRef restriction.
 */
package com.vmware.dr.restapi.hms.v1.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

public class VcenterStoragePolicyIdParam extends VcenterIdParam{
    public static final String STORAGE_POLICY_ID_PARAM = "storage_policy_id";

    @Parameter(in = ParameterIn.PATH, description = "The ID of a storage policy", required = true)
    @PathParam(STORAGE_POLICY_ID_PARAM)
    public String storagePolicyId;
}
