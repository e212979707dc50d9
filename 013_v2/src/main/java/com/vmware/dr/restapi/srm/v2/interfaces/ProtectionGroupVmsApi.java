/*
 * Declares the REST contract for the virtual machines inside one protection group of one pairing.
 * It covers listing them, reading one, reading and replacing one VM's protection settings,
 * removing its protection, and removing it from the group. Every operation is asynchronous in the
 * JAX-RS sense: an implementing resource receives the request, returns void, and later completes
 * the suspended AsyncResponse. Path variables reach the implementation only through the @BeanParam
 * objects, which go through Bean Validation when marked @Valid. The Swagger annotations feed the
 * generated OpenAPI document, including vendor extensions that list the required permissions and
 * the declared behaviour when the remote site has connectivity problems.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.ProtectionGroupApiParams;
import com.vmware.dr.restapi.srm.v2.interfaces.params.ProtectionGroupVmApiParams;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupVmInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupVmInfoDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.VmProtectionSettings;
import com.vmware.dr.restapi.srm.v2.models.VmProtectionSettingsDrResponseEntity;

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
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

/**
 * Every method path below is appended to this template, so pairing_id and group_id are part of all
 * six routes, and vm_id is added by the five per-VM methods. Renaming a template variable here
 * means the bean param classes that read it must change with it. Because this is an interface,
 * JAX-RS applies these annotations to an implementing method that carries no JAX-RS annotations of
 * its own. Adding any such annotation on an override makes the interface annotations for that
 * method be ignored. The tag groups all routes under protection in the generated document, and the
 * security requirement marks each route as needing the session header.
 */
@Path("/pairings/{pairing_id}/protection-management/groups/{group_id}/vms")
@Tag(name = "protection")
@SecurityRequirement(name = "SessionHeader")
public interface ProtectionGroupVmsApi {
   /**
    * Lists the group's VMs at the bare group path. It is the only method here that also takes
    * ResultModifierParam, and the only one that documents a 204 reply. parseValue = true makes the
    * permissions value parse as JSON, so the spec gets an array of two strings rather than one
    * quoted string; keep that value valid JSON. The 200 schema is the list wrapper, while the
    * per-VM read below uses the entity wrapper. The implementation must resume asyncResponse on
    * every path, including errors, or the client gets no reply.
    */
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Get a list of virtual machines that are part of a protection group in a given pairing.",
      description = "A list of details for virtual machines that are part of the protection group.",
      extensions = {
         @Extension(name = "x-dr-permissions",
                    properties = {
                          @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]",
                                             parseValue = true)
                    }),
         @Extension(name = "x-dr-remote-site-connectivity-contract",
                    properties = {
                          @ExtensionProperty(name = "not-authenticated", value = "PARTIAL_DATA"),
                          @ExtensionProperty(name = "server-down", value = "PARTIAL_DATA")
                    })
      })
   @ApiResponses(value = {
      @ApiResponse(responseCode = "200", description = "A list of VMs that are part of a protection group.",
                   content = @Content(schema = @Schema(
                      implementation = ProtectionGroupVmInfoDrResponseList.class
                   ))),
      @ApiResponse(responseCode = "204",
                   description = "No content returned when the endpoint is called for non-applicable protection groups."
      ),
      @ApiResponse(responseCode = "400", description =
         "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401",
                   description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description =
         "Forbidden - not sufficient access rights to fulfill the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void getGroupVms(@BeanParam ResultModifierParam resultModifier,
                    @Valid @BeanParam ProtectionGroupApiParams params, @Suspended AsyncResponse asyncResponse);

   /**
    * Reads a single VM through the vm_id segment appended to the group path. The pairing, group
    * and VM ids all come from ProtectionGroupVmApiParams, which is validated before the call when
    * Bean Validation is active. It shares the read permissions and PARTIAL_DATA connectivity
    * values of the list endpoint but documents no 204 response. The declared response codes only
    * describe the contract; the status actually sent is whatever the implementation resumes
    * asyncResponse with.
    */
   @GET
   @Path("/{vm_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Get details about a protected virtual machine that is part of a protection group in a given pairing.",
      description = "Details of a protected virtual machine that is part of the protection group.",
      extensions = {
         @Extension(name = "x-dr-permissions",
                    properties = {
                          @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]",
                                             parseValue = true)
                    }),
         @Extension(name = "x-dr-remote-site-connectivity-contract",
                    properties = {
                          @ExtensionProperty(name = "not-authenticated", value = "PARTIAL_DATA"),
                          @ExtensionProperty(name = "server-down", value = "PARTIAL_DATA")
                    })
      })
   @ApiResponses(value = {
      @ApiResponse(responseCode = "200", description = "Information about a virtual machine that is part of a protection group.",
                   content = @Content(schema = @Schema(
                      implementation = ProtectionGroupVmInfoDrResponseEntity.class
                   ))),
      @ApiResponse(responseCode = "400", description =
         "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401",
                   description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description =
         "Forbidden - not sufficient access rights to fulfill the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void getGroupVm(@Valid @BeanParam ProtectionGroupVmApiParams params, @Suspended AsyncResponse asyncResponse);

   /**
    * Reads the VM's current protection settings from the same sub-resource path that the PUT below
    * replaces, so the two paths must stay identical. Unlike the two reads above, its connectivity
    * extension records ERROR for both conditions instead of PARTIAL_DATA, so readers of the
    * generated spec see a different contract for this route. The 200 body is the settings entity
    * wrapper, and the read permissions match the other GET operations.
    */
   @GET
   @Path("/{vm_id}/protection-settings")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Get details about the current protection settings of a virtual machine.",
      description = "Get details about the current protection settings of a virtual machine.",
      extensions = {
         @Extension(name = "x-dr-permissions",
                    properties = {
                          @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]",
                                             parseValue = true)
                    }),
         @Extension(name = "x-dr-remote-site-connectivity-contract",
                    properties = {
                          @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                          @ExtensionProperty(name = "server-down", value = "ERROR")
                    })
      })
   @ApiResponses(value = {
      @ApiResponse(responseCode = "200", description = "Detailed VM protection settings",
                   content = @Content(schema = @Schema(
                      implementation = VmProtectionSettingsDrResponseEntity.class
                   ))),
      @ApiResponse(responseCode = "400", description =
         "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401",
                   description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description =
         "Forbidden - not sufficient access rights to fulfill the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void getVmProtectionSettings(@Valid @BeanParam ProtectionGroupVmApiParams params,
                                @Suspended AsyncResponse asyncResponse);

   @PUT
   @Path("/{vm_id}/protection-settings")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Update the protection settings of a virtual machine.",
      description = "Update the protection settings of a virtual machine.\nThis endpoint must be called after the remove protection operation in order for the VM to be recovered during recovery.",
      extensions = {
         @Extension(name = "x-dr-permissions",
                    properties = {
                          @ExtensionProperty(name = "permissions",
                                             value = "[\"System.View\", \"System.Read\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]",
                                             parseValue = true)
                    }),
         @Extension(name = "x-dr-remote-site-connectivity-contract",
                    properties = {
                          @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                          @ExtensionProperty(name = "server-down", value = "ERROR")
                    })
      })
   @ApiResponses(value = {
      @ApiResponse(responseCode = "202", description = "A task to monitor the operation progress",
                   content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description =
         "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401",
                   description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description =
         "Forbidden - not sufficient access rights to fulfill the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void updateVmProtectionSettings(@Valid @BeanParam ProtectionGroupVmApiParams params,
                                   @Parameter(
                                      in = ParameterIn.DEFAULT,
                                      description = "A spec describing the new VM protection settings.",
                                      required = true)
                                   VmProtectionSettings spec,
                                   @Suspended AsyncResponse asyncResponse);

   @POST
   @Path("/{vm_id}/actions/remove-protection")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Remove the protection of a virtual machine within a protection group in a given pairing.",
      description = "Remove the protection of a given virtual machine for this group.\nOnce the protection of a VM is removed, the VM will not be recovered during recovery.\nTo protect the VM again, run the configure protection operation.",
      extensions = {
         @Extension(name = "x-dr-permissions",
                    properties = {
                          @ExtensionProperty(name = "permissions",
                                             value = "[\"System.View\", \"System.Read\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]",
                                             parseValue = true)
                    }),
         @Extension(name = "x-dr-remote-site-connectivity-contract",
                    properties = {
                          @ExtensionProperty(name = "not-authenticated", value = "OK"),
                          @ExtensionProperty(name = "server-down", value = "OK")
                    })
      })
   @ApiResponses(value = {
      @ApiResponse(responseCode = "202", description = "A task to monitor the operation progress.",
                   content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description =
         "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401",
                   description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description =
         "Forbidden - not sufficient access rights to fulfill the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void removeVmProtection(@Valid @BeanParam ProtectionGroupVmApiParams params,
                           @Suspended AsyncResponse asyncResponse);

   /**
    * Starts removing the VM from the group itself, rather than only dropping its protection. Like
    * remove-protection, it is a POST with no body parameter that returns a task entity. Its
    * summary limits it to VR groups, so the route has the same shape as remove-protection but
    * applies to fewer groups. Its connectivity extension records DEPENDS_ON_PROVIDED_PARAMS, the
    * only value in this interface that makes the remote-site contract vary with the request.
    * Permissions match the other write actions.
    */
   @POST
   @Path("/{vm_id}/actions/remove-from-group")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Remove a virtual machine from a VR protection group in a given pairing.",
      description = "Remove the virtual machine for a VR protection group",
      extensions = {
         @Extension(name = "x-dr-permissions",
                    properties = {
                          @ExtensionProperty(name = "permissions",
                                             value = "[\"System.View\", \"System.Read\", \"VcDr.ProtectionProfile.com.vmware.vcDr.Edit\"]",
                                             parseValue = true)
                    }),
         @Extension(name = "x-dr-remote-site-connectivity-contract",
                    properties = {
                          @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                          @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                    })
      })
   @ApiResponses(value = {
      @ApiResponse(responseCode = "202", description = "A task to monitor the operation progress.",
                   content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description =
         "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401",
                   description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description =
         "Forbidden - not sufficient access rights to fulfill the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void removeVmFromProtectionGroup(@Valid @BeanParam ProtectionGroupVmApiParams params,
                                    @Suspended AsyncResponse asyncResponse);
}
