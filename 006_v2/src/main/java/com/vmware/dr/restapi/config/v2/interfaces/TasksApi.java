/*
 * Declares the JAX-RS contract for reading configuration tasks under the /tasks path. Its OpenAPI
 * annotations describe each operation for the generated API document. Both operations return void
 * and take a suspended AsyncResponse. The runtime keeps the request open until an implementing
 * resource resumes that response with a result or an error, possibly from another thread. Listing
 * takes a bean of result-modifier parameters, while the single-task lookup takes the task ID from
 * the URL path, annotated with MoRef.
 */
package com.vmware.dr.restapi.config.v2.interfaces;

import com.vmware.dr.restapi.config.v2.models.ResponseError;
import com.vmware.dr.restapi.config.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.TaskDrResponseList;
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
import javax.ws.rs.core.MediaType;

/**
 * The class-level path is put in front of each method path, so the list operation answers GET
 * /tasks and the lookup answers GET /tasks/{task_id}. The SessionHeader security requirement
 * covers both operations.
 */
@Path("/tasks")
@SecurityRequirement(name = "SessionHeader")
public interface TasksApi {

    /**
     * Delivers every configuration task as a TaskDrResponseList through the async response. The
     * ResultModifierParam bean gathers the request parameters that shape the returned list, so new
     * list options belong in that bean rather than in this signature. The 401 and 404 entries
     * declare no body schema, while 400, 403 and 500 document a ResponseError body.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Operation (summary = "Retrieve all configuration-related tasks.",
            description = "Retrieve all configuration-related tasks.",
            tags = {"tasks"})
    @ApiResponses (value = {
            @ApiResponse (responseCode = "200",
                    description = "A list of configuration tasks.",
                    content = @Content(schema = @Schema(implementation = TaskDrResponseList.class))),
            @ApiResponse (responseCode = "400",
                    description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse (responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the requested response"),
            @ApiResponse (responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse (responseCode = "404",
                    description = "Not Found - server cannot find the requested in URL resource"),
            @ApiResponse (responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),

    })
    void getAllTasksInfo(@BeanParam ResultModifierParam resultModifierParam, @Suspended  AsyncResponse asyncResponse);

    /**
     * Delivers one task as a TaskDrResponseEntity. The {task_id} template segment must match the
     * PathParam name exactly, or the ID is not bound from the URL. The MoRef annotation marks the
     * ID as coming from the URL, allows a null server GUID, and lists the two type names the
     * reference may carry.
     */
    @GET
    @Path(value = "/{task_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation (summary = "Retrieve the task information.",
            description = "Retrieve the task information.",
            tags = {"tasks"})
    @ApiResponses (value = {
            @ApiResponse (responseCode = "200",
                    description = "Information about the task.",
                    content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
            @ApiResponse (responseCode = "400",
                    description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse (responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the requested response"),
            @ApiResponse (responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
            @ApiResponse (responseCode = "404",
                    description = "Not Found - server cannot find the requested in URL resource"),
            @ApiResponse (responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
    })
    void getTaskInfo(@Parameter (in = ParameterIn.PATH, description = "The ID of a task.",
            required = true)@PathParam("task_id")@MoRef (inUrl = true, allowNullServerGuid = true, types = {
            "DrConfigConfigurationTask", "DR-MANAGED-TASK"}) String taskId, @Suspended AsyncResponse asyncResponse);
}
