/*
 * Declares the JAX-RS contract for browsing and changing the folder tree of the recovery inventory
 * within one pairing, together with the OpenAPI metadata that documents each operation. Every
 * method returns void and takes a suspended AsyncResponse, so the implementing class finishes each
 * request later by resuming that connection instead of returning a value. Three GET methods read
 * the inventory root, one folder, and a folder's children, each answering 200 with an entity or a
 * list in the body. Four mutating methods create, delete, rename and move folders, and each
 * answers 202 with a task that the client follows for the outcome. All methods share the
 * class-level path and take PairingIdParam, and every folder_id parameter carries the same MoRef
 * marking.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.models.CreateFolderSpec;
import com.vmware.dr.restapi.srm.v2.models.MoveObjectSpec;
import com.vmware.dr.restapi.srm.v2.models.RecoveryInventoryItemDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.RecoveryInventoryItemDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.RenameObjectSpec;
import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.TaskDrResponseEntity;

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

@Path("/pairings/{pairing_id}/recovery-management/inventory")
@Tag(name = "recovery")
@SecurityRequirement(name = "SessionHeader")
public interface RecoveryPlanFoldersApi {

    /**
     * This GET uses the bare inventory path, which it shares with the POST create further down,
     * and JAX-RS tells the two apart only by HTTP method. The path query value is optional, so it
     * arrives as null when the client leaves it out, and the implementation decides what an absent
     * path lists. Of the three reads, only this one takes ResultModifierParam. The permissions
     * value is a JSON string, and parseValue = true makes the spec generator emit it as a real
     * two-entry array rather than as one string.
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(
            summary = "Get information about Site Recovery Manager server recovery inventory.",
            description = "Get information about Site Recovery Manager server recovery inventory.",
            extensions = {
                @Extension(name = "x-dr-permissions",
                        properties =
                        @ExtensionProperty(name = "permissions",
                                value = "[\"System.View\", \"System.Read\"]", parseValue = true)),
                @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                        @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                        @ExtensionProperty(name = "server-down", value = "FULL_DATA")})
            }
    )
    @ApiResponses({
                // The success code and schema are what generated clients rely on. Here 401 and 404
                // document no body, while 400, 403 and 500 document a ResponseError body. The same
                // six-code layout repeats on every operation in this file, so a change to the
                // shared error contract has to be made in each list. Both connectivity keys on
                // this read declare FULL_DATA.
                @ApiResponse(responseCode = "200",
                        description = "Information about Site Recovery Manager server recovery inventory.",
                        content = @Content(
                                schema = @Schema(implementation = RecoveryInventoryItemDrResponseList.class))),
                @ApiResponse(responseCode = "400",
                        description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "401",
                        description = "Unauthorized - the client must authenticate itself to get the requested response"),
                @ApiResponse(responseCode = "403",
                        description = "Forbidden - not sufficient access rights to fulfill the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "404",
                        description = "Not Found - server cannot find the requested in URL resource"),
                @ApiResponse(responseCode = "500",
                        description = "Internal server error - unexpected condition prevents fulfilling the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    public void getRecoveryPlanFolders(@BeanParam ResultModifierParam resultModifierParam,
                                       @BeanParam PairingIdParam pairingIdParam,
                                       @Parameter(in = ParameterIn.QUERY,
                                               description = "Path to recovery plan folder on Site Recovery Manager server.") @QueryParam("path") String path,
                                       @Suspended AsyncResponse connection);

    /**
     * This read shares the /{folder_id} template with the DELETE below. If the template changes
     * here but not there, the two operations end up on different URLs. The folder_id segment is
     * required and marked MoRef with inUrl = true and type DrFolder. That identical marking
     * appears on every folder_id in this interface, so a change to the accepted types must be
     * repeated on each one.
     */
    @GET
    @Path("/{folder_id}")
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(
            summary = "Get information about Site Recovery Manager recovery plan folder.",
            description = "Get information about Site Recovery Manager recovery plan folder.",
            extensions = {
                @Extension(name = "x-dr-permissions",
                        properties =
                        @ExtensionProperty(name = "permissions",
                                value = "[\"System.View\", \"System.Read\"]", parseValue = true)),
                @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                        @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                        @ExtensionProperty(name = "server-down", value = "FULL_DATA")})
            }
    )
    @ApiResponses({
                // Success returns a single RecoveryInventoryItemDrResponseEntity, the entity
                // counterpart of the list type the other two reads return. The code is 200, not
                // 202, because the entity comes back in the reply itself rather than through a
                // task.
                @ApiResponse(responseCode = "200",
                        description = "Information about Site Recovery Manager recovery plan folder.",
                        content = @Content(
                                schema = @Schema(implementation = RecoveryInventoryItemDrResponseEntity.class))),
                @ApiResponse(responseCode = "400",
                        description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "401",
                        description = "Unauthorized - the client must authenticate itself to get the requested response"),
                @ApiResponse(responseCode = "403",
                        description = "Forbidden - not sufficient access rights to fulfill the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "404",
                        description = "Not Found - server cannot find the requested in URL resource"),
                @ApiResponse(responseCode = "500",
                        description = "Internal server error - unexpected condition prevents fulfilling the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    public void getRecoveryPlanFolder(@BeanParam PairingIdParam pairingIdParam,
                                      @Parameter(in = ParameterIn.PATH, description = "ID of the recovery plan folder.", required = true) @PathParam(value = "folder_id") @MoRef(inUrl = true, types = {"DrFolder"}) String folderId,
                                      @Suspended AsyncResponse connection);

    /**
     * This lists the entries under one folder at /{folder_id}/children. Unlike the root listing,
     * it takes neither a path query nor ResultModifierParam, so no result modifier is declared for
     * this listing. Its permission array and both connectivity keys match the other two reads
     * exactly.
     */
    @GET
    @Path("/{folder_id}/children")
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(
            summary = "Get information about Site Recovery Manager recovery plan folder children.",
            description = "Get information about Site Recovery Manager recovery plan folder children.",
            extensions = {
                @Extension(name = "x-dr-permissions",
                        properties =
                        @ExtensionProperty(name = "permissions",
                                value = "[\"System.View\", \"System.Read\"]", parseValue = true)),
                @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                        @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                        @ExtensionProperty(name = "server-down", value = "FULL_DATA")})
            }
    )
    @ApiResponses({
                // The success type is the same RecoveryInventoryItemDrResponseList the root read
                // returns, so one client-side parser serves both listings. Changing the schema
                // here without changing it there would make the two listings diverge.
                @ApiResponse(responseCode = "200",
                        description = "Information about Site Recovery Manager recovery plan folder children.",
                        content = @Content(
                                schema = @Schema(implementation = RecoveryInventoryItemDrResponseList.class))),
                @ApiResponse(responseCode = "400",
                        description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "401",
                        description = "Unauthorized - the client must authenticate itself to get the requested response"),
                @ApiResponse(responseCode = "403",
                        description = "Forbidden - not sufficient access rights to fulfill the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "404",
                        description = "Not Found - server cannot find the requested in URL resource"),
                @ApiResponse(responseCode = "500",
                        description = "Internal server error - unexpected condition prevents fulfilling the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    public void getRecoveryPlanFolderChildren(@BeanParam PairingIdParam pairingIdParam,
                                         @Parameter(in = ParameterIn.PATH, description = "ID of the recovery plan folder.", required = true) @PathParam(value = "folder_id") @MoRef(inUrl = true, types = {"DrFolder"}) String folderId,
                                         @Suspended AsyncResponse connection);

    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(
            summary = "Create Site Recovery Manager recovery plan folder.",
            description = "Create a new sub-folder with the specified name.<p>Any % (percent) character used in this name parameter must be escaped, unless it is used to start an escape sequence." +
                    " Clients can also escape any other characters in this name parameter.<p>This method requires <code>VcDr.RecoveryProfile.com.vmware.vcDr.Create</code> and" +
                    "<code>VcDr.RecoveryProfile.com.vmware.vcDr.Edit</code> privilege on the containing folder.",
            extensions = {
                @Extension(name = "x-dr-permissions",
                        properties =
                        @ExtensionProperty(name = "permissions", value = "[\"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Create\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]", parseValue = true)),
                @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                        @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                        @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")})
            }
    )
    @ApiResponses({
                // A 202 carrying a TaskDrResponseEntity means the reply describes a task to
                // follow, not the created folder itself. Delete, rename and move answer with the
                // same task schema.
                @ApiResponse(responseCode = "202",
                        description = "Task to track progress of the operation.",
                        content = @Content(
                                schema = @Schema(implementation = TaskDrResponseEntity.class))),
                @ApiResponse(responseCode = "400",
                        description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "401",
                        description = "Unauthorized - the client must authenticate itself to get the requested response"),
                @ApiResponse(responseCode = "403",
                        description = "Forbidden - not sufficient access rights to fulfill the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "404",
                        description = "Not Found - server cannot find the requested in URL resource"),
                @ApiResponse(responseCode = "500",
                        description = "Internal server error - unexpected condition prevents fulfilling the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    public void createRecoveryPlanFolder(@BeanParam PairingIdParam pairingIdParam,
                                         @Parameter(in = ParameterIn.DEFAULT, description = "Spec describing the new plan folder to create.", required=true) CreateFolderSpec createFolderSpec,
                                         @Suspended AsyncResponse connection);

    @DELETE
    @Path("/{folder_id}")
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(
            summary = "Delete Site Recovery Manager recovery plan folder.",
            description = "Delete the folder with the specified ID." +
                    "<code>VcDr.RecoveryProfile.com.vmware.vcDr.Delete</code> privilege on the containing folder.",
            extensions = {
                @Extension(name = "x-dr-permissions",
                        properties =
                        @ExtensionProperty(name = "permissions",
                                value = "[\"System.Read\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Delete\"]", parseValue = true)),
                @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                        @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                        @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")})
            }
    )
    @ApiResponses({
                // The operation's progress is followed through the returned task rather than
                // through the status code. A 202 here therefore does not by itself mean the folder
                // is gone.
                @ApiResponse(responseCode = "202",
                        description = "Task to monitor the operation progress.",
                        content = @Content(
                                schema = @Schema(implementation = TaskDrResponseEntity.class))),
                @ApiResponse(responseCode = "400",
                        description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "401",
                        description = "Unauthorized - the client must authenticate itself to get the requested response"),
                @ApiResponse(responseCode = "403",
                        description = "Forbidden - not sufficient access rights to fulfill the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "404",
                        description = "Not Found - server cannot find the requested in URL resource"),
                @ApiResponse(responseCode = "500",
                        description = "Internal server error - unexpected condition prevents fulfilling the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    public void deleteRecoveryPlanFolder(@BeanParam PairingIdParam pairingIdParam,
                                           @Parameter(in = ParameterIn.PATH, description = "ID of the recovery plan folder.", required = true) @PathParam(value = "folder_id") @MoRef(inUrl = true, types = {"DrFolder"}) String folderId,
                                           @Suspended AsyncResponse connection);

    /**
     * The rename is a POST to an actions/rename sub-resource under the folder, not a PUT or PATCH
     * on the folder itself. It takes both the folder_id path segment and a RenameObjectSpec JSON
     * body. Its permission array and connectivity keys are the same as create's.
     */
    @POST
    @Path("/{folder_id}/actions/rename")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(
            summary = "Rename Site Recovery Manager recovery plan folder.",
            description = "Rename a folder with the specified name.<p>Any % (percent) character used in this name parameter must be escaped, unless it is used to start an escape sequence." +
                    " Clients can also escape any other characters in this name parameter.<p>This method requires <code>VcDr.RecoveryProfile.com.vmware.vcDr.Create</code> and" +
                    "<code>VcDr.RecoveryProfile.com.vmware.vcDr.Edit</code> privilege on the containing folder.",
            extensions = {
                @Extension(name = "x-dr-permissions",
                        properties =
                        @ExtensionProperty(name = "permissions", value = "[\"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Create\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]", parseValue = true)),
                @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                        @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                        @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")})
            }
    )
    @ApiResponses({
                // This returns the same TaskDrResponseEntity schema as the other mutations, so a
                // single client-side task-tracking routine covers create, delete, rename and move
                // alike.
                @ApiResponse(responseCode = "202",
                        description = "Task to monitor the operation progress.",
                        content = @Content(
                                schema = @Schema(implementation = TaskDrResponseEntity.class))),
                @ApiResponse(responseCode = "400",
                        description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "401",
                        description = "Unauthorized - the client must authenticate itself to get the requested response"),
                @ApiResponse(responseCode = "403",
                        description = "Forbidden - not sufficient access rights to fulfill the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "404",
                        description = "Not Found - server cannot find the requested in URL resource"),
                @ApiResponse(responseCode = "500",
                        description = "Internal server error - unexpected condition prevents fulfilling the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    public void renameRecoveryPlanFolder(@BeanParam PairingIdParam pairingIdParam,
                                         @Parameter(in = ParameterIn.PATH, description = "ID of the recovery plan folder.", required = true) @PathParam(value = "folder_id") @MoRef(inUrl = true, types = {"DrFolder"}) String folderId,
                                         @Parameter(in = ParameterIn.DEFAULT, description = "Spec describing the new name of the recovery plan folder.", required=true) RenameObjectSpec renameObjectSpec,
                                         @Suspended AsyncResponse connection);

    /**
     * The move is a POST to actions/move, with the folder to move in the URL and the destination
     * described by MoveObjectSpec in the body. Unlike create, delete and rename, its connectivity
     * keys declare FULL_DATA for both not-authenticated and server-down. Its permission array
     * begins with System.View, where create and rename begin with System.Read.
     */
    @POST
    @Path("/{folder_id}/actions/move")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(
            summary = "Move Site Recovery Manager recovery plan folder.",
            description = "Move a specified folder into a destination folder. This operation is typically used by clients when implementing a drag-and-drop" +
                    " interface for moving folders.<p>The objects that can be moved into a folder depend on the parent folder's type. You can move only" +
                    " recovery plans and recovery plan folders into a folder constructed for recovery plans. You can move only protection groups and protection group folders into a folder constructed for protection groups.<p>This method requires <code>VcDr.RecoveryProfile.com.vmware.vcDr.Edit</code> privilege on the moved folder and the source and destination parent folders.",
            extensions = {
                @Extension(name = "x-dr-permissions",
                        properties =
                        @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]", parseValue = true)),
                @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                        @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                        @ExtensionProperty(name = "server-down", value = "FULL_DATA")})
            }
    )
    @ApiResponses({
                // The 202 task contract is the same as on create, delete and rename, so a change
                // to the task schema affects all four mutations at once.
                @ApiResponse(responseCode = "202",
                        description = "Task to track progress of the operation.",
                        content = @Content(
                                schema = @Schema(implementation = TaskDrResponseEntity.class))),
                @ApiResponse(responseCode = "400",
                        description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "401",
                        description = "Unauthorized - the client must authenticate itself to get the requested response"),
                @ApiResponse(responseCode = "403",
                        description = "Forbidden - not sufficient access rights to fulfill the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class))),
                @ApiResponse(responseCode = "404",
                        description = "Not Found - server cannot find the requested in URL resource"),
                @ApiResponse(responseCode = "500",
                        description = "Internal server error - unexpected condition prevents fulfilling the request",
                        content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    public void moveRecoveryPlanFolder(@BeanParam PairingIdParam pairingIdParam,
                                       @Parameter(in = ParameterIn.PATH, description = "ID of the recovery plan folder.", required = true) @PathParam(value = "folder_id") @MoRef(inUrl = true, types = {"DrFolder"}) String folderId,
                                       @Parameter(in = ParameterIn.DEFAULT, description = "Spec describing the destination folder for the movement of the recovery plan folder.", required=true) MoveObjectSpec moveObjectSpec,
                                       @Suspended AsyncResponse connection);

}
