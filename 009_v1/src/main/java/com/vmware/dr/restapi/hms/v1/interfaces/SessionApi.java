/*
 * Declares the JAX-RS session resource at /session, used to open, inspect and close an
 * authenticated session, with its OpenAPI documentation; SessionApiImpl forwards each call to a
 * registered handler. The call order is login first; the other operations here, and those of
 * InfoApi and ReplicationServersApi, then send the returned session ID in the 'x-dr-session'
 * header. Unlike those two interfaces, this one has no type-level security requirement. Each
 * method names its own scheme, so login can declare BasicAuth while the other two declare
 * SessionHeader.
 */
package com.vmware.dr.restapi.hms.v1.interfaces;

import com.vmware.dr.restapi.hms.v1.models.ResponseError;
import com.vmware.dr.restapi.hms.v1.models.SessionIdData;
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

@Path("/session")
public interface SessionApi {


   @POST
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
       summary = "Logs in and returns the session ID. In the subsequent requests, include the " +
           "'x-dr-session' header with the returned session ID value.",
       description = "Logs in and returns the session ID. In the subsequent requests, include " +
           "the 'x-dr-session' header with the returned session ID value.",
       tags = {"authentication"}
   )
   @SecurityRequirement(name = "BasicAuth")
   @ApiResponses(value = {
      @ApiResponse(responseCode = "200", description = "Successfully authenticated. The session" +
              " ID is returned in the response body. In the subsequent requests, include the " +
              "'x-dr-session' header with the returned session ID value.",
         content = @Content(schema = @Schema(implementation = SessionIdData.class))
       ),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid" +
                 " syntax or invalid request body content",
         content =
         @Content(schema = @Schema(implementation = ResponseError.class))
       ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the " +
                 "request",
         content =
         @Content(schema = @Schema(implementation = ResponseError.class))
       )
   })
   void login(@Suspended final AsyncResponse asyncResponse);

   /**
    * GET on /session is documented under SessionHeader and returns SessionInfo for the current
    * session. Like login, it lists no 401 or 403 response, while logout documents both, so any
    * change to status handling should keep the spec in step.
    */
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
       summary = "Returns information about the current session, if any.",
       description = "Returns information about the current session, if any.",
       tags = {"authentication"}
   )
   @SecurityRequirement(name = "SessionHeader")
   @ApiResponses(value = {
      @ApiResponse(responseCode = "200", description = "Returns information about the currently" +
              " authenticated session.",
         content = @Content(schema = @Schema(implementation = SessionInfo.class))
       ),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to " +
                 "invalid syntax or invalid request body content",
         content =
         @Content(schema = @Schema(implementation = ResponseError.class))
       ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the " +
                 "request",
         content =
         @Content(schema = @Schema(implementation = ResponseError.class))
       )
   })
   void getCurrentSession(@Suspended final AsyncResponse asyncResponse);

   @DELETE
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Logs out if the session is authenticated ",
         description = "Logs out if the session is authenticated ",
         tags = {"authentication"}
   )
   @SecurityRequirement(name = "SessionHeader")
   @ApiResponses(value = {
      @ApiResponse(responseCode = "204", description = "Successfully logged out. The session is " +
              "no longer authenticated."),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid" +
                 " syntax or invalid request body content",
         content =
         @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested" +
                 " response"),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content =
         @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the " +
                 "request",
         content =
         @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void logout(@Suspended final AsyncResponse asyncResponse);
}
