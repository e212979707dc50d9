/*
 * Declares the asynchronous REST endpoints for the protection groups of one pairing, rooted at
 * /pairings/{pairing_id}/protection-management/groups, with each operation's sub-path appended to
 * that root. The JAX-RS annotations drive routing and parameter binding, while the Swagger
 * annotations only shape the generated OpenAPI document, including the x-dr-permissions and
 * x-dr-remote-site-connectivity-contract vendor extensions. Every method returns void. The
 * container injects the @BeanParam groups, runs Bean Validation where @Valid is present, then
 * calls the implementing class, and a reply is sent only when that class resumes the suspended
 * AsyncResponse. Reads are documented as 200 with entities, and changes as 202 with task entities
 * to follow.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.ProtectionGroupApiParams;
import com.vmware.dr.restapi.srm.v2.models.AddDatastoreGroupSpec;
import com.vmware.dr.restapi.srm.v2.models.DatastoreGroupInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.DatastoreGroupInfoDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.IssueInfoDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupCreateSpec;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupInfoDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanInfoDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.RecreateAllPlaceholderVmsResponseDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.TaskDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.VvolReplicationGroupInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.VvolReplicationGroupInfoDrResponseList;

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
import javax.ws.rs.DefaultValue;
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
 * Protection groups management.
 */
@Path("/pairings/{pairing_id}/protection-management/groups")
@Tag(name = "protection")
@SecurityRequirement(name="SessionHeader")
public interface ProtectionGroupsApi
{

   /**
    * Get information about all protection groups in a given pairing.
    *
    * @param resultModifierParam           The query parameter supporting filtering and sorting.
    * @param pairingIdParam                The path parameter containing the unique identifier of a pairing.
    * @param asyncResponse                 The async response.
    */
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get information about all protection groups in a given pairing.",
         description = "Get information about all protection groups in a given pairing.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                           @ExtensionProperty(name = "server-down", value = "FULL_DATA")
                     }
               )
         }
   )
   @ApiResponses({
         // getAllGroups has no @Path of its own, so a GET on the bare collection root lands here.
         // Its permission extension sets parseValue to true, so the text is parsed as JSON and the
         // document holds a two-element array, System.View and System.Read, rather than one
         // string. Neither bean parameter carries @Valid, so no Bean Validation runs before the
         // call; both are filled from the path and query string. The 401 and 404 entries declare
         // no content, so the document shows no body for them. The schema classes only describe
         // the reply and are not checked against the entity the implementation resumes with.
         @ApiResponse(
               responseCode = "200",
               description = "Information about all protection groups.",
               content = {@Content(schema = @Schema(implementation = ProtectionGroupInfoDrResponseList.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void getAllGroups(
         @BeanParam
         ResultModifierParam resultModifierParam,

         @BeanParam
         PairingIdParam pairingIdParam,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Create a new protection group in a given pairing.
    *
    * @param pairingIdParam                The path parameter containing the unique identifier of a pairing.
    * @param createSpec                    The Spec describing the new protection group.
    * @param asyncResponse                 The async response.
    */
   @POST
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Create a new protection group in a given pairing.",
         description = "Create a new protection group in a given pairing.",
         extensions = {
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                           @ExtensionProperty(name = "server-down", value = "ERROR")
                     }
               )
         }
   )
   @ApiResponses({
         // Creation is documented as 202 with a single task entity, so a client learns the outcome
         // by following that task rather than from this reply. This operation shares the root path
         // with getAllGroups, and the HTTP method alone picks between them. Unlike the reads, the
         // permission extension sits on the body parameter under the property name location, not
         // on the operation under permissions. The body is read as JSON because of @Consumes, and
         // a request declaring another content type does not match this method, so JAX-RS answers
         // 415. Neither parameter has @Valid, so only binding and JSON mapping happen before the
         // implementation receives createSpec.
         @ApiResponse(
               responseCode = "202",
               description = "Protection group creation task.",
               content = {@Content(schema = @Schema(implementation = TaskDrResponseEntity.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void createGroup(
         @BeanParam
         PairingIdParam pairingIdParam,

         @Parameter(
               description = "Spec describing the new group.",
               required = true,
               extensions = @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(name = "location", value = "VcDr.ProtectionProfile.com.vmware.vcDr.Create")
               )
         )
         ProtectionGroupCreateSpec createSpec,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Get information about a protection group in a given pairing.
    *
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param asyncResponse                 The async response.
    */
   @GET
   @Path("/{group_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get information about a protection group in a given pairing.",
         description = "Get information about a protection group in a given pairing.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(name = "permissions", value = "System.View")
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                           @ExtensionProperty(name = "server-down", value = "FULL_DATA")
                     }
               )
         }
   )
   @ApiResponses({
         // The {group_id} segment is matched by the default template pattern, which needs at least
         // one character and no slash. So /groups/pg-1 binds pg-1, while /groups/pg-1/issues
         // routes to the longer sub-resource instead. ProtectionGroupApiParams carries @Valid, so
         // any constraint it declares is checked first, and a violation ends the request without
         // calling the implementation. Here the permission value is a single string without
         // parseValue, so the document records the text System.View rather than an array. GET and
         // DELETE share this path and are told apart only by the HTTP method.
         @ApiResponse(
               responseCode = "200",
               description = "Information about a protection group.",
               content = {@Content(schema = @Schema(implementation = ProtectionGroupInfoDrResponseEntity.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void getGroup(
         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Delete a protection group in a given pairing.
    *
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param asyncResponse                 The async response.
    */
   @DELETE
   @Path("/{group_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Delete a protection group in a given pairing.",
         description = "Delete a protection group in a given pairing.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(name = "permissions", value = "VcDr.ProtectionProfile.com.vmware.vcDr.Delete")
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                           @ExtensionProperty(name = "server-down", value = "ERROR")
                     }
               )
         }
   )
   @ApiResponses({
         // Deletion is documented as 202 with one task, so the group may still exist when the
         // reply arrives, and a client must follow the task to learn the result. The connectivity
         // extension records different contracts for the two remote-site states:
         // DEPENDS_ON_PROVIDED_PARAMS when the remote side is not authenticated, and ERROR when
         // its server is down. The method declares @Produces but no @Consumes, so no request body
         // is expected or bound. As with getGroup, the @Valid checks on the bean parameter run
         // before the implementation is invoked.
         @ApiResponse(
               responseCode = "202",
               description = "A task that tracks the progress of the operation.",
               content = {@Content(schema = @Schema(implementation = TaskDrResponseEntity.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void deleteGroup(
         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Get issues about a protection group in a given pairing.
    *
    * @param resultModifierParam           The query parameter supporting filtering and sorting.
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param asyncResponse                 The async response.
    */
   @GET
   @Path("/{group_id}/issues")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get issues about a protection group in a given pairing.",
         description = "Get issues about a protection group in a given pairing.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                           @ExtensionProperty(name = "server-down", value = "FULL_DATA")
                     }
               )
         }
   )
   @ApiResponses({
         // Issues come back as a list entity under 200, using the same ResultModifierParam filter
         // and sort binding as the other list reads. Only the group parameters carry @Valid. The
         // result modifier is bound without Bean Validation, so its fields reach the
         // implementation as parsed from the query string. The permissions text is parsed as JSON
         // into the array System.View and System.Read, and both remote-site states record
         // FULL_DATA. A request such as GET /pairings/p1/protection-management/groups/g1/issues
         // fills ProtectionGroupApiParams from the path segments and has no body to bind.
         @ApiResponse(
               responseCode = "200",
               description = "Issues related to a protection group.",
               content = {@Content(schema = @Schema(implementation = IssueInfoDrResponseList.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void getGroupIssues(
         @BeanParam
         ResultModifierParam resultModifierParam,

         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Get recovery plans in which the protection group is part of.
    *
    * @param resultModifierParam           The query parameter supporting filtering and sorting.
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param asyncResponse                 The async response.
    */
   @GET
   @Path("/{group_id}/recovery-plans")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get recovery plans in which the protection group is part of.",
         description = "Get recovery plans in which the protection group is part of.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(name = "permissions", value = "System.View")
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                           @ExtensionProperty(name = "server-down", value = "FULL_DATA")
                     }
               )
         }
   )
   @ApiResponses({
         // The reply lists the recovery plans that contain the group, using
         // RecoveryPlanInfoDrResponseList, so its entity type differs from the other reads under
         // the same group path. Like getGroup, the permission is a single System.View string
         // without parseValue, unlike getGroupIssues, which parses to two permissions. Filtering
         // and sorting from ResultModifierParam apply to the plan list, not to groups. Because
         // {group_id} cannot contain a slash, /groups/g1/recovery-plans always resolves to this
         // method, never to getGroup with group_id set to g1/recovery-plans.
         @ApiResponse(
               responseCode = "200",
               description = "Recovery plans related to a protection group.",
               content = {@Content(schema = @Schema(implementation = RecoveryPlanInfoDrResponseList.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void getGroupRelatedRecoveryPlans(
         @BeanParam
         ResultModifierParam resultModifierParam,

         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Configure protection for all virtual machines that are part of the protection group in a given pairing.
    *
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param asyncResponse                 The async response.
    */
   @POST
   @Path("/{group_id}/actions/configure-all-vms")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Configure protection for all virtual machines that are part of the protection group in a given pairing.",
         description = "Configure protection for all virtual machines that are part of the protection group in a given pairing.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(
                           name = "permissions",
                           value = "[\"System.View\", \"System.Read\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]",
                           parseValue = true
                     )
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                           @ExtensionProperty(name = "server-down", value = "ERROR")
                     }
               )
         }
   )
   @ApiResponses({
         // Configuring every VM answers with a task list rather than one task, so a client must
         // follow each entry of the 202 reply separately. The method declares @Consumes for JSON
         // yet has no entity parameter. @Consumes therefore only takes part in request matching,
         // and any body sent is not bound. Its permission extension parses to three entries:
         // System.View, System.Read and the ProtectionProfile Edit privilege. reconfigureGroup and
         // the datastore group changes use the same set. Both remote-site states record ERROR,
         // unlike the reads, which record FULL_DATA.
         @ApiResponse(
               responseCode = "202",
               description = "Tasks to monitor the operation progress of different VMs.",
               content = {@Content(schema = @Schema(implementation = TaskDrResponseList.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void configureAll(
         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Repair all placeholder virtual machines that are part of the protection group in a given pairing.
    *
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param asyncResponse                 The async response.
    */
   @POST
   @Path("/{group_id}/actions/restore-all-placeholders")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Repair all placeholder virtual machines that are part of the protection group in a given pairing.",
         description = "Repair placeholder VMs.<p>Called when the placeholder needs to be recreated due to one of these reasons:" +
               "<ul><li>Placeholder creation failed.<li>Placeholder was deleted.<li>Placeholder inventory was lost or needs to be reentered - one use case for " +
               "this is when production VM was a template but then gets converted to a VM.</ul><p>This method can be called only on the recovery site. It does not need " +
               "primary site to be up for successful completion.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\", \"Resource.com.vmware.vcDr.RecoveryUse\"]", parseValue = true)
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                           @ExtensionProperty(name = "server-down", value = "ERROR")
                     }
               )
         }
   )
   @ApiResponses({
         // The 202 entity here is RecreateAllPlaceholderVmsResponseDrResponseEntity, not
         // TaskDrResponseList as in configureAll, so clients parse a different reply shape for the
         // per-VM tasks. The long description is built from several string literals joined with +,
         // which Java folds into one constant, as annotation values require. The embedded HTML
         // tags pass into the document unchanged. The required privilege set replaces the Edit
         // privilege with the RecoveryUse one. Like configureAll, no body parameter exists, so
         // @Consumes affects only matching, and both remote-site states record ERROR.
         @ApiResponse(
               responseCode = "202",
               description = "Response containing tasks to monitor the operation progress of different VMs.",
               content = {@Content(schema = @Schema(implementation = RecreateAllPlaceholderVmsResponseDrResponseEntity.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void restoreAllPlaceholders(
         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Reconfigure settings for a protection group in a given pairing.
    *
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param editSpec                      The spec describing the new protection group settings.
    * @param asyncResponse                 The async response.
    */
   @POST
   @Path("/{group_id}/actions/reconfigure")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Reconfigure settings for a protection group in a given pairing.",
         description = "Reconfigure settings for this group.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(
                           name = "permissions",
                           value = "[\"System.View\", \"System.Read\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]",
                           parseValue = true
                     )
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                           @ExtensionProperty(name = "server-down", value = "ERROR")
                     }
               )
         }
   )
   @ApiResponses({
         // Reconfiguration takes a JSON ProtectionGroupEditSpec body and returns one task under
         // 202. Only the group path parameters carry @Valid, so Bean Validation runs on them but
         // not on editSpec, which arrives after JSON mapping alone. The required flag on its
         // @Parameter only affects the generated document. The path uses an actions segment with
         // POST, so it never collides with the GET and DELETE on /{group_id}. The permissions
         // parse to the same three-entry array as configureAll, and both remote-site states record
         // ERROR.
         @ApiResponse(
               responseCode = "202",
               description = "Task to monitor the operation progress.",
               content = {@Content(schema = @Schema(implementation = TaskDrResponseEntity.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void reconfigureGroup(
         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Parameter(
               description = "Spec describing the new protection group settings.",
               required = true
         )
         ProtectionGroupEditSpec editSpec,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Get the source VVOL replication groups for a protection group in a given pairing.
    *
    * @param resultModifierParam           The query parameter supporting filtering and sorting.
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param asyncResponse                 The async response.
    */
   @GET
   @Path("/{group_id}/replication-groups")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get the source VVOL replication groups for a protection group in a given pairing.",
         description = "The source VVOL replication groups for this protection group.\nBoth protection and recovery site report " +
               "the same replication groups.\nFor non-VVOL protection group, this will return an error response.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                           @ExtensionProperty(name = "server-down", value = "FULL_DATA")
                     }
               )
         }
   )
   @ApiResponses({
         // The vVol replication groups are returned under 200 as
         // VvolReplicationGroupInfoDrResponseList. The status used for a non-VVOL group is left to
         // the implementation, since these annotations do not fix it. The description uses \n
         // escapes, so the generated text holds real line breaks between its sentences.
         // ResultModifierParam applies to the replication group list, and the permission text
         // parses to System.View and System.Read. Both remote-site states record FULL_DATA.
         @ApiResponse(
               responseCode = "200",
               description = "List of replication groups related to a VVOL protection group.",
               content = {@Content(schema = @Schema(implementation = VvolReplicationGroupInfoDrResponseList.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void getVvolReplicationGroups(
         @BeanParam
         ResultModifierParam resultModifierParam,

         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Get information about the source vSphere Virtual Volumes (vVols) replication group for a protection group in a given
    * pairing.
    *
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param replicationGroupId            The path parameter containing the ID of the vSphere Virtual Volumes
    *                                      (vVol) replication group.
    * @param asyncResponse                 The async response.
    */
   @GET
   @Path("/{group_id}/replication-groups/{replication_group_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get information about the source vSphere Virtual Volumes (vVols) replication group for a protection group in a given pairing.",
         description = "The source vSphere Virtual Volumes replication groups for this protection group.\nBoth protection and recovery site report " +
               "the same replication groups.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                           @ExtensionProperty(name = "server-down", value = "FULL_DATA")
                     }
               )
         }
   )
   @ApiResponses({
         // A second template variable, replication_group_id, is bound straight into a String by
         // @PathParam, outside the bean parameter object, so the @Valid checks on
         // ProtectionGroupApiParams do not cover it. The value is percent-decoded because no
         // @Encoded is present. For /groups/g1/replication-groups/rg-7 the method receives rg-7.
         // The default template pattern needs at least one character, so an empty segment never
         // binds an empty string here. The @Parameter with ParameterIn.PATH only describes the
         // value in the document. Unlike the list variant, no ResultModifierParam is taken,
         // because a single entity is returned.
         @ApiResponse(
               responseCode = "200",
               description = "Information of the vSphere Virtual Volumes replication group related to a vSphere Virtual Volumes protection group.",
               content = {@Content(schema = @Schema(implementation = VvolReplicationGroupInfoDrResponseEntity.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void getVvolReplicationGroup(
         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Parameter(
               in = ParameterIn.PATH,
               description = "The ID of the vSphere Virtual Volumes (vVol) replication group.",
               required = true
         )
         @PathParam("replication_group_id")
         String replicationGroupId,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Get a list of replicated datastore groups for a protection group in a given pairing.
    *
    * @param resultModifierParam           The query parameter supporting filtering and sorting.
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param includeVmsInfo                The query parameter set to true to include VMs info in the API response.
    * @param asyncResponse                 The async response.
    */
   @GET
   @Path("/{group_id}/datastore-groups")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get a list of replicated datastore groups for a protection group in a given pairing.",
         description = "List of replicated datastore groups.<p>Each datastore group represents a minimal set of datastores " +
               "that must be protected and recovered together.<br>The rules for combining datastores are:<ul><li>Datastores are backed by storage devices " +
               "from the same consistency group.<li>Virtual machine spans multiple datastores.<li>Two virtual machines " +
               "on two different datastores share an RDM device.</ul><p>For non-Array-Based Replication protection group, " +
               "this will return an empty response.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                           @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                     }
               )
         }
   )
   @ApiResponses({
         // include_vms_info is a primitive boolean with @DefaultValue false, so an absent
         // parameter yields false. A present value is converted through the wrapper's valueOf,
         // which ignores case: true or TRUE yield true, while yes or 1 silently yield false rather
         // than failing. The connectivity extension records DEPENDS_ON_PROVIDED_PARAMS for both
         // remote-site states, unlike getDatastoreGroup, which records FULL_DATA. GET and POST
         // share this path, so the HTTP method alone picks between this list read and
         // addDatastoreGroup.
         @ApiResponse(
               responseCode = "200",
               description = "A list of datastore groups related to an Array-Based Replication protection group.",
               content = {@Content(schema = @Schema(implementation = DatastoreGroupInfoDrResponseList.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void getDatastoreGroups(
         @BeanParam
         ResultModifierParam resultModifierParam,

         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Parameter(
               in = ParameterIn.QUERY,
               description = "If you want VMs info, this will lead to slower and bigger API response."
         )
         @DefaultValue("false")
         @QueryParam("include_vms_info")
         boolean includeVmsInfo,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Get details about a replicated datastore group of a protection group in a given pairing.
    *
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param datastoreGroupId              The ID of a datastore group.
    * @param includeVmsInfo                The query parameter set to true to include VMs info in the API response.
    * @param asyncResponse                 The async response.
    */
   @GET
   @Path("/{group_id}/datastore-groups/{datastore_group_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get details about a replicated datastore group of a protection group in a given pairing.",
         description = "A group of replicated datastores.<p>A datastore group represents a minimal set of datastores that must be " +
               "protected and recovered together.<br>The rules for combining datastores are:<ul><li>Datastores are backed " +
               "by storage devices from the same consistency group.<li>Virtual machine spans multiple datastores.<li>" +
               "Two virtual machines on two different datastores share an RDM device.</ul><p>For a non-Array-Based Replication " +
               "protection group, this will return an empty response.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                           @ExtensionProperty(name = "server-down", value = "FULL_DATA")
                     }
               )
         }
   )
   @ApiResponses({
         // Both the datastore_group_id path value and the include_vms_info flag are bound outside
         // the bean parameter object, so the @Valid checks cover neither. datastoreGroupId arrives
         // as the percent-decoded path segment, for example ds-3 from /datastore-groups/ds-3. The
         // flag follows the same rules as in getDatastoreGroups: a missing value means false, and
         // only a case-insensitive true turns it on. This GET and the DELETE in
         // removeDatastoreGroup share the path and variable name, so the HTTP method alone chooses
         // between reading and removing.
         @ApiResponse(
               responseCode = "200",
               description = "Information of a datastore group related to an Array-Based Replication protection group.",
               content = {@Content(schema = @Schema(implementation = DatastoreGroupInfoDrResponseEntity.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void getDatastoreGroup(
         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Parameter(
               in = ParameterIn.PATH,
               description = "The ID of a datastore group.",
               required = true
         )
         @PathParam("datastore_group_id")
         String datastoreGroupId,

         @Parameter(
               in = ParameterIn.QUERY,
               description = "If you want VMs info, this will lead to slower and bigger API response."
         )
         @DefaultValue("false")
         @QueryParam("include_vms_info")
         boolean includeVmsInfo,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Remove a replicated datastore group from a protection group in a given pairing.
    *
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param datastoreGroupId              The ID of a datastore group.
    * @param asyncResponse                 The async response.
    */
   @DELETE
   @Path("/{group_id}/datastore-groups/{datastore_group_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Remove a replicated datastore group from a protection group in a given pairing.",
         description = "Remove a replicated datastore group from an Array-Based Replication protection group.\n" +
               "This operation also removes the protection of VMs residing on any datastore that is part of the removed datastore group.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(
                           name = "permissions",
                           value = "[\"System.View\", \"System.Read\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]",
                           parseValue = true
                     )
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                           @ExtensionProperty(name = "server-down", value = "ERROR")
                     }
               )
         }
   )
   @ApiResponses({
         // Removal returns one task under 202, and that task also covers dropping protection from
         // VMs on the removed datastores, not only a change of membership. The path variable is
         // bound straight into a percent-decoded String and is not covered by the @Valid on the
         // bean parameter. No @Consumes is declared and no body is bound. The permission text
         // parses to the three-entry array that includes the ProtectionProfile Edit privilege.
         // Both remote-site states record ERROR, so the contract differs from the FULL_DATA read
         // on the same path.
         @ApiResponse(
               responseCode = "202",
               description = "A task to track the removal of a datastore group from an Array-Based Replication protection group.",
               content = {@Content(schema = @Schema(implementation = TaskDrResponseEntity.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void removeDatastoreGroup(
         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Parameter(
               in = ParameterIn.PATH,
               description = "The ID of a datastore group.",
               required = true
         )
         @PathParam("datastore_group_id")
         String datastoreGroupId,

         @Suspended
         AsyncResponse asyncResponse
   );

   /**
    * Add a replicated datastore group to a protection group in a given pairing.
    *
    * @param protectionGroupApiParams      The path parameter object containing information about the protection group.
    * @param addSpec                       The spec describing the datastore group to be added to the protection group.
    * @param asyncResponse                 The async response.
    */
   @POST
   @Path("/{group_id}/datastore-groups")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Add a replicated datastore group to a protection group in a given pairing.",
         description = "Add a replicated datastore group from an Array-Based Replication protection group.\n" +
               "This operation also protects all VMs, including VMs residing on any datastore that is part of the newly added datastore group.\n" +
               "For a non-Array-Based Replication protection group, this will return an empty response.",
         extensions = {
               @Extension(
                     name = "x-dr-permissions",
                     properties = @ExtensionProperty(
                           name = "permissions",
                           value = "[\"System.View\", \"System.Read\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]",
                           parseValue = true
                     )
               ),
               @Extension(
                     name = "x-dr-remote-site-connectivity-contract",
                     properties = {
                           @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                           @ExtensionProperty(name = "server-down", value = "ERROR")
                     }
               )
         }
   )
   @ApiResponses({
         // Adding takes a JSON AddDatastoreGroupSpec body and returns one task under 202. It
         // shares the /datastore-groups path with the list read and is chosen by POST. The body
         // carries no @Valid, so Bean Validation checks only the group path parameters, and the
         // spec arrives after JSON mapping alone; its required flag affects only the document. The
         // privilege set and the ERROR contracts for both remote-site states match
         // removeDatastoreGroup, so adding and removing a datastore group need the same rights and
         // the same connectivity.
         @ApiResponse(
               responseCode = "202",
               description = "A task to track the addition of a datastore group to an Array-Based Replication protection group.",
               content = {@Content(schema = @Schema(implementation = TaskDrResponseEntity.class))}
         ),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         ),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = {@Content(schema = @Schema(implementation = ResponseError.class))}
         )
   })
   void addDatastoreGroup(
         @Valid
         @BeanParam
         ProtectionGroupApiParams protectionGroupApiParams,

         @Parameter(
               description = "A spec containing the ID of a datastore group to be added to the protection group.",
               required = true
         )
         AddDatastoreGroupSpec addSpec,

         @Suspended
         AsyncResponse asyncResponse
   );
}
