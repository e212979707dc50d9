/*
 * Declares the JAX-RS contract for session handling under /session: a POST that exchanges basic
 * credentials for a session ID, a GET that reports the current session, and a DELETE that ends it.
 * Clients call login first and then send the returned ID in the x-dr-session header, which is the
 * SessionHeader scheme the other two operations declare. Every method returns void and takes a
 * suspended AsyncResponse, so the implementing class answers by resuming that object later. The
 * Swagger annotations only shape the generated OpenAPI document and do not enforce any status
 * code.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.SessionIdData;
import com.vmware.dr.restapi.srm.v2.models.SessionInfo;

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

@Path("/session")
@Tag(name = "authentication")
public interface SessionApi {

   /**
    * Login is the only operation in this interface declared with the BasicAuth scheme instead of
    * SessionHeader, because it is the step that produces the session ID the other calls need. The
    * container keeps the request open until the implementation resumes asyncResponse.
    */
   @POST
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Logs in and returns the session ID. " +
               "In the subsequent requests, include the 'x-dr-session' header with the value of the returned session ID.",
         description = "Logs in and returns the session ID. " +
               "In the subsequent requests, include the 'x-dr-session' header with the value of the returned session ID."
   )
   @SecurityRequirement(name = "BasicAuth")
   @ApiResponses({
         // Only 200, 400 and 500 are documented for login, with SessionIdData describing the
         // success body.
         @ApiResponse(responseCode = "200", description = "Successfully authenticated. " +
               "The session ID is returned in the response body. " +
               "In the subsequent requests, include the 'x-dr-session' header with the value of the returned session ID.",
               content = @Content(schema = @Schema(implementation = SessionIdData.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void login(@Suspended final AsyncResponse asyncResponse);

   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Returns information about the current session, if any.",
         description = "Returns information about the current session, if any."
   )
   @SecurityRequirement(name = "SessionHeader")
   @ApiResponses({
         // Unlike logout, this operation documents no 401 or 403, which fits the "if any" wording
         // of its summary; the 200 body is SessionInfo.
         @ApiResponse(responseCode = "200", 
                      description = "Returns information about the currently authenticated session.", 
                      content = @Content(schema = @Schema(implementation = SessionInfo.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void getCurrentSession(@Suspended final AsyncResponse asyncResponse);

   /**
    * Logout still declares JSON as its produced type although its success code, 204, has no body,
    * so the media type matters only for the error codes that carry a ResponseError schema.
    */
   @DELETE
   @Operation(
         summary = "Logs out if the session is authenticated.",
         description = "Logs out if the session is authenticated."
   )
   @Produces(MediaType.APPLICATION_JSON)
   @SecurityRequirement(name = "SessionHeader")
   @ApiResponses({
         // 204 and 401 are the only codes here with no content schema, so clients should expect no
         // body for them.
         @ApiResponse(responseCode = "204", description = "Successfully logged out. The session is no longer authenticated."),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void logout(@Suspended final AsyncResponse asyncResponse);
}
