/*
 * Declares a single asynchronous JAX-RS endpoint, GET /server/info, that reports details about the
 * Site Recovery Manager server. It takes no request parameters, and the implementation completes
 * the call by resuming the suspended AsyncResponse with an SrmInfoDrResponseEntity or an error.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.SrmInfoDrResponseEntity;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

/**
 * Its paths sit under /server and not under the pairing or plan template, so no pairing or plan ID
 * applies. It still requires the SessionHeader scheme.
 */
@Tag(name = "server")
@Path("/server")
@SecurityRequirement(name = "SessionHeader")
public interface ServerApi {

    @Operation(
        summary = "Information about the current Site Recovery Manager server.",
        description = "Information about the current Site Recovery Manager server."
    )
    @ApiResponses({
        // Unlike the recovery-step operations, no 404 is documented, since the path contains no
        // IDs that could fail to resolve.
        @ApiResponse(responseCode = "200", description = "Detailed information about the Site Recovery Manager server.",
                     content = @Content(schema = @Schema(implementation = SrmInfoDrResponseEntity.class))),
        @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    @GET
    @Path("/info")
    @Produces(MediaType.APPLICATION_JSON)
    void getInfo(@Suspended AsyncResponse asyncResponse);
}
