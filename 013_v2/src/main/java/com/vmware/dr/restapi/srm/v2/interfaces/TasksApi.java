/*
 * Declares two read-only JAX-RS endpoints under /tasks: one returns the recent tasks with the
 * modifiers of a ResultModifierParam bean applied, and one returns a single task named by a path
 * segment. Both answer asynchronously through a suspended AsyncResponse and fall under the
 * SessionHeader scheme declared on the interface, so a session must exist before either is called.
 * Their OpenAPI extensions declare System.View as the permission and FULL_DATA for both
 * remote-site failure cases, whereas the pairing endpoints declare partial or parameter-dependent
 * data.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.TaskDrResponseList;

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
 *  REST interface for task management.
 *
 */
@Path("/tasks")
@Tag(name = "tasks")
@SecurityRequirement(name = "SessionHeader")
public interface TasksApi {

   /**
    * Retrieves all the recent tasks.
    * 
    * @param resultModifierParam
    *           modifiers applied to the returned results
    */
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Retrieve all the recent tasks.",
         description = "Retrieve all the recent tasks.",
         extensions = {
               @Extension(name = "x-dr-permissions", 
                          properties = {@ExtensionProperty(name = "permissions", value = "System.View")}),
               @Extension(name = "x-dr-remote-site-connectivity-contract",
                          properties = {
                                @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                                @ExtensionProperty(name = "server-down", value = "FULL_DATA")
                          })
         }
   )
   @ApiResponses({
         // The permission value here is a plain string without parseValue, so the generated
         // document shows a single string rather than the two-element array the pairing endpoints
         // emit. No 404 is documented for this list because its URL carries no ID, while
         // getTaskInfo below adds one.
         @ApiResponse(responseCode = "200", description = "Get recent tasks.",
               content = @Content(schema = @Schema(implementation = TaskDrResponseList.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void getRecentTasksInfo(@BeanParam final ResultModifierParam resultModifierParam,
                           @Suspended final AsyncResponse asyncResponse);

   /**
    * Fetches information about a given task.
    * 
    * @param taskId
    *           the ID of the task for which to fetch information
    */
   @GET
   @Path("/{taskId}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Retrieve the task information.",
         description = "Retrieve the task information.",
         extensions = {
               @Extension(name = "x-dr-permissions", 
                          properties = {@ExtensionProperty(name = "permissions", value = "System.View")}),
               @Extension(name = "x-dr-remote-site-connectivity-contract",
                          properties = {
                                @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                                @ExtensionProperty(name = "server-down", value = "FULL_DATA")
                           })
         }
   )
   @ApiResponses({
         // getTaskInfo binds taskId directly from the {taskId} segment with @PathParam instead of
         // through a bean. @Parameter only documents it as a required path parameter. @MoRef marks
         // it with inUrl = true and lists the four task type names it is declared for, and any
         // check against those names happens in code that reads the annotation, not in this
         // interface. A 404 is documented for an ID that matches no task.
         @ApiResponse(responseCode = "200", description = "Information about the task.",
               content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void getTaskInfo(
         @Parameter(
            in = ParameterIn.PATH,
            description = "The ID of the task.",
            required = true
         )
         @PathParam("taskId")
         @MoRef(
            inUrl = true,
            types = {
                  "DR-MANAGED-TASK",
                  "DrRecoveryRecoveryTask",
                  "DrReplicationGroupOperationTask",
                  "Task"
            }
         )
         final String taskId,
         @Suspended final AsyncResponse asyncResponse);

}
