/*
 * Declares the JAX-RS contract for the support-bundle lifecycle. A POST starts bundle generation
 * as a task, a GET lists the bundles, and GET or DELETE on /{support_bundle_key} downloads or
 * removes one bundle. The key for those last two calls comes from the generate task's result or
 * from the list, so generation has to finish before download or delete can target a bundle. Every
 * method takes a suspended AsyncResponse and returns void, so the implementation resumes the
 * response itself. None of these operations carries the x-dr-deployment extension used by the
 * storage replication adapter interface.
 */
package com.vmware.dr.restapi.config.v2.interfaces;

import com.vmware.dr.restapi.config.v2.models.ResponseError;
import com.vmware.dr.restapi.config.v2.models.SupportBundleInfoDrResponseList;
import com.vmware.dr.restapi.config.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.ws.rs.BeanParam;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;

/**
 * The REST api to manage support bundles.
 */
@Tag(name = "support-bundles")
@Path("/support-bundles")
@SecurityRequirement(name = "SessionHeader")
public interface SupportBundlesApi {

    /**
     * A POST request initiates the generation of the log bundle.
     */
    @POST
    @Produces("application/json")
    @Operation(
        summary = "Generate support bundle.",
        description = "Generate support bundle.<p>Instructs the server to generate a system log bundle."
                    + "<p>A log bundle includes log files and other configuration information that can be"
                    + " used to investigate failures."
    )
    @ApiResponses({
                // Generation is asynchronous. The 202 response returns a TaskDrResponseEntity at
                // once, and the new bundle's key appears only in the task result after the task
                // completes. A client must therefore wait for the task before it can download or
                // delete that bundle. The method takes no body and no parameters, so every call
                // requests a new bundle with identical inputs.
                @ApiResponse(responseCode = "202",
                        description = "Task is created. The generated log bundle id will be populated"
                                    + " in the result section of the task once it's completed.",
                        content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
                @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to"
                                + " invalid syntax or invalid request body content",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the"
                                + " requested response"),
                @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(
                    responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling"
                                + " the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    void generateSupportBundle(@Suspended AsyncResponse asyncResponse);


    /**
     * Get the information about the currently created support bundles.
     */
    @GET
    @Produces("application/json")
    @Operation(
        summary = "Get all support bundles available on the server.",
        description = "Get all support bundles available on the server.<p>Retrieves the log bundles list."
                    + "<p>The list will have the key identifiers of the log bundles created in the current"
                    + " config session and still available on the appliance."
    )
    @ApiResponses({
                // The list is returned directly as a 200 with a SupportBundleInfoDrResponseList,
                // not as a task, so it reflects the bundles that exist when the request is
                // handled. The ResultModifierParam bean parameter gathers its annotated request
                // parameters into one object that JAX-RS builds for each request. This lets the
                // implementation shape the returned list without separate query parameters in this
                // signature.
                @ApiResponse(
                    responseCode = "200",
                    description = "List of support bundles available on the server.",
                    content = @Content(
                    schema = @Schema(implementation = SupportBundleInfoDrResponseList.class))),
                @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to"
                                + " invalid syntax or invalid request body content",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the"
                                + " requested response"),
                @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "500",
                        description = "Internal server error - unexpected condition prevents fulfilling"
                                    + " the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    void getSupportBundleInfos(
        @BeanParam ResultModifierParam resultModifierParam,
        @Suspended final AsyncResponse asyncResponse);

    /**
     * Download specific log bundle.
     */
    @GET
    @Path("/{support_bundle_key}")
    @Produces("application/x-tar")
    @Operation(
        summary = "Download support bundle info from the server.",
        description = "Download support bundle info from the server.<p>Downloads the log bundle which"
                    + " matches the key identifier from the log bundle list and is still available on"
                    + " the appliance."
    )
    @ApiResponses({
                // Download and delete share the /{support_bundle_key} template and are told apart
                // only by GET versus DELETE. Download produces application/x-tar, so its 200
                // response has no schema: the body is the archive itself. The error responses
                // describe ResponseError models instead. A 404 is documented for a key the server
                // cannot find.
                @ApiResponse(
                    responseCode = "200",
                    description = "Successfully downloaded support bundle info from the server."),
                @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to"
                                + " invalid syntax or invalid request body content",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the"
                                + " requested response"),
                @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "404",
                        description = "Not Found - server cannot find the requested in URL resource"),
                @ApiResponse(responseCode = "500",
                        description = "Internal server error - unexpected condition prevents fulfilling"
                                    + " the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    void downloadSupportBundleInfo(
        @Parameter(
            description = "The key identifier of a support bundle.",
            in = ParameterIn.PATH,
            required = true)
        @PathParam("support_bundle_key") String supportBundleKey,
        @Suspended final AsyncResponse asyncResponse);

    /**
     * DELETE request deletes the log bundle specified by the resource id.
     */
    @DELETE
    @Path("/{support_bundle_key}")
    @Produces("application/json")
    @Operation(
        summary = "Delete the existing support bundle on the server.",
        description = "Delete the existing support bundle on the server.<p>Instructs the server that this"
                    + " log bundle is no longer needed by the client that generated it.<p>The server can"
                    + " then safely delete the file."
    )
    @ApiResponses({
                // Delete answers 204 with no body on success, and JSON is still declared as
                // produced for the ResponseError bodies of 400, 403 and 500. The key is its only
                // input and is bound from the path exactly as in the download operation. Any key
                // taken from the list or from the generate task's result can therefore be passed
                // unchanged to either call.
                @ApiResponse(
                    responseCode = "204",
                    description = "Successfully deleted support bundle."),
                @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to"
                                + " invalid syntax or invalid request body content",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the"
                                + " requested response"),
                @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "404",
                        description = "Not Found - server cannot find the requested in URL resource"),
                @ApiResponse(responseCode = "500",
                        description = "Internal server error - unexpected condition prevents fulfilling"
                                    + " the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    void deleteSupportBundle(
        @Parameter(
            description = "The key identifier of a support bundle.",
            in = ParameterIn.PATH,
            required = true)
        @PathParam("support_bundle_key") String supportBundleKey,
        @Suspended final AsyncResponse asyncResponse);
}
