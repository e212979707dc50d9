/*
 * Declares the JAX-RS contract and OpenAPI documentation for managing replication servers:
 * listing, reading one, reconnecting, registering and unregistering. Every operation takes a
 * suspended AsyncResponse, so the implementation completes it later instead of returning a value.
 * Operations on one server use a {replication_server_id} path template and share
 * LocalReplicationServerIdParam, aggregated with @BeanParam and checked with @Valid; registration
 * instead reads a VM id from the JSON body. Each operation also records the permission strings it
 * lists in an x-dr-permissions extension of the generated document.
 */
package com.vmware.dr.restapi.hms.v2.interfaces;

import com.vmware.dr.restapi.hms.v2.interfaces.params.LocalReplicationServerIdParam;
import com.vmware.dr.restapi.hms.v2.models.ReplicationServerInfoDrResponseEntity;
import com.vmware.dr.restapi.hms.v2.models.ReplicationServerInfoDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.ResponseError;
import com.vmware.dr.restapi.hms.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import javax.validation.Valid;
import javax.ws.rs.BeanParam;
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
 * This path is prefixed to every method path below, and SessionHeader is declared once here as the
 * security requirement for all operations in the document.
 */
@Path("/replication-servers")
@SecurityRequirement(name = "SessionHeader")
public interface ReplicationServersApi {
   @GET
   @Produces({MediaType.APPLICATION_JSON})
   @Operation(summary = "Get all registered replication servers.",
         description = "Get all registered replication servers.",
         tags = {"server"},
         extensions = @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions", value = "HmsReplication.com.vmware.vcHms.Replication.View")))
   @ApiResponses(value = {
         @ApiResponse(responseCode = "200", description = "OK",
            content = @Content(schema = @Schema(implementation = ReplicationServerInfoDrResponseList.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
   })
   public void getAllVrServers(@BeanParam ResultModifierParam resultModifierParam,
                               @Suspended AsyncResponse asyncResponse);

   @GET
   @Path("/{replication_server_id}")
   @Produces({MediaType.APPLICATION_JSON})
   @Operation(summary = "Get information about a registered vSphere Replication server.",
         description = "Get information about a registered vSphere Replication server.",
         tags = {"server"},
         extensions = @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions", value = "HmsReplication.com.vmware.vcHms.Replication.View")))
   @ApiResponses(value = {
         @ApiResponse(responseCode = "200", description = "OK",
            content = @Content(schema = @Schema(implementation = ReplicationServerInfoDrResponseEntity.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
   })
   public void getVrServer(@Valid @BeanParam LocalReplicationServerIdParam localReplicationServerIdParam,
                           @Suspended AsyncResponse asyncResponse);

   @POST
   @Path("/{replication_server_id}/actions/reconnect")
   @Produces({MediaType.APPLICATION_JSON})
   @Operation(summary = "Update the connection information of this vSphere Replication server and reset any current connection.",
         description = "Update the connection information of this vSphere Replication server and reset any current connection.",
         tags = {"server"},
         extensions = @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions", value = "HmsRemote.com.vmware.vcHms.Hbr.Manage")))
   @ApiResponses(value = {
         @ApiResponse(responseCode = "202", description = "Accepted.",
            content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
             content = @Content(schema = @Schema(implementation = ResponseError.class))),
   })
   public void reconnectVrServer(@Valid @BeanParam LocalReplicationServerIdParam localReplicationServerIdParam,
                                 @Suspended AsyncResponse asyncResponse);

   @POST
   @Consumes({MediaType.APPLICATION_JSON})
   @Produces({MediaType.APPLICATION_JSON})
   @Operation(summary = "Register a replication server.",
         description = "Register a replication server.",
         tags = {"server"},
         extensions = @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions", value = "HmsRemote.com.vmware.vcHms.Hbr.Manage")))
   @ApiResponses(value = {
         @ApiResponse(responseCode = "202", description = "Accepted.",
            content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
             content = @Content(schema = @Schema(implementation = ResponseError.class))),
   })
   public void registerVrServer(@Parameter(in = ParameterIn.DEFAULT, description = "An ID of the vSphere Replication server virtual machine.", required = true)
                                @MoRef(types = "VirtualMachine") StringDrData vmId,
                                            @Suspended AsyncResponse asyncResponse);

   /**
    * Unregister uses DELETE on the same path as the single-server GET. Its permission property
    * sets parseValue to true, so the value string is parsed as a JSON array and the extension
    * lists both the Hbr.View and Hbr.Manage strings. It answers 202 with a task entity and
    * documents 404 for an id that matches no resource.
    */
   @DELETE
   @Path("/{replication_server_id}")
   @Produces({MediaType.APPLICATION_JSON})
   @Operation(summary = "Unregister a vSphere Replication server.",
         description = "Unregister a vSphere Replication server.",
         tags = {"server"},
         extensions = @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions", parseValue = true,
            value = "[\"HmsRemote.com.vmware.vcHms.Hbr.View\", \"HmsRemote.com.vmware.vcHms.Hbr.Manage\"]")))
   @ApiResponses(value = {
         @ApiResponse(responseCode = "202", description = "Accepted.",
            content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
             content = @Content(schema = @Schema(implementation = ResponseError.class))),
   })
   public void unregisterVrServer(@Valid @BeanParam LocalReplicationServerIdParam localReplicationServerIdParam,
                                                      @Suspended AsyncResponse asyncResponse);
}
