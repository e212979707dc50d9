/*
 * Declares the /session endpoints: reading the current session, logging in with POST and logging
 * out with DELETE, each answered asynchronously through a suspended AsyncResponse. There is no
 * class-level security requirement, and each method names its own scheme. Login is documented
 * under BasicAuth because no session exists yet, while the other two use SessionHeader. The login
 * text tells clients to send the returned id in the 'x-dr-session' header on later requests, which
 * is how the SessionHeader operations elsewhere are reached.
 */
package com.vmware.dr.restapi.config.v2.interfaces;

import com.vmware.dr.restapi.config.v2.models.ResponseError;
import com.vmware.dr.restapi.config.v2.models.SessionIdData;
import com.vmware.dr.restapi.config.v2.models.SessionInfo;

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
import javax.ws.rs.core.MediaType;

@Path("/session")
public interface SessionApi {

    /**
     * Only 400 and 500 are documented, with no 401. Together with the "if any" in the summary,
     * this documents the call as answering even when no session is authenticated. A 200 carries a
     * SessionInfo.
     */
    @GET
    @Produces({ MediaType.APPLICATION_JSON})
    @Operation(summary = "Returns information about the current session, if any.", description = "Returns information about the current session, if any.", tags={ "authentication" })
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "Returns information about the " +
                    "currently authenticated session.", content = @Content(schema = @Schema(implementation = SessionInfo.class))),
            
            @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                         content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                         content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @SecurityRequirement(name = "SessionHeader")
    void getCurrentSession(@Suspended final AsyncResponse asyncResponse);

    /**
     * No body parameter is declared, so credentials are documented only through the BasicAuth
     * scheme. A 200 returns the new id wrapped in SessionIdData.
     */
    @POST
    @Produces({ MediaType.APPLICATION_JSON})
    @Operation(summary = "Logs in and returns the session ID. Include 'x-dr-session' header with the value of the returned session ID in subsequent requests.", description = "Logs in and returns the session ID. Include 'x-dr-session' header with the value of the returned session ID in subsequent requests.", tags={ "authentication" })
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "Successfully authenticated. " +
                    "The session ID is returned in the response body. Include 'x-dr-session' header with value of the returned session ID in subsequent requests.", content = @Content(schema = @Schema(implementation = SessionIdData.class))),
                    
            @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                         content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                         content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @SecurityRequirement(name = "BasicAuth")
    void login(@Suspended final AsyncResponse asyncResponse);    
    
    /**
     * DELETE on the same /session path ends the session and documents 204 with no body. Unlike the
     * two calls above, it also lists 401 and 403, because it acts on an existing authenticated
     * session.
     */
    @DELETE
    @Produces({ MediaType.APPLICATION_JSON})
    @Operation(summary = "Logs out if the session is authenticated.", description = "Logs out if the session is authenticated.", tags={ "authentication" })
    @ApiResponses(value = {
            @ApiResponse(responseCode = "204", description = "Successfully logged out. The session is no longer authenticated."),
            
            @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                         content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
            @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                         content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                         content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @SecurityRequirement(name = "SessionHeader")
    void logout(@Suspended final AsyncResponse asyncResponse);
}
