/*
 * Declares the endpoints a client uses to log in, inspect and end an authenticated session, all on
 * /session and told apart only by HTTP method. The expected order is a POST with Basic credentials
 * to get a session ID. The client then sends that ID in the x-dr-session header to the other
 * methods here and to interfaces that require SessionHeader. Each method completes through a
 * suspended AsyncResponse that the implementation must resume.
 */
package com.vmware.dr.restapi.config.v1.interfaces;

import com.vmware.dr.restapi.config.v1.models.ResponseError;
import com.vmware.dr.restapi.config.v1.models.SessionIdData;
import com.vmware.dr.restapi.config.v1.models.SessionInfo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;

/**
 * Unlike the other interfaces, this one sets no security requirement at class level. Login
 * documents BasicAuth while the other two document SessionHeader, so each method declares its own.
 */
@Path("/session")
public interface SessionApi {

    /**
     * GET /session reports the current session. The documented responses leave out 401 and 403,
     * and 200 is described as the authenticated case. Callers should not assume that a missing or
     * stale header yields 401 here.
     */
    @GET
    @Operation(summary = "Returns information about the current session, if any.", description = "Returns information about the current session, if any.", tags = { "authentication" })
    @ApiResponses(value = { @ApiResponse(responseCode = "200", description = "Returns information about the currently authenticated session.", content = @Content(schema = @Schema(implementation = SessionInfo.class))),    @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @Produces({ "application/json" })
    @SecurityRequirement(name = "SessionHeader")
    public void getCurrentSession(@Suspended final AsyncResponse asyncResponse);

    /**
     * POST /session has no body or credential parameters in its signature, so JAX-RS does not bind
     * the Basic credentials named by its security requirement through this method; they come from
     * the request by other means. On success, the SessionIdData body carries the ID that later
     * requests put in x-dr-session.
     */
    @POST
    @Operation(summary = "Logs in and returns the session ID. Include 'x-dr-session' header with the value of the returned session ID in subsequent requests.", description = "Logs in and returns the session ID. Include 'x-dr-session' header with the value of the returned session ID in subsequent requests.", tags = { "authentication" })
    @ApiResponses(value = { @ApiResponse(responseCode = "200", description = "Successfully authenticated. The session ID is returned in the response body. Include 'x-dr-session' header with value of the returned session ID in subsequent requests.", content = @Content(schema = @Schema(implementation = SessionIdData.class))),    @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @Produces({ "application/json" })
    @SecurityRequirement(name = "BasicAuth")
    public void login(@Suspended final AsyncResponse asyncResponse);

    /**
     * DELETE /session ends the session named by the x-dr-session header and documents 204 with no
     * body; after that, the ID no longer authenticates. It is the only session method that
     * documents 401 and 403, so a call without a valid session is expected to fail rather than
     * succeed silently.
     */
    @DELETE
    @Operation(summary = "Logs out if the session is authenticated. ", description = "Logs out if the session is authenticated.", tags = { "authentication" })
    @ApiResponses(value = { @ApiResponse(responseCode = "204", description = "Successfully logged out. The session is no longer authenticated."),    @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),    @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @Produces({ "application/json" })
    @SecurityRequirement(name = "SessionHeader")
    public void logout(@Suspended final AsyncResponse asyncResponse);
}
