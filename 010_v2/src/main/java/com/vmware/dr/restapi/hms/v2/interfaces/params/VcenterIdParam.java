/*
 * Adds the vcenter_id segment to the inherited pairing ID. Unlike the sibling String IDs, this
 * value is bound as a UUID, so JAX-RS must convert the segment text.
 */
package com.vmware.dr.restapi.hms.v2.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import java.util.UUID;

import javax.ws.rs.PathParam;

/**
 * An ID of a site-to-site pairing and the target vCenter server ID.
 */
public class VcenterIdParam extends PairingIdParam {
   public static final String VCENTER_ID_PARAM = "vcenter_id";

   /**
    * A segment that is not valid UUID text fails conversion, and the request is rejected before
    * any resource method runs.
    */
   @Parameter(in = ParameterIn.PATH,
              description = "The ID of the vCenter server",
              required = true)
   @PathParam(VCENTER_ID_PARAM)
   public UUID vcenterId;
}
