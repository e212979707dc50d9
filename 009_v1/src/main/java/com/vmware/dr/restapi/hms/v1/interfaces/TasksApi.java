/*
 * Declares the JAX-RS contract for reading tasks under the /tasks path, with one operation for the
 * list of recent tasks and one for a single task found by its ID. Both operations return void and
 * take a suspended AsyncResponse, so an implementing resource answers by resuming that response,
 * possibly on another thread, rather than by returning a value. The interface-level SessionHeader
 * security requirement covers both operations. The Swagger annotations describe only the generated
 * OpenAPI document: response schemas, required permissions and vendor extensions. They do not
 * change how requests are dispatched.
 */
package com.vmware.dr.restapi.hms.v1.interfaces;

import com.vmware.dr.restapi.hms.v1.models.ResponseError;
import com.vmware.dr.restapi.hms.v1.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.hms.v1.models.TaskDrResponseList;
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
 * Tasks management APIs
 */
@Path("/tasks")
@Tag(name = "tasks")
@SecurityRequirement(name = "SessionHeader")
public interface TasksApi {
    /**
     * Maps a GET on the bare /tasks path and returns JSON. The x-dr-permissions extension names
     * System.View as the permission, and the connectivity-contract extension gives FULL_DATA for
     * both the not-authenticated and server-down cases. Both are written into the OpenAPI output
     * as vendor extensions. The ResultModifierParam bean collects its own annotated request
     * parameters. The AsyncResponse must be resumed by the implementation, or the client gets no
     * reply.
     */
    @GET
    // Security information is provided via SecurityRequirement requirement annotation
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Retrieve all recent tasks",
            description = "Retrieve all recent tasks",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "System.View")}),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {@ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                            @ExtensionProperty(name = "server-down", value = "FULL_DATA")})
            }
    )
    @ApiResponses({
            // A success returns a TaskDrResponseList. The 400, 403 and 500 responses carry a
            // ResponseError body, while 401 declares no body schema. No 404 is documented here
            // because this operation targets the collection, not one task.
            @ApiResponse(responseCode = "200", description = "Get recent tasks",
                    content = @Content(schema = @Schema(implementation = TaskDrResponseList.class))),
            @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the " +
                    "request due to invalid syntax or invalid request body content",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate " +
                    "itself to get the requested response"),
            @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill " +
                    "the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
                    "fulfilling the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class)))})
    void getRecentTasksInfo(@BeanParam ResultModifierParam resultModifierParam,
                            @Suspended AsyncResponse asyncResponse);

    @GET
    @Path("/{task_id}")
    // Security information is provided via SecurityRequirement requirement annotation
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Retrieve task information",
            description = "Retrieve task information",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "System.View")}),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {@ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                            @ExtensionProperty(name = "server-down", value = "FULL_DATA")})
            }
    )
    @ApiResponses({
            // A success returns a single TaskDrResponseEntity. Unlike the list operation, this one
            // also documents 404 for a task ID that cannot be found.
            @ApiResponse(responseCode = "200", description = "Information about the task",
                    content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
            @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the " +
                    "request due to invalid syntax or invalid request body content",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate " +
                    "itself to get the requested response"),
            @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill " +
                    "the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL " +
                    "resource"),
            @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
                    "fulfilling the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class)))})
    void getTaskInfo(@Parameter(in = ParameterIn.PATH, description = "The ID of a task", required = true)
                     @PathParam("task_id") @MoRef(
                             inUrl = true,
                             types = {
                                     "DR-MANAGED-TASK",
                                     "HmsTask",
                                     "Task"
                             }) String taskId,
                     @Suspended AsyncResponse asyncResponse);
}
