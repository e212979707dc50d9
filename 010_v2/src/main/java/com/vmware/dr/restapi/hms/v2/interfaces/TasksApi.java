package com.vmware.dr.restapi.hms.v2.interfaces;

import com.vmware.dr.restapi.hms.v2.models.ResponseError;
import com.vmware.dr.restapi.hms.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.hms.v2.models.TaskDrResponseList;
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
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.ws.rs.BeanParam;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

/**
 * The Tasks API.
 */
@Path("/tasks")
@Tag(name = "tasks")
@SecurityRequirement(
      name = "SessionHeader")
public interface TasksApi {
   /**
    * Retrieve all recent tasks.
    *
    * @param query
    *       The optional query parameter
    * @param asyncResponse
    *       The asynchronous response
    */
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Retrieve all recent tasks.",
         description = "Retrieve all recent tasks.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(
                           name = "permissions",
                           value = "System.View")),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                           @ExtensionProperty(name = "server-down", value = "FULL_DATA")})})
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200",
               description = "Get recent tasks.",
               content = @Content(
                     schema = @Schema(
                           implementation = TaskDrResponseList.class))),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(
                           implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(
                           implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(
                           implementation = ResponseError.class)))
   })
   void getRecentTasksInfo(
         @BeanParam ResultModifierParam query,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Retrieve task information.
    *
    * @param taskId A task ID
    * @param asyncResponse
    *       The asynchronous response
    */
   @GET
   @Path("/{task_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(summary = "Retrieve task information.",
              description = "Retrieve task information.",
              extensions = {
                    @Extension(
                          name = "x-dr-permissions",
                          properties = @ExtensionProperty(
                                name = "permissions",
                                value = "System.View")),
                    @Extension(
                          name = "x-dr-remote-site-connectivity-contract",
                          properties = {
                                @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                                @ExtensionProperty(name = "server-down", value = "FULL_DATA")})})
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200",
               description = "Information about the task.",
               content = @Content(
                     schema = @Schema(
                           implementation = TaskDrResponseEntity.class))),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(
                           implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(
                           implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(
                           implementation = ResponseError.class)))
   })
   void getTaskInfo(
         @Parameter(
               in = ParameterIn.PATH,
               description = "The ID of a task.",
               required = true) @PathParam("task_id") @MoRef(
                     types = {"DR-MANAGED-TASK", "HmsTask", "Task"},
                     inUrl = true) String taskId,
         @Suspended AsyncResponse asyncResponse);
}
