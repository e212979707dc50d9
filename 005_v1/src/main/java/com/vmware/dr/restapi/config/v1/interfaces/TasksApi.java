/*
 * Declares the read-only JAX-RS contract for configuration tasks: a list of all tasks and a lookup
 * of one task by ID. Both live under /tasks and both require a session header. As in the other
 * interfaces, the methods return void and answer through a suspended AsyncResponse that the
 * implementation must resume. The single-task ID carries a @MoRef annotation, which sets it apart
 * from the plain String IDs used for services.
 */
package com.vmware.dr.restapi.config.v1.interfaces;

import com.vmware.dr.restapi.config.v1.models.ResponseError;
import com.vmware.dr.restapi.config.v1.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.TaskDrResponseList;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import javax.ws.rs.BeanParam;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;

/**
 * Any method added here is mapped under /tasks and documented as needing SessionHeader. The
 * interface has no write operations, so a client can only read tasks through it, not create or
 * cancel them.
 */
@Path("/tasks")
@SecurityRequirement(name = "SessionHeader")
public interface TasksApi {

    /**
     * GET /tasks returns a TaskDrResponseList. The ResultModifierParam bean is bound from the
     * request the same way as for the services list. Unlike the services list, this collection
     * path also documents a 404 response.
     */
    @GET
    @Operation(summary = "Retrieve all configuration-related tasks.", description = "Retrieve all configuration-related tasks.", tags = { "tasks" })
    @ApiResponses(value = { @ApiResponse(responseCode = "200", description = "A list of configuration tasks.", content = @Content(schema = @Schema(implementation = TaskDrResponseList.class))),    @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),    @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),    @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @Produces({ "application/json" })
    public void getAllTasksInfo(@BeanParam ResultModifierParam resultModifierParam, @Suspended final AsyncResponse asyncResponse);

    @GET
    @Path("/{task_id}")
    @Operation(summary = "Retrieve the task information.", description = "Retrieve the task information.", tags = { "tasks" })
    @ApiResponses(value = { @ApiResponse(responseCode = "200", description = "Information about the task.", content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),    @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),    @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),    @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @Produces({ "application/json" })
    public void getTaskInfo(
            @Parameter(description = "The ID of a task.", in = ParameterIn.PATH, required = true) @PathParam("task_id") @MoRef(inUrl = true, allowNullServerGuid = true, types = { "DrConfigConfigurationTask", "DR-MANAGED-TASK" }) String taskId, @Suspended final AsyncResponse asyncResponse);
}
