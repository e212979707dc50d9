/*
 * Maps HTTP routes for the protection groups of one pairing onto asynchronous JAX-RS handler
 * methods, and annotates each route so the OpenAPI generator can describe it. The interface-level
 * path supplies the pairing and groups prefix, each method appends its own suffix, and every
 * handler returns void and sends its answer through the injected AsyncResponse. Request values
 * mostly arrive through @BeanParam objects shared across many methods, so a change to
 * PairingIdParam, ProtectionGroupApiParams or ResultModifierParam affects many routes at once. Two
 * vendor extensions, x-dr-permissions and x-dr-remote-site-connectivity-contract, attach per-route
 * metadata to the generated document.
 */
package com.vmware.dr.restapi.srm.v1.interfaces;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v1.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v1.interfaces.params.ProtectionGroupApiParams;
import com.vmware.dr.restapi.srm.v1.models.AddDatastoreGroupSpec;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupInfoDrResponseList;
import com.vmware.dr.restapi.srm.v1.models.IssueInfoDrResponseList;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupCreateSpec;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfoDrResponseList;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanInfoDrResponseList;
import com.vmware.dr.restapi.srm.v1.models.RecreateAllPlaceholderVmsResponseDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.ResponseError;
import com.vmware.dr.restapi.srm.v1.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.TaskDrResponseList;
import com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupInfoDrResponseList;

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

@Tag(name = "protection")
@SecurityRequirement(name = "SessionHeader")
@Path("/pairings/{pairing_id}" + "/protection-management" + "/groups")
public interface ProtectionGroupsApi {

   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Get information about all protection groups in a given pairing.",
      description = "Get information about all protection groups in a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "[\"System.View\", \"System.Read\"]",
            parseValue = true
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "FULL_DATA"),
            @ExtensionProperty(
               name = "server-down",
               value = "FULL_DATA")
         })
   })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "200",
         description = "Information about all protection groups",
         content = @Content(schema = @Schema(
            implementation = ProtectionGroupInfoDrResponseList.class
         ))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void getAllGroups(
      @BeanParam ResultModifierParam resultModifierParam,
      @BeanParam PairingIdParam pairingIdParam,
      @Suspended AsyncResponse asyncResponse);


   @POST
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Create a new protection group in a given pairing.",
      description = "Create a new protection group in a given pairing.",
      extensions = @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
         @ExtensionProperty(
            name = "not-authenticated",
            value = "ERROR"),
         @ExtensionProperty(
            name = "server-down",
            value = "ERROR")
   }))
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "202",
         description = "Protection group creation task",
         content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void createGroup(
      @BeanParam PairingIdParam pairingIdParam,
         @Parameter(
            in = ParameterIn.DEFAULT,
            description = "Spec describing the new group",
            required = true,
            extensions = @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
               name = "location",
               value = "VcDr.ProtectionProfile.com.vmware.vcDr.Create"
            ))
         )
         ProtectionGroupCreateSpec createSpec,
      @Suspended AsyncResponse asyncResponse);


   @GET
   @Path("/{group_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Get information about a protection group in a given pairing",
      description = "Get information about a protection group in a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "System.View"
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "FULL_DATA"),
            @ExtensionProperty(
               name = "server-down",
               value = "FULL_DATA")
         })
   })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "200",
         description = "Information about a protection group",
         content = @Content(schema = @Schema(
            implementation = ProtectionGroupInfoDrResponseEntity.class
         ))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void getGroup(
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
      @Suspended AsyncResponse asyncResponse);

   @DELETE
   @Path("/{group_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Delete a protection group in a given pairing.",
      description = "Delete a protection group in a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "VcDr.ProtectionProfile.com.vmware.vcDr.Delete"
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(
               name = "server-down",
               value = "ERROR")
         })
   })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "202",
         description = "A task that tracks the progress of the operation.",
         content = @Content(schema = @Schema(
            implementation = TaskDrResponseEntity.class
         ))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void deleteGroup(
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
      @Suspended AsyncResponse asyncResponse);


   /**
    * Returns the issues of one group from /{group_id}/issues. It pairs ResultModifierParam with
    * ProtectionGroupApiParams, the same combination every list-returning GET below uses, and only
    * the group bean is validated. The permissions string is parsed into the array System.View,
    * System.Read, and the 200 body is documented as an IssueInfoDrResponseList. As with every
    * handler here, if the method returns without resuming or cancelling asyncResponse, the client
    * waits until the suspension ends some other way. Every code path in an implementation
    * therefore needs to complete it.
    */
   @GET
   @Path("/{group_id}/issues")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Get issues about a protection group in a given pairing",
      description = "Get issues about a protection group in a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "[\"System.View\", \"System.Read\"]",
            parseValue = true
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "FULL_DATA"),
            @ExtensionProperty(
               name = "server-down",
               value = "FULL_DATA")
         })
   })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "200",
         description = "Issues related to a protection group",
         content = @Content(schema = @Schema(
            implementation = IssueInfoDrResponseList.class
         ))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void getGroupIssues(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
      @Suspended AsyncResponse asyncResponse);


   @GET
   @Path("/{group_id}/recovery-plans")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Get recovery plans in which the protection group is part of",
      description = "Get recovery plans in which the protection group is part of.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "System.View"
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "FULL_DATA"),
            @ExtensionProperty(
               name = "server-down",
               value = "FULL_DATA")
         })
   })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "200",
         description = "Recovery plans related to a protection group",
         content = @Content(schema = @Schema(
            implementation = RecoveryPlanInfoDrResponseList.class
         ))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void getGroupRelatedRecoveryPlans(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
      @Suspended AsyncResponse asyncResponse);


   @POST
   @Path("/{group_id}/actions/configure-all-vms")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Configure protection for all virtual machines that are part of the protection "
                + "group in a given pairing.",
      description = "Configure protection for all virtual machines that are part of the "
                    + "protection group in a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "[\"System.View\", \"System.Read\", \""
                    + "VcDr.ProtectionProfile.com.vmware.vcDr.Edit" + "\"]",
            parseValue = true
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "ERROR"),
            @ExtensionProperty(
               name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "202",
         description = "Tasks to monitor the operation progress of different VMs",
         content = @Content(schema = @Schema(implementation = TaskDrResponseList.class))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void configureAll(
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
      @Suspended AsyncResponse asyncResponse);


   /**
    * Posts to /{group_id}/actions/restore-all-placeholders with no entity parameter, so only the
    * validated group bean and asyncResponse reach the handler. The description string embeds
    * newlines and <li> markup, which go into the generated document as written. The parsed
    * permission array has three entries and ends with the RecoveryUse privilege, instead of the
    * Edit privilege used by the other action routes. The 202 body is documented as a
    * RecreateAllPlaceholderVmsResponseDrResponseEntity rather than one of the plain task types.
    * Both connectivity cases are ERROR.
    */
   @POST
   @Path("/{group_id}/actions/restore-all-placeholders")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Repair all placeholder virtual machines that are part of the protection group in"
                + " a given pairing",
      description = " Repair placeholder VMs.\n"
                    + "Called when the placeholder needs to be recreated due to one of these "
                    + "reasons:\n"
                    + "<li> Placeholder creation failed.\n"
                    + "<li> Placeholder was deleted.\n"
                    + "<li> Placeholder inventory was lost or needs to be reentered - one use case"
                    + " for this\n"
                    + "is when production VM was a template but then gets converted to a VM.\n"
                    + "This method can be called only on the recovery site. It does not need "
                    + "primary site\n"
                    + "to be up for successful completion.\n",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "[\"System.View\", \"System.Read\", \"" + "Resource.com.vmware.vcDr.RecoveryUse"
                    + "\"]",
            parseValue = true
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "ERROR"),
            @ExtensionProperty(
               name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "202",
         description = "Response containing tasks to monitor the operation progress of different "
                       + "VMs",
         content = @Content(schema = @Schema(
            implementation = RecreateAllPlaceholderVmsResponseDrResponseEntity.class))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void restoreAllPlaceholders(
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
      @Suspended AsyncResponse asyncResponse);


   @POST
   @Path("/{group_id}/actions/reconfigure")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Reconfigure settings for a protection group in a given pairing",
      description = "Reconfigure settings for this group",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "[\"System.View\", \"System.Read\", \""
                    + "VcDr.ProtectionProfile.com.vmware.vcDr.Edit" + "\"]",
            parseValue = true
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "ERROR"),
            @ExtensionProperty(
               name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses(value = {
      @ApiResponse(responseCode = "202",
                   description = "Task to monitor the operation progress",
                   content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void reconfigureGroup(
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
         @Parameter(
            in = ParameterIn.DEFAULT,
            description = "Spec describing the new protection group settings",
            required = true)
         ProtectionGroupEditSpec editSpec,
      @Suspended AsyncResponse asyncResponse);


   /**
    * Lists the replication groups of one group at /{group_id}/replication-groups. It takes the
    * same ResultModifierParam and validated group bean as the other list routes. The parsed
    * permission is the System.View and System.Read array, and both connectivity cases are
    * FULL_DATA. The 200 body is documented as a VvolReplicationGroupInfoDrResponseList. Nothing in
    * this declaration checks the group type, so any different answer for other kinds of group
    * comes from whatever resumes asyncResponse. A request with one more path segment matches only
    * the longer template of getVvolReplicationGroup below, never this one.
    */
   @GET
   @Path("/{group_id}/replication-groups")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Get the source VVOL replication groups for a protection group in a given pairing",
      description = "The source VVOL replication groups for this protection group.\n"
                    + "Both protection and recovery site report the same replication groups.\n"
                    + "For non-VVOL protection group, this will return an error response",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "[\"System.View\", \"System.Read\"]",
            parseValue = true
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "FULL_DATA"),
            @ExtensionProperty(
               name = "server-down",
               value = "FULL_DATA")
         })
      })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "200",
         description = "List of replication groups related to a VVOL protection group",
         content = @Content(schema = @Schema(
            implementation = VvolReplicationGroupInfoDrResponseList.class
         ))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void getVvolReplicationGroups(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
      @Suspended AsyncResponse asyncResponse);

   @GET
   @Path("/{group_id}/replication-groups/{"
         + "replication_group_id" + "}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Get information about the source vSphere Virtual Volumes (vVols) replication "
                + "group for a protection group in a given pairing",
      description = "The source vSphere Virtual Volumes replication groups for this protection "
                    + "group.\n"
                    + "Both protection and recovery site report the same replication groups.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "[\"System.View\", \"System.Read\"]",
            parseValue = true
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "FULL_DATA"),
            @ExtensionProperty(
               name = "server-down",
               value = "FULL_DATA")
         })
      })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "200",
         description = "Information of the vSphere Virtual Volumes replication group related to a "
                       + "vSphere Virtual Volumes protection group.",
         content = @Content(schema = @Schema(
            implementation = VvolReplicationGroupInfoDrResponseEntity.class
         ))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void getVvolReplicationGroup(
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
      @Parameter(
         in = ParameterIn.PATH,
         description = "The ID of the vSphere Virtual Volumes (vVol) replication group.",
         required = true)
      @PathParam("replication_group_id") String replicationGroupId,
      @Suspended AsyncResponse asyncResponse);


   @GET
   @Path("/{group_id}/datastore-groups")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Get a list of replicated datastore groups for a protection group in a given "
                + "pairing",
      description = "List of replicated datastore groups.\n"
                    + "Each datastore group represents a minimal set of datastores that must be "
                    + "protected and recovered\n"
                    + "together. The rules for combining datastores are:\n"
                    + "<ul>\n"
                    + "  <li> datastores are backed by storage devices from the same consistency"
                    + " group;\n"
                    + "  <li> virtual machine spans multiple datastores;\n"
                    + "  <li> two virtual machines on two different datastores share an RDM "
                    + "device.\n"
                    + "</ul>\n"
                    + "For non-Array-Based Replication protection group, this will return an empty"
                    + " response",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "[\"System.View\", \"System.Read\"]",
            parseValue = true
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(
               name = "server-down",
               value = "DEPENDS_ON_PROVIDED_PARAMS")
         })
      })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "200",
         description = "A list of datastore groups related to an Array-Based Replication "
                       + "protection group.",
         content = @Content(schema = @Schema(
            implementation = DatastoreGroupInfoDrResponseList.class
         ))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
   })
   void getDatastoreGroups(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
      @Parameter(in = ParameterIn.QUERY, description = "If you want VMs info, this will lead to "
                                                       + "slower and bigger API response.")
         @DefaultValue("false") @QueryParam("include_vms_info") boolean includeVmsInfo,
      @Suspended AsyncResponse asyncResponse);


   /**
    * Reads one datastore group at /{group_id}/datastore-groups/{datastore_group_id}, a path
    * assembled from three literals just as the replication-group path is. It declares the same
    * include_vms_info query flag and false default as getDatastoreGroups, so both routes treat a
    * missing flag, or one that is not a case-insensitive true, as false. Keep the two defaults in
    * step so the list and detail views agree. Both connectivity cases are FULL_DATA. The
    * datastore_group_id variable is a String taken as matched, and the documented 200 body is a
    * DatastoreGroupInfoDrResponseEntity.
    */
   @GET
   @Path("/{group_id}/datastore-groups/{"
         + "datastore_group_id" + "}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Get details about a replicated datastore group of a protection group in a "
                + "given pairing",
      description = "A group of replicated datastores.\n"
                    + "A datastore group represents a minimal set of datastores that must be "
                    + "protected and recovered\n"
                    + "together. The rules for combining datastores are:\n"
                    + "<ul>\n"
                    + "  <li> Datastores are backed by storage devices from the same consistency "
                    + "group;\n"
                    + "  <li> Virtual machine spans multiple datastores;\n"
                    + "  <li> Two virtual machines on two different datastores share an RDM"
                    + " device.\n"
                    + "</ul>\n"
                    + "For a non-Array-Based Replication protection group, this will return an "
                    + "empty response.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "[\"System.View\", \"System.Read\"]",
            parseValue = true
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "FULL_DATA"),
            @ExtensionProperty(
               name = "server-down",
               value = "FULL_DATA")
         })
      })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "200",
         description = "Information of a datastore group related to an Array-Based Replication "
                       + "protection group.",
         content = @Content(schema = @Schema(
            implementation = DatastoreGroupInfoDrResponseEntity.class
         ))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void getDatastoreGroup(
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
      @Parameter(in = ParameterIn.PATH, description = "The ID of a datastore group.",
         required = true)
      @PathParam("datastore_group_id") String datastoreGroupId,
      @Parameter(in = ParameterIn.QUERY, description = "If you want VMs info, this will lead to "
                                                       + "slower and bigger API response.")
         @DefaultValue("false") @QueryParam("include_vms_info") boolean includeVmsInfo,
      @Suspended AsyncResponse asyncResponse);


   @DELETE
   @Path("/{group_id}/datastore-groups/{"
         + "datastore_group_id" + "}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Remove a replicated datastore group from a protection group in a given pairing.",
      description = "Remove a replicated datastore group from an Array-Based Replication "
                    + "protection group.\n"
                    + "This operation also removes the protection of VMs residing on any "
                    + "datastore that is part of the removed datastore group.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "[\"System.View\", \"System.Read\", \""
                    + "VcDr.ProtectionProfile.com.vmware.vcDr.Edit" + "\"]",
            parseValue = true
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "ERROR"),
            @ExtensionProperty(
               name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "202",
         description = "A task to track the removal of a datastore group from an Array-Based "
                       + "Replication protection group.",
         content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void removeDatastoreGroup(
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
      @Parameter(in = ParameterIn.PATH, description = "The ID of a datastore group.",
         required = true)
      @PathParam("datastore_group_id") String datastoreGroupId,
      @Suspended AsyncResponse asyncResponse);


   @POST
   @Path("/{group_id}/datastore-groups")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Add a replicated datastore group to a protection group in a given pairing",
      description = "Add a replicated datastore group from an Array-Based Replication protection"
                    + " group.\n"
                    + "This operation also protects all VMs, including VMs residing on any "
                    + "datastore that is part of the newly added datastore group.\n"
                    + "For a non-Array-Based Replication protection group, this will return an"
                    + " empty response.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
            name = "permissions",
            value = "[\"System.View\", \"System.Read\", \""
                    + "VcDr.ProtectionProfile.com.vmware.vcDr.Edit" + "\"]",
            parseValue = true
         )),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(
               name = "not-authenticated",
               value = "ERROR"),
            @ExtensionProperty(
               name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses(value = {
      @ApiResponse(
         responseCode = "202",
         description = "A task to track the addition of a datastore group to an Array-Based "
                       + "Replication protection group.",
         content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
         responseCode = "400",
         description = "Bad request - the server could not understand the request due to invalid "
                       + "syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "401",
         description = "Unauthorized - the client must authenticate itself to get the requested "
                       + "response"
      ),
      @ApiResponse(
         responseCode = "403",
         description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      ),
      @ApiResponse(
         responseCode = "404",
         description = "Not Found - server cannot find the requested in URL resource"
      ),
      @ApiResponse(
         responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the "
                       + "request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))
      )
   })
   void addDatastoreGroup(
      @Valid @BeanParam ProtectionGroupApiParams protectionGroupApiParams,
         @Parameter(
            in = ParameterIn.DEFAULT,
            description = "A spec containing the ID of a datastore group to be added to the "
                          + "protection group.",
            required = true
         )
         AddDatastoreGroupSpec addSpec,
      @Suspended AsyncResponse asyncResponse);

}
