/*
 * Declares the JAX-RS contract for a recovery plan's steps: listing, reading and dismissing user
 * prompts that hold up a running recovery, reading steps in a chosen view mode, and creating,
 * editing or deleting callout and prompt steps. Every method returns void and takes an
 * AsyncResponse marked @Suspended, so the container keeps the request open and the implementing
 * class finishes it by resuming that response, possibly on another thread. Each method receives
 * RecoveryPlanApiParams as a @Valid bean parameter, so Bean Validation runs on it before the
 * method is invoked. The Swagger annotations only shape the generated OpenAPI document; routing
 * comes from the JAX-RS annotations alone.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.srm.v2.interfaces.params.RecoveryPlanApiParams;
import com.vmware.dr.restapi.srm.v2.models.CalloutCreateSpec;
import com.vmware.dr.restapi.srm.v2.models.CalloutDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.CalloutModifySpec;
import com.vmware.dr.restapi.srm.v2.models.RecoveryStepDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.RecoveryStepDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.UserPromptDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.UserPromptDrResponseList;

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

import javax.validation.Valid;
import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

/**
 * Every method path is appended to this template, so getRecoveryStep, for example, answers
 * /pairings/{pairing_id}/recovery-management/plans/{plan_id}/recovery-steps/{view_mode}/{recovery_step_id}.
 * No method declares pairing_id or plan_id as a separate argument. The tag groups all of these
 * operations under "recovery" in the generated spec, and each one is documented as needing the
 * SessionHeader security scheme.
 */
@Tag(name = "recovery")
@SecurityRequirement(name = "SessionHeader")
@Path("/pairings/{pairing_id}/recovery-management/plans/{plan_id}/recovery-steps")
public interface RecoveryPlanStepsApi {

    /**
     * Lists the prompts that are waiting for acknowledgment. GET /user-prompts also fits the GET
     * /{view_mode} template, but JAX-RS ranks a path with more literal characters first, so it is
     * routed here and not to getRecoverySteps with viewMode "user-prompts". Renaming this path to
     * a template would move that traffic to getRecoverySteps. The permissions value has no
     * parseValue, so the spec carries the plain string System.View.
     */
    @GET
    @Path("/user-prompts")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get a list of all user prompts currently waiting for an acknowledgment.",
        description = "User prompts are configurable callouts which are triggered during a recovery operation." +
            "<p>User prompts must be dismissed by the client in order the recovery operation to continue.",
        extensions = {
            @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "System.View")}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
            })
        })
    @ApiResponses({
        // These entries only document outcomes; the status and body actually sent depend on how
        // the implementation resumes the AsyncResponse. The 401 and 404 entries declare no
        // content, so the spec shows no body for them, while 400, 403 and 500 document a
        // ResponseError body.
        @ApiResponse(responseCode = "200", description = "User prompts waiting for acknowledgment.",
                     content = @Content(schema = @Schema(implementation = UserPromptDrResponseList.class))),
        @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
        @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    void getRecoveryStepsUserPrompts(
            @Valid @BeanParam RecoveryPlanApiParams params,
            @Suspended AsyncResponse asyncResponse);

    /**
     * Both GET /user-prompts/{prompt_id} and GET /{view_mode}/{recovery_step_id} match a
     * two-segment path. The first has 14 literal characters ("/user-prompts/") and the second has
     * 2 (the two slashes), so a request such as .../recovery-steps/user-prompts/42 comes here with
     * promptId "42". promptId arrives as a raw string; it is not converted or checked here.
     */
    @GET
    @Path("/user-prompts/{prompt_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get information about a given user prompt currently waiting for an acknowledgment.",
        description = "User prompts are configurable callouts which are triggered during a recovery operation." +
            "<p>User prompts must be dismissed by the client in order the recovery operation to continue.",
        extensions = {
            @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "System.View")}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
            })
        })
    @ApiResponses({
        // Unlike the list call, success is documented as a single UserPromptDrResponseEntity, not
        // a UserPromptDrResponseList.
        @ApiResponse(responseCode = "200", description = "User prompt waiting for an acknowledgment",
                     content = @Content(schema = @Schema(implementation = UserPromptDrResponseEntity.class))),
        @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
        @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    void getRecoveryStepsUserPrompt(
            @Valid @BeanParam RecoveryPlanApiParams params,
            @Parameter(in = ParameterIn.PATH,
                description = "The ID of a user prompt waiting for a clint acknowledgment.", required = true)
            @PathParam("prompt_id") String promptId,
            @Suspended AsyncResponse asyncResponse);

    @POST
    @Path("/user-prompts/{prompt_id}/actions/dismiss-prompt")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes({MediaType.APPLICATION_JSON})
    @Operation(
        summary = "Dismiss a given user prompt waiting for a client acknowledgment during a recovery operation.",
        description = "Dismiss an user prompt waiting for a client acknowledgment during a recovery operation." +
            "<p>When dismissed the recovery operation will continue."
    )
    @ApiResponses({
        // Success is documented as 204 with no body, so a client should expect an empty response
        // when the dismissal succeeds, not a task or prompt entity.
        @ApiResponse(responseCode = "204", description = "User prompt is dismissed."),
        @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
        @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    void dismissRecoveryStepsRecoveryPlanPrompt(
            @Valid @BeanParam RecoveryPlanApiParams params,
            @Parameter(in = ParameterIn.PATH,
                description = "The ID of an user prompt waiting for a client acknowledgment.", required = true)
            @PathParam("prompt_id") String promptId,
            @Suspended AsyncResponse asyncResponse);


    @GET
    @Path("/{view_mode}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get information about recovery steps in a given recovery view mode",
        description = "Get information about recovery steps in a given recovery view mode." +
            "<p>Will fail if unable to retrieve recovery steps in the desired mode in the current recovery plan state.",
        extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)
            }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
            })
        })
    @ApiResponses({
        // Success returns the whole step list as a RecoveryStepDrResponseList. The error entries
        // match the other read operations.
        @ApiResponse(responseCode = "200", description = "List of recovery steps.",
                     content = @Content(schema = @Schema(implementation = RecoveryStepDrResponseList.class))),
        @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
        @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    void getRecoverySteps(
            @Valid @BeanParam RecoveryPlanApiParams params,
            @Parameter(in = ParameterIn.PATH,
                description = "The view mode of the recovery steps. Possible values are: <code>test</code>, <code>recovery</code>, " +
                              "<code>cleanup</code>, <code>reprotect</code>.", required = true)
            @PathParam("view_mode") String viewMode,
            @Parameter(in = ParameterIn.QUERY,
                description = "Comma-separated list of IDs of recovery steps to expand.", example = "['123','403','1010']")
            @QueryParam("expanded_step_ids") String expandedStepIds,
            @Suspended AsyncResponse asyncResponse);

    /**
     * Reads one step by view mode and ID. This is the only operation here whose connectivity
     * contract documents FULL_DATA for both not-authenticated and server-down. The other read
     * calls document DEPENDS_ON_PROVIDED_PARAMS, so change these values only if that behaviour
     * differs.
     */
    @GET
    @Path("/{view_mode}/{recovery_step_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get information about a recovery step in a given recovery view mode.",
        description = "Get information about a recovery step in a given recovery view mode." +
            "<p>Will fail if can not retrieve recovery steps in the desired mode in the current recovery plan state.",
        extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)
            }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                @ExtensionProperty(name = "server-down", value = "FULL_DATA")
            })
        })
    @ApiResponses({
        // Success returns a single RecoveryStepDrResponseEntity. The failure statuses are the same
        // as for the list call.
        @ApiResponse(responseCode = "200", description = "A recovery step.",
                     content = @Content(schema = @Schema(implementation = RecoveryStepDrResponseEntity.class))),
        @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
        @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    void getRecoveryStep(
            @Valid @BeanParam RecoveryPlanApiParams params,
            @Parameter(in = ParameterIn.PATH,
                description = "The view mode of the recovery steps. Possible values are: <code>test</code>, <code>recovery</code>, " +
                              "<code>cleanup</code>, <code>reprotect</code>.", required = true)
            @PathParam("view_mode") String viewMode,
            @Parameter(in = ParameterIn.PATH,
                description = "Id of a recovery step.", required = true)
            @PathParam("recovery_step_id") String recoveryStepId,
            @Suspended AsyncResponse asyncResponse);

    /**
     * Shares its path with getRecoveryStep, and JAX-RS tells the two apart only by the HTTP
     * method. The restriction to custom-created prompts or callouts exists only in the
     * description, so any check has to come from the implementation. Like the other write
     * operations, it carries no permission or connectivity extensions in the spec.
     */
    @DELETE
    @Path("/{view_mode}/{recovery_step_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Delete a recovery step in a given recovery view mode.",
        description = "Delete a recovery step in a given recovery view mode." +
            "<p>This operation is possible only for custom-created prompts or callouts."
    )
    @ApiResponses({
        // 202 returns a TaskDrResponseEntity, not the deleted step, so the deletion is not
        // documented as complete when the response arrives. Clients follow the returned task to
        // learn the outcome.
        @ApiResponse(responseCode = "202", description = "Task to monitor the operation progress.",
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
    void deleteRecoveryStep(
            @Valid @BeanParam RecoveryPlanApiParams params,
            @Parameter(in = ParameterIn.PATH,
                description = "The view mode of the recovery steps. Possible values are: <code>test</code>, <code>recovery</code>, " +
                              "<code>cleanup</code>, <code>reprotect</code>.", required = true)
            @PathParam("view_mode") String viewMode,
            @Parameter(in = ParameterIn.PATH,
                description = "Id of a recovery step.", required = true)
            @PathParam("recovery_step_id") String recoveryStepId,
            @Suspended AsyncResponse asyncResponse);

    /**
     * Returns the callout or prompt details behind a step, under the extra literal segment
     * /callout-data. Its view_mode description lists the values without code markup, unlike its
     * siblings, which changes only how the generated documentation renders.
     */
    @GET
    @Path("/{view_mode}/{recovery_step_id}/callout-data")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get data about a callout/prompt related to a given recovery step in a given recovery view mode.",
        description = "Get detailed information about a callout/prompt for a recovery step in a given recovery view mode." +
            "<p>Will fail if cannot retrieve recovery steps in the desired mode in the current recovery plan state or the" +
            " recovery step is not callout/prompt-related.",
        extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)
            }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
            })
        })
    @ApiResponses({
        // Success returns a CalloutDrResponseEntity. A step that is not callout- or prompt-related
        // is described as a failure, but which status it gets is not fixed here.
        @ApiResponse(responseCode = "200", description = "Callout/Prompt details.",
                     content = @Content(schema = @Schema(implementation = CalloutDrResponseEntity.class))),
        @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
        @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    void getRecoveryStepsCalloutDetails(
            @Valid @BeanParam RecoveryPlanApiParams params,
            @Parameter(in = ParameterIn.PATH,
                       description = "The view mode of the recovery steps. Possible values are: test, recovery, cleanup, reprotect.",
                       required = true)
            @PathParam("view_mode") String viewMode,
            @Parameter(in = ParameterIn.PATH, description = "Id of a recovery step.", required = true)
            @PathParam("recovery_step_id") String recoveryStepId,
            @Suspended AsyncResponse asyncResponse);

    /**
     * An edit is modelled as a POST to an /actions/edit sub-path, not as a PUT or PATCH on
     * callout-data. calloutModifySpec has no JAX-RS parameter annotation, which makes it the
     * entity parameter, read from the JSON body by a message body reader. A method may have only
     * one such parameter, so any further input must come through annotated parameters.
     * ParameterIn.DEFAULT leaves its placement in the spec to the generator.
     */
    @POST
    @Path("/{view_mode}/{recovery_step_id}/callout-data/actions/edit")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Modify a callout/prompt to the list of recovery steps in a given recovery view mode.",
        description = "Modify a callout/prompt to the list of recovery steps in a given recovery view mode."+
            "<p>Will fail if cannot retrieve recovery steps in the desired mode in the current recovery plan state"+
            " or the recovery step is not callout/prompt-related."
    )
    @ApiResponses({
        // As with delete and create, the 202 answer is a task handle, and the changed callout is
        // not returned in this response.
        @ApiResponse(responseCode = "202", description = "Task to monitor the operation progress.",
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
    void editRecoveryStepsCallout(
            @Valid @BeanParam RecoveryPlanApiParams params,
            @Parameter(in = ParameterIn.PATH,
                description = "The view mode of the recovery steps. Possible values are: <code>test</code>, <code>recovery</code>, " +
                              "<code>cleanup</code>, <code>reprotect</code>.", required = true)
            @PathParam("view_mode") String viewMode,
            @Parameter(in = ParameterIn.PATH,
                description = "Id of a recovery step.", required = true)
            @PathParam("recovery_step_id") String recoveryStepId,
            @Parameter(in = ParameterIn.DEFAULT, description = "Spec describing the new callout settings.", required = true)
            CalloutModifySpec calloutModifySpec,
            @Suspended AsyncResponse asyncResponse);

    @POST
    @Path("/{view_mode}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Add a callout/prompt to the list of recovery steps in a given recovery view mode.",
        description = "Add a callout/prompt to the list of recovery steps in a given recovery view mode."+
            "<p>Will fail if cannot retrieve recovery steps in the desired mode in the current recovery plan state."
    )
    @ApiResponses({
        // Only the 202 task response is documented for success. The 401 and 404 entries again
        // declare no body schema.
        @ApiResponse(responseCode = "202", description = "Task to monitor the operation progress.",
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
    void createRecoveryStepsCallout(
            @Valid @BeanParam RecoveryPlanApiParams params,
            @Parameter(in = ParameterIn.PATH,
                description = "The view mode of the recovery steps. Possible values are: <code>test</code>, <code>recovery</code>, " +
                              "<code>cleanup</code>, <code>reprotect</code>.", required = true)
            @PathParam("view_mode") String viewMode,
            @Parameter(in = ParameterIn.DEFAULT, description = "Spec describing the new callout settings.", required = true)
            CalloutCreateSpec calloutCreateSpec,
            @Suspended AsyncResponse asyncResponse);
}
