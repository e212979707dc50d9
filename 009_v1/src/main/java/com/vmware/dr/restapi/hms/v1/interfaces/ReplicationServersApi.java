/*
 * Declares the JAX-RS resource for vSphere Replication servers under /replication-servers: list
 * all, fetch one, reconnect, register and unregister, each with its OpenAPI documentation.
 * ReplicationServersApiImpl implements every method by forwarding to a registered request handler.
 * All methods return void and take a @Suspended AsyncResponse, so the runtime frees the request
 * thread and the reply is sent when an implementation resumes that response. The two reads are
 * documented to answer 200 with data. The three changing operations are documented to answer 202
 * with a TaskDrResponseEntity, so callers receive a task rather than a final result. Each
 * operation also carries an x-dr-permissions extension naming the privilege it is documented to
 * need.
 */
package com.vmware.dr.restapi.hms.v1.interfaces;

import com.vmware.dr.restapi.hms.v1.interfaces.params.LocalReplicationServerIdParam;
import com.vmware.dr.restapi.hms.v1.models.ReplicationServerInfoDrResponseEntity;
import com.vmware.dr.restapi.hms.v1.models.ReplicationServerInfoDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.ResponseError;
import com.vmware.dr.restapi.hms.v1.models.TaskDrResponseEntity;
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
 * The class-level path is prefixed to every method path, so reconnectVrServer resolves to
 * /replication-servers/{replication_server_id}/actions/reconnect. The SessionHeader requirement
 * here covers all five operations, unlike SessionApi, where each method names its own scheme.
 */
@Path("/replication-servers")
@SecurityRequirement(name = "SessionHeader")
public interface ReplicationServersApi {

   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get all registered replication servers.",
         description = "Get all registered replication servers.",
         tags = {"server"},
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(
                           name = "permissions",
                           value = "HmsReplication.com.vmware.vcHms.Replication.View"
                     )
               )
         }
   )
   @ApiResponses(value = {
       @ApiResponse(responseCode = "200", description = "OK",
           content = @Content(
              schema = @Schema(implementation = ReplicationServerInfoDrResponseList.class))),
       @ApiResponse(
           responseCode = "400",
           description = "Bad request - the server could not understand the request due to " +
               "invalid syntax or invalid request body content",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       ),
       @ApiResponse(
           responseCode = "401",
           description = "Unauthorized - the client must authenticate itself to get the requested " +
               "response"
       ),
       @ApiResponse(
           responseCode = "403",
           description = "Forbidden - not sufficient access rights to fulfill the request",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       ),
       @ApiResponse(
           responseCode = "500",
           description = "Internal server error - unexpected condition prevents fulfilling the " +
               "request",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       )
   })
   void getAllVrServers(@BeanParam ResultModifierParam resultModifierParam,
         @Suspended final AsyncResponse asyncResponse);

   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Path("/{replication_server_id}")
   @Operation(
         summary = "Get information about a registered vSphere Replication server.",
         description = "Get information about a registered vSphere Replication server.",
         tags = {"server"},
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(
                           name = "permissions",
                           value = "HmsReplication.com.vmware.vcHms.Replication.View"
                     )
               )
         }
   )
   @ApiResponses(value = {
       @ApiResponse(responseCode = "200", description = "OK",
           content =
           @Content(schema = @Schema(implementation = ReplicationServerInfoDrResponseEntity.class))
       ),
       @ApiResponse(
           responseCode = "400",
           description = "Bad request - the server could not understand the request due to " +
               "invalid syntax or invalid request body content",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       ),
       @ApiResponse(
           responseCode = "401",
           description = "Unauthorized - the client must authenticate itself to get the requested " +
               "response"
       ),
       @ApiResponse(
           responseCode = "403",
           description = "Forbidden - not sufficient access rights to fulfill the request",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       ),
       @ApiResponse(
           responseCode = "404",
           description = "Not Found - server cannot find the requested in URL resource"
       ),
       @ApiResponse(
           responseCode = "500",
           description = "Internal server error - unexpected condition prevents fulfilling the " +
               "request",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       )
   })
   void getVrServer(
         @Valid @BeanParam LocalReplicationServerIdParam localReplicationServerIdParam,
         @Suspended final AsyncResponse asyncResponse);

   @POST
   @Path("/{replication_server_id}/actions/reconnect")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Update the connection information of this VR server and reset any " +
               "current connection.",
         description = "Update the connection information of this VR server and reset any " +
               "current connection.",
         tags = {"server"},
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(
                           name = "permissions",
                           value = "HmsRemote.com.vmware.vcHms.Hbr.Manage"
                     )
               )
         }
   )
   @ApiResponses(value = {
       @ApiResponse(responseCode = "202", description = "Accepted",
           content =
           @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))
       ),
       @ApiResponse(
           responseCode = "400",
           description = "Bad request - the server could not understand the request due to " +
               "invalid syntax or invalid request body content",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       ),
       @ApiResponse(
           responseCode = "401",
           description = "Unauthorized - the client must authenticate itself to get the requested " +
               "response"
       ),
       @ApiResponse(
           responseCode = "403",
           description = "Forbidden - not sufficient access rights to fulfill the request",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       ),
       @ApiResponse(
           responseCode = "404",
           description = "Not Found - server cannot find the requested in URL resource"
       ),
       @ApiResponse(
           responseCode = "500",
           description = "Internal server error - unexpected condition prevents fulfilling the " +
               "request",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       )
   })
   void reconnectVrServer(
         @Valid @BeanParam LocalReplicationServerIdParam localReplicationServerIdParam,
         @Suspended final AsyncResponse asyncResponse);

   @POST
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Register a replication server.",
         description = "Register a replication server.",
         tags = {"server"},
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(
                           name = "permissions",
                           value = "HmsRemote.com.vmware.vcHms.Hbr.Manage"
                     )
               )
         }
   )
   @ApiResponses(value = {
       @ApiResponse(responseCode = "202", description = "Accepted",
           content = @Content(
              schema = @Schema(implementation = TaskDrResponseEntity.class))),
       @ApiResponse(
           responseCode = "400",
           description = "Bad request - the server could not understand the request due to " +
               "invalid syntax or invalid request body content",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       ),
       @ApiResponse(
           responseCode = "401",
           description = "Unauthorized - the client must authenticate itself to get the requested " +
               "response"
       ),
       @ApiResponse(
           responseCode = "403",
           description = "Forbidden - not sufficient access rights to fulfill the request",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       ),
       @ApiResponse(
           responseCode = "500",
           description = "Internal server error - unexpected condition prevents fulfilling the " +
               "request",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       )
   })
   void registerVrServer(
         @MoRef(types = "VirtualMachine")
         @Parameter(in = ParameterIn.DEFAULT,
               description = "An ID of the vSphere Replication server virtual machine.",
               required = true)
         StringDrData vmId,
         @Suspended final AsyncResponse asyncResponse);

   @DELETE
   @Path("/{replication_server_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Unregister a vSphere Replication server.",
         description = "Unregister a vSphere Replication server.",
         tags = {"server"},
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(
                           name = "permissions",
                           value = "[\"HmsRemote.com.vmware.vcHms.Hbr.View\", " +
                                 "\"HmsRemote.com.vmware.vcHms.Hbr.Manage\"]",
                           parseValue = true
                     )
               )
         }
   )
   @ApiResponses(value = {
       @ApiResponse(responseCode = "202", description = "Accepted",
           content = @Content(
              schema = @Schema(implementation = TaskDrResponseEntity.class))),
       @ApiResponse(
           responseCode = "400",
           description = "Bad request - the server could not understand the request due to " +
               "invalid syntax or invalid request body content",
           content = @Content(
              schema = @Schema(implementation = ResponseError.class))),
       @ApiResponse(
           responseCode = "401",
           description = "Unauthorized - the client must authenticate itself to get the requested " +
               "response"
       ),
       @ApiResponse(
           responseCode = "403",
           description = "Forbidden - not sufficient access rights to fulfill the request",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       ),
       @ApiResponse(
           responseCode = "404",
           description = "Not Found - server cannot find the requested in URL resource"
       ),
       @ApiResponse(
           responseCode = "500",
           description = "Internal server error - unexpected condition prevents fulfilling the " +
               "request",
           content = @Content(schema = @Schema(implementation = ResponseError.class))
       )
   })
   void unregisterVrServer(
         @Valid @BeanParam LocalReplicationServerIdParam localReplicationServerIdParam,
         @Suspended final AsyncResponse asyncResponse);
}
