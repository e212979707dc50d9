/*
 * Declares, as a JAX-RS resource interface, the single GET /info operation that reports vSphere
 * Replication Management Server details as JSON, along with its OpenAPI documentation. The
 * type-level SessionHeader requirement is the same scheme that SessionApi's post-login operations
 * declare. The method returns void and takes a @Suspended AsyncResponse, so an implementing class
 * answers by resuming that response, not by returning a value.
 */
package com.vmware.dr.restapi.hms.v1.interfaces;

import com.vmware.dr.restapi.hms.v1.models.ResponseError;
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

@Path("/info")
@SecurityRequirement(name = "SessionHeader")
public interface InfoApi {

   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
       summary = "vSphere Replication Management Server information",
       description = "Lists details about the vSphere Replication Management Server",
       tags = {"server"}
   )
   @ApiResponses(value = {
       @ApiResponse(
           responseCode = "200",
           description = "Detailed information about vSphere Replication Management Server",
           content = @Content(
               schema = @Schema(implementation = VrmsInfoDrResponseEntity.class)
           )
       ),
       @ApiResponse(
           responseCode = "400",
           description = "Bad request - the server could not understand the request due to " +
               "invalid syntax or invalid request body content",
           content = @Content(
               schema = @Schema(implementation = ResponseError.class)
           )
       ),
       @ApiResponse(
           responseCode = "401",
           description = "Unauthorized - the client must authenticate itself to get the requested " +
               "response"
       ),
       @ApiResponse(
           responseCode = "403",
           description = "Forbidden - not sufficient access rights to fulfill the request",
           content = @Content(
               schema = @Schema(implementation = ResponseError.class)
           )
       ),
       @ApiResponse(
           responseCode = "500",
           description = "Internal server error - unexpected condition prevents fulfilling the " +
               "request",
           content = @Content(
               schema = @Schema(implementation = ResponseError.class)
           )
       )
   })
   void getVrInfo(@Suspended final AsyncResponse asyncResponse);
}
