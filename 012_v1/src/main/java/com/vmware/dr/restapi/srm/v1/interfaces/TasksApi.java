/*
 * Declares the JAX-RS contract for task lookup under /tasks. This path sits outside any pairing,
 * so neither route needs a pairing id. Both methods return void and deliver their result through
 * the @Suspended AsyncResponse, which the implementing class must resume to answer the request.
 * Swagger annotations record a single System.View permission and FULL_DATA under both remote-site
 * connectivity keys for each operation.
 */
package com.vmware.dr.restapi.srm.v1.interfaces;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v1.models.ResponseError;
import com.vmware.dr.restapi.srm.v1.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.TaskDrResponseList;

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
 * Tasks API interface
 */
@Tag(name = "tasks")
@Path("/tasks")
@SecurityRequirement(name = "SessionHeader")
public interface TasksApi {

    /**
     * Here the permission is a plain string with no parseValue, so the spec carries System.View as
     * text, unlike the JSON array form used by the pairing SRM operations. FULL_DATA is declared
     * for both connectivity keys on the list and on the single-task lookup alike.
     */
    @Operation(summary = "Retrieve all the recent tasks.",
            description = "Retrieve all the recent tasks.",
            extensions = {
                    @Extension(name = "x-dr-permissions",
                            properties = @ExtensionProperty(name = "permissions", value = "System.View")),
                    @Extension(name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                                    @ExtensionProperty(name = "server-down", value = "FULL_DATA")
                            })
            })
    @ApiResponses({
            // The list route has no path variable, so unlike getTaskInfo it declares no 404
            // response. A 200 carries a TaskDrResponseList, 400, 403 and 500 carry ResponseError,
            // and 401 has no body. Apart from the AsyncResponse, ResultModifierParam is the only
            // request input.
            @ApiResponse(responseCode = "200", description = "Get recent tasks.",
                    content = @Content(schema = @Schema(implementation = TaskDrResponseList.class))),
            @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
            @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
    })
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    void getRecentTasksInfo(@BeanParam ResultModifierParam resultModifierParam,
                            @Suspended AsyncResponse asyncResponse);

    /**
     * getTaskInfo resolves one task by id, for example GET /tasks/t42. It declares the same
     * permission and connectivity extensions as the list operation.
     */
    @Operation(summary = "Retrieve the task information.",
            description = "Retrieve the task information.",
            extensions = {
                    @Extension(name = "x-dr-permissions",
                            properties = @ExtensionProperty(name = "permissions", value = "System.View")),
                    @Extension(name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                                    @ExtensionProperty(name = "server-down", value = "FULL_DATA")
                            })
            })
    @ApiResponses({
            // The 404 entry covers a taskId in the URL that the server cannot find. taskId is
            // bound with the literal name taskId rather than a shared constant, so the @Path
            // template and the @PathParam string must be edited together. Its @MoRef marks the
            // value as carried in the URL and lists four accepted type names, from DR-MANAGED-TASK
            // to Task.
            @ApiResponse(responseCode = "200", description = "Information about the task.",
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
    @GET
    @Path("/{taskId}")
    @Produces(MediaType.APPLICATION_JSON)
    void getTaskInfo(@Parameter(in = ParameterIn.PATH,
            description = "The ID of the task.", required = true)
                     @PathParam("taskId") @MoRef(inUrl = true, types = {
                             "DR-MANAGED-TASK",
                             "DrRecoveryRecoveryTask",
                             "DrReplicationGroupOperationTask",
                             "Task"}) String taskId,
                     @Suspended AsyncResponse asyncResponse);
}
