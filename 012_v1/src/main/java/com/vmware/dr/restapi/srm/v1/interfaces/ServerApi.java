/*
 * Declares one JAX-RS operation, GET /server/info, which reports on the Site Recovery Manager
 * server itself. Like the replication endpoints, it answers asynchronously through a suspended
 * AsyncResponse that the implementation must resume. Unlike them, its path carries no pairing or
 * server id.
 */
package com.vmware.dr.restapi.srm.v1.interfaces;

import com.vmware.dr.restapi.srm.v1.models.ResponseError;
import com.vmware.dr.restapi.srm.v1.models.SrmInfoDrResponseEntity;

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
 * The SessionHeader requirement is declared once at class level, so getInfo appears in the
 * generated spec as needing an authenticated session.
 */
@Path("/server")
@Tag(name = "server")
@SecurityRequirement(name = "SessionHeader")
public interface ServerApi {

    /**
     * The only argument is the suspended AsyncResponse, so the response depends on no client
     * input. This operation also has no x-dr-permissions or connectivity-contract extensions,
     * unlike every replication operation.
     */
    @GET
    @Path("/info")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Information about the current Site Recovery Manager server.",
            description = "Information about the current Site Recovery Manager server."
    )
    @ApiResponses({
            // The 200 body is an SrmInfoDrResponseEntity. No 404 entry is listed, in line with a
            // fixed path that has no id to look up. The 400, 403 and 500 entries declare
            // ResponseError, and 401 declares no body.
            @ApiResponse(
                    responseCode = "200",
                    description = "Detailed information about the Site Recovery Manager server.",
                    content = {@Content(schema = @Schema(implementation = SrmInfoDrResponseEntity.class))}
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to invalid "
                            + "syntax or invalid request body content",
                    content = {@Content(schema = @Schema(implementation = ResponseError.class))}
            ),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the requested response"
            ),
            @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = {@Content(schema = @Schema(implementation = ResponseError.class))}
            ),
            @ApiResponse(
                    responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = {@Content(schema = @Schema(implementation = ResponseError.class))}
            )
    })
    void getInfo(@Suspended AsyncResponse asyncResponse);

}
