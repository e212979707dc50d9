/*
 * Declares the session lifecycle on the single /session path, with the HTTP method choosing the
 * action: POST logs in, GET inspects the current session and DELETE logs out. The calls have an
 * order. A client must first log in under BasicAuth and take the id from the SessionIdData body.
 * It then sends that id in the 'x-dr-session' header on the GET, on the DELETE and on the other
 * interfaces' SessionHeader-protected calls. Each method answers through a suspended
 * AsyncResponse.
 */
package com.vmware.dr.restapi.srm.v1.interfaces;

import com.vmware.dr.restapi.srm.v1.models.ResponseError;
import com.vmware.dr.restapi.srm.v1.models.SessionIdData;
import com.vmware.dr.restapi.srm.v1.models.SessionInfo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

/**
 * Unlike ServerApi, there is no class-level SecurityRequirement here. Each method declares its own
 * scheme, so login can document BasicAuth while the other two document SessionHeader.
 */
@Path("/session")
@Tag(name = "authentication")
public interface SessionApi {

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Logs in and returns the session ID. In the subsequent requests, "
                    + "include the 'x-dr-session' header with the value of the returned session ID.",
            description = "Logs in and returns the session ID. In the subsequent requests, "
                    + "include the 'x-dr-session' header with the value of the returned session ID."
    )
    @SecurityRequirement(name = "BasicAuth")
    @ApiResponses({
            // Only 200, 400 and 500 are documented. There is no 401 or 403 entry, so the spec
            // gives clients no schema for rejected credentials.
            @ApiResponse(
                    responseCode = "200",
                    description = "Successfully authenticated. The session ID is returned in the response "
                            + "body. In the subsequent requests, include the 'x-dr-session' header "
                            + "with the value of the returned session ID.",
                    content = {@Content(schema = @Schema(implementation = SessionIdData.class))}
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to invalid "
                            + "syntax or invalid request body content",
                    content = {@Content(schema = @Schema(implementation = ResponseError.class))}
            ),
            @ApiResponse(
                    responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = {@Content(schema = @Schema(implementation = ResponseError.class))}
            )
    })
    void login(@Suspended AsyncResponse asyncResponse);

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Returns information about the current session, if any.",
            description = "Returns information about the current session, if any."
    )
    @SecurityRequirement(name = "SessionHeader")
    @ApiResponses({
            // The 200 body is a SessionInfo. Although this call is marked SessionHeader, no 401 or
            // 403 entry is documented, only 400 and 500 with ResponseError.
            @ApiResponse(
                    responseCode = "200",
                    description = "Returns information about the currently authenticated session.",
                    content = {@Content(schema = @Schema(implementation = SessionInfo.class))}
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to invalid "
                            + "syntax or invalid request body content",
                    content = {@Content(schema = @Schema(implementation = ResponseError.class))}
            ),
            @ApiResponse(
                    responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = {@Content(schema = @Schema(implementation = ResponseError.class))}
            )
    })
    void getCurrentSession(@Suspended AsyncResponse asyncResponse);

    @DELETE
    @Operation(
            summary = "Logs out if the session is authenticated. ",
            description = "Logs out if the session is authenticated."
    )
    @Produces(MediaType.APPLICATION_JSON)
    @SecurityRequirement(name = "SessionHeader")
    @ApiResponses({
            // Success is 204 with no content, so callers must not expect a JSON body on logout.
            // Only the 400, 403 and 500 entries describe a ResponseError body, and 401 describes
            // none.
            @ApiResponse(
                    responseCode = "204",
                    description = "Successfully logged out. The session is no longer authenticated."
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
    void logout(@Suspended AsyncResponse asyncResponse);
}
