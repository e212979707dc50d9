/*
 * Adds a datastore ID to the pairing and vCenter IDs inherited from VcenterIdParam, for paths
 * carrying all three segments.
 */
package com.vmware.dr.restapi.hms.v1.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

public class VcenterDatastoreIdParam extends VcenterIdParam {
    public static final String DATASTORE_ID_PARAM = "datastore_id";

    @Parameter(in = ParameterIn.PATH, description = "The ID of a datastore", required = true)
    @PathParam(DATASTORE_ID_PARAM)
    @MoRef(inUrl = true, types = "Datastore")
    public String datastoreId;
}
