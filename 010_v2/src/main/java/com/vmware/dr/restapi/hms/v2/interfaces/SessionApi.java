/*
 * Declares the /session resource that issues, describes and ends API sessions, with OpenAPI
 * documentation for each operation. Login is the only operation documented under BasicAuth, and it
 * returns a SessionIdData whose value clients put in the 'x-dr-session' header. The other two
 * operations require that header under the SessionHeader scheme. All three complete through a
 * suspended AsyncResponse.
 */
package com.vmware.dr.restapi.hms.v2.interfaces;

import com.vmware.dr.restapi.hms.v2.models.ResponseError;
import com.vmware.dr.restapi.hms.v2.models.SessionIdData;
import com.vmware.dr.restapi.hms.v2.models.SessionInfo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;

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
 * Security is declared on each method rather than on the interface, because login uses a different
 * scheme from the other two operations.
 */
@Path("/session")
public interface SessionApi {
	/**
	 * Login is a POST marked as consuming JSON, but the method takes no body parameter, and the
	 * credentials are documented under BasicAuth. Only 200, 400 and 500 are documented, with no
	 * 401 or 403, so this contract describes no status for failed authentication.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces({MediaType.APPLICATION_JSON})
	@Operation(
	   summary = "Logs in and returns the session ID. In the subsequent requests, include the 'x-dr-session' header with the returned session ID value.",
	   description = "Logs in and returns the session ID. In the subsequent requests, include the 'x-dr-session' header with the returned session ID value.",
		tags = {"authentication"}
	)
   @SecurityRequirement(name = "BasicAuth")
	@ApiResponses(value = {
		@ApiResponse(
				responseCode = "200",
				description = "Successfully authenticated. The session ID is returned in the response body. In the subsequent requests, include the 'x-dr-session' header with the returned session ID value.",
				content = @Content(schema = @Schema(implementation = SessionIdData.class))
		),
		@ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
			content = @Content(schema = @Schema(implementation = ResponseError.class))),
		@ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
			content = @Content(schema = @Schema(implementation = ResponseError.class))),
	})
	public void login(@Suspended final AsyncResponse asyncResponse);

	/**
	 * Reads the current session under the SessionHeader scheme. The summary says "if any", yet the
	 * only documented responses are 200 with SessionInfo, 400 and 500, so no separate status is
	 * described for an absent session.
	 */
	@GET
	@Produces({MediaType.APPLICATION_JSON})
	@Operation(
	   summary = "Returns information about the current session, if any.",
	   description = "Returns information about the current session, if any.",
		tags = {"authentication"}
	)
   @SecurityRequirement(name = "SessionHeader")
	@ApiResponses(value = {
		@ApiResponse(
				responseCode = "200",
				description = "Returns information about the currently authenticated session.",
				content = @Content(schema = @Schema(implementation = SessionInfo.class))
		),
		@ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
			content = @Content(schema = @Schema(implementation = ResponseError.class))),
		@ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
			content = @Content(schema = @Schema(implementation = ResponseError.class))),
	})
	public void getCurrentSession(@Suspended final AsyncResponse asyncResponse);

	/**
	 * Logout answers 204 with no content schema, so no response body is documented on success.
	 * Unlike the other two operations, it documents 401 and 403, describing calls that lack
	 * authentication or sufficient rights.
	 */
	@DELETE
	@Produces({MediaType.APPLICATION_JSON})
	@Operation(
	   summary = "Logs out if the session is authenticated.",
	   description = "Logs out if the session is authenticated.",
		tags = {"authentication"}
	)
   @SecurityRequirement(name = "SessionHeader")
	@ApiResponses(value = {
		@ApiResponse(
				responseCode = "204",
				description = "Successfully logged out. The session is no longer authenticated."
		),
		@ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
			content = @Content(schema = @Schema(implementation = ResponseError.class))),
		@ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
		@ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
			content = @Content(schema = @Schema(implementation = ResponseError.class))),
		@ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
			content = @Content(schema = @Schema(implementation = ResponseError.class))),
	})
	public void logout(@Suspended final AsyncResponse asyncResponse);
}
