/*
 * Declares the JAX-RS contract for reading Site Recovery Manager servers under one pairing, rooted
 * at /pairings/{pairing_id}/srms, with Swagger annotations that describe the same routes in the
 * OpenAPI document. Every method returns void and takes a @Suspended AsyncResponse, so the
 * implementing class sends the result or error by resuming that response instead of returning it.
 * Path variables reach the implementation through @BeanParam objects: PairingIdParam alone for the
 * list, and SrmApiParams where a server id is also needed. Because SrmApiParams extends
 * PairingIdParam, that one bean carries both ids. All three operations declare the same permission
 * set and the same error responses.
 */
package com.vmware.dr.restapi.srm.v1.interfaces;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v1.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v1.interfaces.params.SrmApiParams;
import com.vmware.dr.restapi.srm.v1.models.IssueInfoDrResponseList;
import com.vmware.dr.restapi.srm.v1.models.ResponseError;
import com.vmware.dr.restapi.srm.v1.models.SrmInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.SrmInfoDrResponseList;

import io.swagger.v3.oas.annotations.Operation;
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
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

/**
 * The Pairing SRM API interface
 */
@Tag(name = "pairing")
@Path("/pairings/{" + PairingIdParam.PAIRING_ID_PARAM + "}/srms")
@SecurityRequirement(name = "SessionHeader")
public interface SrmManagementApi {

    /**
     * Get a list of all Site Recovery Manager servers in the pairing.
     */
    @Operation(description = "Get a list of all Site Recovery Manager servers in the pairing.",
            summary = "Get a list of all Site Recovery Manager servers in the pairing.",
            extensions = {
                    @Extension(name = "x-dr-permissions",
                            properties = @ExtensionProperty(
                                    name = "permissions",
                                    value = "[\"System.View\", \"System.Read\"]",
                                    parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(name = "not-authenticated", value = "PARTIAL_DATA"),
                                    @ExtensionProperty(name = "server-down", value = "PARTIAL_DATA")
                            })
            })
    @ApiResponses({
            // For getSrms the 200 entry names SrmInfoDrResponseList as its body, while 400, 403
            // and 500 share ResponseError and 401 and 404 declare no body at all. The connectivity
            // extension above records PARTIAL_DATA for both a not-authenticated and a server-down
            // remote site. The permissions value is a JSON array string, and parseValue set to
            // true makes the generated spec hold it as a real array rather than quoted text. The
            // route is the class path itself, for example GET /pairings/p1/srms, and the
            // ResultModifierParam fields are read from that same request.
            @ApiResponse(responseCode = "200", description = "A list of all Site Recovery Manager servers in the pairing.",
                    content = @Content(schema = @Schema(implementation = SrmInfoDrResponseList.class))),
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
    @Produces(MediaType.APPLICATION_JSON)
    void getSrms(@BeanParam ResultModifierParam resultModifierParam,
                 @BeanParam PairingIdParam pairingIdParam,
                 @Suspended AsyncResponse asyncResponse);

    /**
     * Get information about a Site Recovery Manager server, which is part of a given pairing.
     */
    @Operation(description = "Get information about a Site Recovery Manager server, which is part of a given pairing.",
            summary = "Get information about a Site Recovery Manager server, which is part of a given pairing.",
            extensions = {
                    @Extension(name = "x-dr-permissions",
                            properties = @ExtensionProperty(
                                    name = "permissions",
                                    value = "[\"System.View\", \"System.Read\"]",
                                    parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                                    @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                            })
            })
    @ApiResponses({
            // For getSrm the method-level @Path appends the server id, so GET /pairings/p1/srms/s7
            // fills pairingId with p1 and srmId with s7 in a single SrmApiParams bean. Unlike the
            // list, this operation takes no ResultModifierParam and records
            // DEPENDS_ON_PROVIDED_PARAMS under both connectivity keys. The 200 body is a single
            // SrmInfoDrResponseEntity. The error entries repeat those of the other two operations,
            // so a change to the shared error schema has to be made in all three blocks.
            @ApiResponse(responseCode = "200", description = "Information about a Site Recovery Manager server.",
                    content = @Content(schema = @Schema(implementation = SrmInfoDrResponseEntity.class))),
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
    @Path("/{" + SrmApiParams.SRM_ID_PARAM + "}")
    @Produces(MediaType.APPLICATION_JSON)
    void getSrm(@BeanParam SrmApiParams srmApiParams, @Suspended AsyncResponse asyncResponse);

    /**
     * Get a list of all Site Recovery Manager server issues for a given Site Recovery Manager server.
     */
    @Operation(description = "Get a list of all Site Recovery Manager server issues for a given Site Recovery Manager server.",
            summary = "Get a list of all Site Recovery Manager server issues for a given Site Recovery Manager server.",
            extensions = {
                    @Extension(name = "x-dr-permissions",
                            properties = @ExtensionProperty(
                                    name = "permissions",
                                    value = "[\"System.View\", \"System.Read\"]",
                                    parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                                    @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                            })
            })
    @ApiResponses({
            // getSrmIssues nests one more literal segment, giving routes such as
            // /pairings/p1/srms/s7/issues. The template variables are built from SRM_ID_PARAM and
            // PAIRING_ID_PARAM, so renaming a constant moves the URL variable and the injected
            // field together. This method combines both bean kinds: ResultModifierParam for result
            // shaping and SrmApiParams for the two ids. It answers with an IssueInfoDrResponseList
            // on success, and its connectivity contract matches getSrm rather than getSrms.
            @ApiResponse(responseCode = "200", description = "A list of all Site Recovery Manager server issues for a given Site Recovery Manager server.",
                    content = @Content(schema = @Schema(implementation = IssueInfoDrResponseList.class))),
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
    @Path("/{" + SrmApiParams.SRM_ID_PARAM + "}/issues")
    @Produces(MediaType.APPLICATION_JSON)
    void getSrmIssues(@BeanParam ResultModifierParam resultModifierParam,
                      @BeanParam SrmApiParams srmApiParams,
                      @Suspended AsyncResponse asyncResponse);

}
