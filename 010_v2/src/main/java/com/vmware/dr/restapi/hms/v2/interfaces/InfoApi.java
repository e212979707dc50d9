/*
 * Declares the JAX-RS contract for the /info resource along with its OpenAPI description. It has a
 * single GET that answers with JSON, documented as returning VrmsInfoDrResponseEntity on success
 * and ResponseError bodies for 400, 403 and 500. Implementations supply the behaviour; the
 * interface only fixes path, method, media type and documented outcomes.
 */
package com.vmware.dr.restapi.hms.v2.interfaces;

import com.vmware.dr.restapi.hms.v2.models.ResponseError;
import com.vmware.dr.restapi.hms.v2.models.VrmsInfoDrResponseEntity;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

/**
 * The SessionHeader security requirement is declared at interface level, so in the generated
 * OpenAPI document it covers every operation of this resource.
 */
@Path("/info")
@SecurityRequirement(name = "SessionHeader")
public interface InfoApi {
   /**
    * The 401 response lists no content schema, unlike the other errors, so no ResponseError body
    * is documented for it. The result is delivered through the suspended AsyncResponse rather than
    * as a return value.
    */
   @GET
   @Produces({MediaType.APPLICATION_JSON})
   @Operation(
      summary = "vSphere Replication Management Server information.",
      description = "Lists details about the vSphere Replication Management Server.",
      tags={"server"}
   )
   @ApiResponses(value = {
         @ApiResponse(responseCode = "200", description = "Detailed information about vSphere Replication Management Server.",
            content = @Content(schema = @Schema(implementation = VrmsInfoDrResponseEntity.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
   })
   public void getVrInfo(@Suspended final AsyncResponse asyncResponse);
}
