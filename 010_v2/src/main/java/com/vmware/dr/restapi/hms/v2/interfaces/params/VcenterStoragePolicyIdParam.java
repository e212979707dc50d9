/*
 * Adds a storage policy ID to the pairing and vCenter IDs inherited from VcenterIdParam, so one
 * bean receives all three path values.
 */
package com.vmware.dr.restapi.hms.v2.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * An ID of a site-to-site pairing, the target vCenter server ID and the
 * storage policy ID.
 */
public class VcenterStoragePolicyIdParam extends VcenterIdParam {
   public static final String STORAGE_POLICY_ID_PARAM = "storage_policy_id";

   @Parameter(in = ParameterIn.PATH,
              description = "The ID of a storage policy",
              required = true)
   @PathParam(STORAGE_POLICY_ID_PARAM)
   public String storagePolicyId;
}
