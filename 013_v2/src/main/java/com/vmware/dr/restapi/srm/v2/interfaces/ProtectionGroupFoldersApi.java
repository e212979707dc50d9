/*
 * Declares the JAX-RS resource contract for protection group folders under one pairing's
 * protection-management inventory: listing the inventory, reading one folder, listing its
 * children, and creating, deleting, renaming and moving folders. Every operation returns void and
 * takes a @Suspended AsyncResponse, so the HTTP exchange stays open until the implementing class
 * resumes it; the body types named in @ApiResponses only document what that resume is expected to
 * carry. Reads document 200 with an item or list, and changes document 202 with a task entity. No
 * method declares @PathParam("pairing_id"); each takes a PairingIdParam bean, and folder-targeted
 * operations also bind folder_id from the URL. The x-dr-permissions and
 * x-dr-remote-site-connectivity-contract extensions appear in the generated OpenAPI document next
 * to the protection tag and the SessionHeader security requirement.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.models.CreateFolderSpec;
import com.vmware.dr.restapi.srm.v2.models.MoveObjectSpec;
import com.vmware.dr.restapi.srm.v2.models.ProtectionInventoryItemDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.ProtectionInventoryItemDrResponseList;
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

/**
 * Protection group folders API.
 */
@Path("/pairings/{pairing_id}/protection-management/inventory")
@Tag(name = "protection")
@SecurityRequirement(name = "SessionHeader")
public interface ProtectionGroupFoldersApi {
   /**
    * Lists inventory items for the pairing. It is the only operation that takes no folder_id and
    * the only one given a ResultModifierParam bean, so any shaping of the list has to come from
    * that bean's request fields rather than from the path. The path query value is optional. When
    * the request omits it, JAX-RS injects null, while ?path= with nothing after it yields an empty
    * string, so an implementation has to treat those two cases separately. Both remote-site
    * contract entries are FULL_DATA, the same as the other two read operations.
    */
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get information about Site Recovery Manager server protection inventory.",
         description = "Get information about Site Recovery Manager server protection inventory.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = {@ExtensionProperty(
                           name = "permissions",
                           value = "[\"System.View\", \"System.Read\"]",
                           parseValue = true)}),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(
                                 name = "not-authenticated",
                                 value = "FULL_DATA"),
                           @ExtensionProperty(
                                 name = "server-down",
                                 value = "FULL_DATA")})})
   @ApiResponses(
         value = {
               @ApiResponse(
                     responseCode = "200",
                     description = "Information about Site Recovery Manager server protection inventory.",
                     content = @Content(
                           schema = @Schema(
                                 implementation = ProtectionInventoryItemDrResponseList.class))),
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
                                 implementation = ResponseError.class)))})
   void getProtectionGroupFolders(
      @BeanParam ResultModifierParam filter,
      @BeanParam PairingIdParam pairingId,
      @Parameter(
            in = ParameterIn.QUERY,
            description = "Path to protection group folder on Site Recovery Manager server.")
      @QueryParam("path")
      String path,
      @Suspended AsyncResponse asyncResponse);

   /**
    * Returns a single folder as a ProtectionInventoryItemDrResponseEntity rather than a list. By
    * default the {folder_id} template matches exactly one path segment. So GET .../inventory/abc
    * binds folderId to "abc", while GET .../inventory/abc/children routes to the children
    * operation instead. A DELETE on the same URL reaches deleteProtectionGroupFolder, and JAX-RS
    * tells the two apart by HTTP method alone. Adding a second GET on /{folder_id} would therefore
    * leave two equally matching methods. Its permission list and FULL_DATA contract are identical
    * to the other reads, so a change to one read's permissions should be checked against all
    * three.
    */
   @GET
   @Path("/{folder_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get information about Site Recovery Manager protection group folder.",
         description = "Get information about Site Recovery Manager protection group folder.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = {@ExtensionProperty(
                           name = "permissions",
                           value = "[\"System.View\", \"System.Read\"]",
                           parseValue = true)}),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(
                                 name = "not-authenticated",
                                 value = "FULL_DATA"),
                           @ExtensionProperty(
                                 name = "server-down",
                                 value = "FULL_DATA")})})
   @ApiResponses(
         value = {
               @ApiResponse(
                     responseCode = "200",
                     description = "Information about Site Recovery Manager protection group folder.",
                     content = @Content(
                           schema = @Schema(
                                 implementation = ProtectionInventoryItemDrResponseEntity.class))),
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
                                 implementation = ResponseError.class)))})
   void getProtectionGroupFolder(
      @BeanParam PairingIdParam pairingId,
      @Parameter(
            in = ParameterIn.PATH,
            description = "ID of the protection group folder.",
            required = true)
      @PathParam("folder_id")
      @MoRef(types = {"DrFolder"}, inUrl = true)
      String folderId,
      @Suspended AsyncResponse asyncResponse);

   /**
    * Returns the children of one folder as a ProtectionInventoryItemDrResponseList, the same type
    * the top-level listing documents. Unlike that listing, it takes no ResultModifierParam and no
    * path query, so it has no filtering inputs of its own. The literal children segment follows
    * the template, so .../inventory/pg-1/children binds folderId to "pg-1". A folder id that
    * itself contained a slash would match neither this template nor the bare /{folder_id} one,
    * because the template carries no regular expression letting it span segments.
    */
   @GET
   @Path("/{folder_id}/children")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get information about Site Recovery Manager protection group folder children.",
         description = "Get information about Site Recovery Manager protection group folder children.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = {@ExtensionProperty(
                           name = "permissions",
                           value = "[\"System.View\", \"System.Read\"]",
                           parseValue = true)}),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(
                                 name = "not-authenticated",
                                 value = "FULL_DATA"),
                           @ExtensionProperty(
                                 name = "server-down",
                                 value = "FULL_DATA")})})
   @ApiResponses(
         value = {
               @ApiResponse(
                     responseCode = "200",
                     description = "Information about Site Recovery Manager protection group folder children.",
                     content = @Content(
                           schema = @Schema(
                                 implementation = ProtectionInventoryItemDrResponseList.class))),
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
                                 implementation = ResponseError.class)))})
   void getProtectionGroupFolderChildren(
      @BeanParam PairingIdParam pairingId,
      @Parameter(
            in = ParameterIn.PATH,
            description = "ID of the protection group folder.",
            required = true)
      @PathParam("folder_id")
      @MoRef(types = {"DrFolder"}, inUrl = true)
      String folderId,
      @Suspended AsyncResponse asyncResponse);

   @POST
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Create Site Recovery Manager protection group folder.",
         description =
               "Create a new sub-folder with the specified name.<p>" +
                     "Because of the dual-server nature of Site Recovery Manager, the sites must be " +
                     "connected when creating folders.<p>Any % (percent) character used in this name parameter " +
                     "must be escaped, unless it is used to start an escape sequence. Clients can also escape any " +
                     "other characters in this name parameter.<p>" +
                     "This method requires <code>VcDr.ProtectionProfile.com.vmware.vcDr.Create</code> " +
                     "privilege on the containing folder.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = {@ExtensionProperty(
                           name = "permissions",
                           value = "[\"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Create\", " +
                                 "\"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]",
                           parseValue = true)}),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(
                                 name = "not-authenticated",
                                 value = "DEPENDS_ON_PROVIDED_PARAMS"),
                           @ExtensionProperty(
                                 name = "server-down",
                                 value = "DEPENDS_ON_PROVIDED_PARAMS")})})
   @ApiResponses(
         value = {
               @ApiResponse(
                     responseCode = "202",
                     description = "Task to track progress of the operation.",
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
                                 implementation = ResponseError.class)))})
   void createProtectionGroupFolder(
      @BeanParam PairingIdParam pairingId,
      @Parameter(
            description = "Spec describing the new group folder to create.",
            required = true)
      CreateFolderSpec spec,
      @Suspended AsyncResponse asyncResponse);

   @DELETE
   @Path("/{folder_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Remove Site Recovery Manager protection group folder.",
         description = "Remove Site Recovery Manager protection group folder.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = {@ExtensionProperty(
                           name = "permissions",
                           value = "[\"System.Read\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Delete\"]",
                           parseValue = true)}),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(
                                 name = "not-authenticated",
                                 value = "DEPENDS_ON_PROVIDED_PARAMS"),
                           @ExtensionProperty(
                                 name = "server-down",
                                 value = "DEPENDS_ON_PROVIDED_PARAMS")})})
   @ApiResponses(
         value = {
               @ApiResponse(
                     responseCode = "202",
                     description = "Task to monitor the operation progress.",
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
                                 implementation = ResponseError.class)))})
   void deleteProtectionGroupFolder(
      @BeanParam PairingIdParam pairingId,
      @Parameter(
            in = ParameterIn.PATH,
            description = "ID of the protection group folder.",
            required = true)
      @PathParam("folder_id")
      @MoRef(types = {"DrFolder"}, inUrl = true)
      String folderId,
      @Suspended AsyncResponse asyncResponse);

   /**
    * Renames the folder in the URL using the JSON RenameObjectSpec body. The action sits under
    * /{folder_id}/actions/rename, so its extra literal segments keep it from colliding with the
    * bare-folder or children paths. For example, POST .../inventory/pg-1/actions/rename binds
    * folderId to "pg-1" and deserializes the body into spec. The declared permission list and the
    * DEPENDS_ON_PROVIDED_PARAMS contract are the same as on createProtectionGroupFolder, so an
    * edit to one list should be checked against the other.
    */
   @POST
   @Path("/{folder_id}/actions/rename")
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Rename Site Recovery Manager protection group folder.",
         description = "Rename Site Recovery Manager protection group folder.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = {@ExtensionProperty(
                           name = "permissions",
                           value = "[\"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Create\", " +
                                 "\"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]",
                           parseValue = true)}),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(
                                 name = "not-authenticated",
                                 value = "DEPENDS_ON_PROVIDED_PARAMS"),
                           @ExtensionProperty(
                                 name = "server-down",
                                 value = "DEPENDS_ON_PROVIDED_PARAMS")})})
   @ApiResponses(
         value = {
               @ApiResponse(
                     responseCode = "202",
                     description = "Task to monitor the operation progress.",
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
                                 implementation = ResponseError.class)))})
   void renameProtectionGroupFolder(
      @BeanParam PairingIdParam pairingId,
      @Parameter(
            in = ParameterIn.PATH,
            description = "ID of the protection group folder.",
            required = true)
      @PathParam("folder_id")
      @MoRef(types = {"DrFolder"}, inUrl = true)
      String folderId,
      @Parameter(
            description = "Spec describing the new name of the protection group folder.",
            required = true)
      RenameObjectSpec spec,
      @Suspended AsyncResponse asyncResponse);

   /**
    * Moves the folder in the URL into the destination carried by MoveObjectSpec. The description
    * limits what a folder of each kind may receive, but nothing in this signature checks that, so
    * the rule has to be applied by the implementation before it resumes asyncResponse. Unlike
    * create, delete and rename, both connectivity entries here are FULL_DATA, and the permission
    * list starts with System.View rather than System.Read. It shares the /{folder_id}/actions/
    * prefix with rename and is told apart only by the last literal segment, as in
    * .../pg-1/actions/move versus .../pg-1/actions/rename.
    */
   @POST
   @Path("/{folder_id}/actions/move")
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Move Site Recovery Manager protection group folder.",
         description =
               "Move a specified folder into a destination folder. This operation is typically used by clients " +
                     "when implementing a drag-and-drop interface for moving folders.<p>" +
                     "The objects that can be moved into a folder depend on the parent folder's type. You can move " +
                     "only recovery plans and recovery plan folders into a folder constructed for recovery plans. " +
                     "You can move only protection groups and protection group folders into a folder constructed for " +
                     "protection groups.<p>This method requires <code>VcDr.ProtectionProfile.com.vmware.vcDr.Edit</code> " +
                     "privilege on the moved folder and source and destination parent folders.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = {@ExtensionProperty(
                           name = "permissions",
                           value = "[\"System.View\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]",
                           parseValue = true)}),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(
                                 name = "not-authenticated",
                                 value = "FULL_DATA"),
                           @ExtensionProperty(
                                 name = "server-down",
                                 value = "FULL_DATA")})})
   @ApiResponses(
         value = {
               @ApiResponse(
                     responseCode = "202",
                     description = "Task to track progress of the operation.",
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
                                 implementation = ResponseError.class)))})
   void moveProtectionGroupFolder(
      @BeanParam PairingIdParam pairingId,
      @Parameter(
            in = ParameterIn.PATH,
            description = "ID of the protection group folder.",
            required = true)
      @PathParam("folder_id")
      @MoRef(types = {"DrFolder"}, inUrl = true)
      String folderId,
      @Parameter(
            description = "Spec describing the destination folder for the movement of the protection group folder.",
            required = true)
      MoveObjectSpec spec,
      @Suspended AsyncResponse asyncResponse);
}
