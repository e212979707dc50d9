/*
 * Adds a datastore ID to the pairing and vCenter IDs inherited from VcenterIdParam, so one bean
 * receives three path values. The datastore value is marked as a Datastore managed-object
 * reference.
 */
package com.vmware.dr.restapi.hms.v2.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * An ID of a site-to-site pairing, the target vCenter server ID and the
 * datastore ID.
 */
public class VcenterDatastoreIdParam extends VcenterIdParam {
   public static final String DATASTORE_ID_PARAM = "datastore_id";

   @Parameter(in = ParameterIn.PATH,
              description = "The ID of a datastore",
              required = true)
   @PathParam(DATASTORE_ID_PARAM)
   @MoRef(types = "Datastore", inUrl = true)
   public String datastoreId;
}
