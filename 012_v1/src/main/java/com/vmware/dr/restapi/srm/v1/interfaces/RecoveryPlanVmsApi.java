/*
 * Declares the JAX-RS resource contract for the virtual machines inside one recovery plan of a
 * pairing, and annotates each operation with OpenAPI metadata. Every method returns void and takes
 * a suspended AsyncResponse, so the implementing class must resume that response itself, and the
 * status and body documented in @ApiResponses reach the client only through it. The
 * interface-level @Path fixes the pairing and plan segments, and each method appends a VM id and a
 * sub-resource. Reads are GETs with view and read permissions. Changes are POST or PUT, document a
 * 202 carrying a task entity, and add an edit permission. Bean parameters carry the path values
 * and are marked @Valid, so their constraints are checked before the method body runs.
 */
package com.vmware.dr.restapi.srm.v1.interfaces;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v1.interfaces.params.RecoveryPlanApiParams;
import com.vmware.dr.restapi.srm.v1.interfaces.params.RecoveryPlanVmApiParams;
import com.vmware.dr.restapi.srm.v1.models.DependentVmDrResponseList;
import com.vmware.dr.restapi.srm.v1.models.DependentVmSpec;
import com.vmware.dr.restapi.srm.v1.models.DependentVmsValidationResult;
import com.vmware.dr.restapi.srm.v1.models.PriorityGroupData;
import com.vmware.dr.restapi.srm.v1.models.PriorityGroupDataDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfoDrResponseList;
import com.vmware.dr.restapi.srm.v1.models.ResponseError;
import com.vmware.dr.restapi.srm.v1.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.VmRecoveryIpCustomizationSettingsDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.VmRecoveryIpCustomizationSettingsSpec;
import com.vmware.dr.restapi.srm.v1.models.VmRecoverySettingsSpec;
import com.vmware.dr.restapi.srm.v1.models.VmRecoverySettingsStateDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.VmSummarizedRecoverySettingsDrResponseEntity;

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
import javax.validation.constraints.NotNull;
import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;

/**
 * The list read binds RecoveryPlanApiParams, while each method whose path contains {vm_id} binds
 * RecoveryPlanVmApiParams instead, so a new method added under {vm_id} should follow that split.
 * The tag name "recovery" and the "SessionHeader" security requirement are the same values that
 * RecoveryPlanReportingApi declares, so the generated OpenAPI document lists both interfaces'
 * operations in one group under one session scheme. The permission lists here are JSON array
 * strings with parseValue = true, so the extension is emitted as an array, whereas the reporting
 * interface gives a single plain string.
 */
@SecurityRequirement(name = "SessionHeader")
@Tag(name = "recovery")
@Path("/pairings/{pairing_id}/recovery-management/plans/{plan_id}/vms")
public interface RecoveryPlanVmsApi {

    @GET
    @Produces("application/json")
    @Operation(summary = "Get virtual machines that are part of a recovery plan in a given pairing.",
            description = "Get virtual machines that are part of a recovery plan in a given pairing.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
                            name = "permissions",
                            value = "[\"System.View\", \"System.Read\"]",
                            parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(
                                    name = "not-authenticated",
                                    value = "DEPENDS_ON_PROVIDED_PARAMS"
                            ),
                            @ExtensionProperty(
                                    name = "server-down",
                                    value = "DEPENDS_ON_PROVIDED_PARAMS"
                            )}
                    )})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Virtual machines related to a recovery plan.",
                    content = @Content(
                            schema = @Schema(implementation = RecoveryPlanVmInfoDrResponseList.class))),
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
    void getPlanVirtualMachines(@BeanParam ResultModifierParam resultModifierParam,
                                @BeanParam @Valid RecoveryPlanApiParams recoveryPlanApiParams,
                                @Suspended final AsyncResponse asyncResponse);

    /**
     * The path adds a single template segment, so it matches only /vms/{vm_id} exactly. Deeper
     * URIs such as /vms/{vm_id}/recovery-settings go to the longer templates below, because JAX-RS
     * prefers the template with more literal characters. It takes no ResultModifierParam and
     * documents a single entity rather than a list. A {vm_id} that the implementation cannot
     * resolve is documented as a 404. The connectivity contract matches the list call, with both
     * keys set to DEPENDS_ON_PROVIDED_PARAMS.
     */
    @GET
    @Produces("application/json")
    @Path("/{vm_id}")
    @Operation(summary = "Get the protected virtual machine included in a recovery plan in a given pairing.",
            description = "Get the protected virtual machine included in a recovery plan in a given pairing.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
                            name = "permissions",
                            value = "[\"System.View\", \"System.Read\"]",
                            parseValue = true)),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(
                                    name = "not-authenticated",
                                    value = "DEPENDS_ON_PROVIDED_PARAMS"
                            ),
                            @ExtensionProperty(
                                    name = "server-down",
                                    value = "DEPENDS_ON_PROVIDED_PARAMS"
                            )}
                    )})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Details about a protected virtual machine.",
                    content = @Content(
                            schema = @Schema(implementation = RecoveryPlanVmInfoDrResponseEntity.class))),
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
    void getPlanVirtualMachine(@BeanParam @Valid RecoveryPlanVmApiParams recoveryPlanVmApiParams,
                               @Suspended final AsyncResponse asyncResponse);

    /**
     * This is the first read whose connectivity contract sets both not-authenticated and
     * server-down to FULL_DATA. The other recovery-settings reads (IP customization, summary,
     * priority, dependent VMs) do the same, while the two plain VM lookups above use
     * DEPENDS_ON_PROVIDED_PARAMS. The URI is a prefix of the update action path below, but the two
     * never collide because the action path has extra literal segments and a different HTTP
     * method.
     */
    @GET
    @Produces("application/json")
    @Path("/{vm_id}/recovery-settings")
    @Operation(
            summary = "Get recovery settings for a protected virtual machine.",
            description = "Get recovery settings for a protected virtual machine.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
                            name = "permissions",
                            value = "[\"System.View\", \"System.Read\"]",
                            parseValue = true)),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(
                                    name = "not-authenticated",
                                    value = "FULL_DATA"
                            ),
                            @ExtensionProperty(
                                    name = "server-down",
                                    value = "FULL_DATA"
                            )}
                    )})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Details about recovery settings of a protected virtual machine.",
                    content = @Content(
                            schema = @Schema(implementation = VmRecoverySettingsStateDrResponseEntity.class))),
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
    void getPlanVirtualMachineRecoverySettings(@BeanParam @Valid RecoveryPlanVmApiParams params,
                                             @Suspended final AsyncResponse asyncResponse);

    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{vm_id}/recovery-settings/actions/update")
    @Operation(
            summary = "Update recovery settings for a protected virtual machine.",
            description = "Update recovery settings for a protected virtual machine.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
                            name = "permissions",
                            value = "[\"System.View\", \"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Edit\"]",
                            parseValue = true)),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(
                                    name = "not-authenticated",
                                    value = "DEPENDS_ON_PROVIDED_PARAMS"
                            ),
                            @ExtensionProperty(
                                    name = "server-down",
                                    value = "DEPENDS_ON_PROVIDED_PARAMS"
                            )}
                    )})
    @ApiResponses(value = {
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
    void updatePlanVirtualMachineRecoverySettings(@BeanParam @Valid RecoveryPlanVmApiParams params,
                                                @Parameter(in = ParameterIn.DEFAULT,
                                                        description = "Spec describing VM recovery settings.",
                                                        required = true)
                                                VmRecoverySettingsSpec vmRecoverySettingsSpec,
                                                @Suspended final AsyncResponse asyncResponse);

    /**
     * ResultModifierParam is bound ahead of the VM parameters here, as in the list and
     * dependent-VM reads. The IP customization read and the dependent-VM read are the two
     * single-VM reads that accept it. Both connectivity keys are FULL_DATA, the same as the other
     * recovery-settings reads. The 200 body is the IP customization entity, which is a separate
     * type from the general settings entity returned by the recovery-settings GET.
     */
    @GET
    @Produces("application/json")
    @Path("/{vm_id}/recovery-settings/ip-customization")
    @Operation(
            summary = "Get the IP customization for a protected virtual machine.",
            description = "Get the IP customization for a protected virtual machine.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
                            name = "permissions",
                            value = "[\"System.View\", \"System.Read\"]",
                            parseValue = true)),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(
                                    name = "not-authenticated",
                                    value = "FULL_DATA"
                            ),
                            @ExtensionProperty(
                                    name = "server-down",
                                    value = "FULL_DATA"
                            )}
                    )})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "IP customization settings of a protected virtual machine.",
                    content = @Content(
                            schema = @Schema(implementation = VmRecoveryIpCustomizationSettingsDrResponseEntity.class))),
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
    void getPlanVirtualMachineIpCustomization(@BeanParam ResultModifierParam resultModifierParam,
                                            @BeanParam @Valid RecoveryPlanVmApiParams params,
                                            @Suspended final AsyncResponse asyncResponse);

    /**
     * The action path shares the /actions/update suffix with the other settings updates, so the
     * literal segment before it (ip-customization) alone decides which update runs. The
     * unannotated VmRecoveryIpCustomizationSettingsSpec is the JSON request body. Like the general
     * settings update, it requires the edit permission, documents a 202 with a task entity for
     * tracking progress, and sets both connectivity keys to DEPENDS_ON_PROVIDED_PARAMS. Its body
     * parameter carries no not-null constraint.
     */
    @POST
    @Produces("application/json")
    @Path("/{vm_id}/recovery-settings/ip-customization/actions/update")
    @Operation(
            summary = "Update the IP customization for a protected virtual machine.",
            description = "Update the IP customization for a protected virtual machine.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
                            name = "permissions",
                            value = "[\"System.View\", \"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Edit\"]",
                            parseValue = true)),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(
                                    name = "not-authenticated",
                                    value = "DEPENDS_ON_PROVIDED_PARAMS"
                            ),
                            @ExtensionProperty(
                                    name = "server-down",
                                    value = "DEPENDS_ON_PROVIDED_PARAMS"
                            )}
                    )})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "202",
                    description = "A task to monitor the operation progress.",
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
    void updatePlanVirtualMachineIpCustomization(@BeanParam @Valid RecoveryPlanVmApiParams params,
                                               @Parameter(in = ParameterIn.DEFAULT,
                                                       description = "A spec describing the VM IP customization settings.",
                                                       required = true)
                                               VmRecoveryIpCustomizationSettingsSpec ipCustomizationSettingsSpec,
                                               @Suspended final AsyncResponse asyncResponse);

    /**
     * The summary sub-path is a literal segment under recovery-settings, so it never matches the
     * {vm_id} template of another method. The documented 200 body is the summarized settings
     * entity, a separate type from the full settings state returned by
     * getPlanVirtualMachineRecoverySettings. Its connectivity contract is FULL_DATA for both keys,
     * and it needs only the view and read permissions.
     */
    @GET
    @Produces("application/json")
    @Path("/{vm_id}/recovery-settings/summary")
    @Operation(
            summary = "Get a summary of the recovery settings for a protected virtual machine.",
            description = "Get a summary of the recovery settings for a protected virtual machine.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
                            name = "permissions",
                            value = "[\"System.View\", \"System.Read\"]",
                            parseValue = true)),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(
                                    name = "not-authenticated",
                                    value = "FULL_DATA"
                            ),
                            @ExtensionProperty(
                                    name = "server-down",
                                    value = "FULL_DATA"
                            )}
                    )})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "A summary about recovery settings of a protected virtual machine.",
                    content = @Content(
                            schema = @Schema(implementation = VmSummarizedRecoverySettingsDrResponseEntity.class))),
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
    void getPlanVirtualMachineSummarizedRecoverySettings(@BeanParam @Valid RecoveryPlanVmApiParams params,
                                                       @Suspended final AsyncResponse asyncResponse);

    /**
     * Shares its exact URI with updatePlanVirtualMachineRecoveryPriority below, and JAX-RS tells
     * the two apart only by HTTP method, GET here and PUT there. Changing either the path or the
     * verb on one of them therefore changes routing for both. The 200 body uses the same
     * PriorityGroup data family that the PUT accepts as its request body. Both connectivity keys
     * are FULL_DATA.
     */
    @GET
    @Produces("application/json")
    @Path("/{vm_id}/recovery-settings/priority")
    @Operation(
            summary = "Get the protected virtual machine priority during a recovery.",
            description = "Get the protected virtual machine priority during a recovery.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
                            name = "permissions",
                            value = "[\"System.View\", \"System.Read\"]",
                            parseValue = true)),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(
                                    name = "not-authenticated",
                                    value = "FULL_DATA"
                            ),
                            @ExtensionProperty(
                                    name = "server-down",
                                    value = "FULL_DATA"
                            )}
                    )})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Recovery priority of a protected virtual machine.",
                    content = @Content(
                            schema = @Schema(implementation = PriorityGroupDataDrResponseEntity.class))),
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
    void getPlanVirtualMachineRecoveryPriority(@BeanParam @Valid RecoveryPlanVmApiParams params,
                                             @Suspended final AsyncResponse asyncResponse);

    @PUT
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{vm_id}/recovery-settings/priority")
    @Operation(
            summary = "Update the recovery priority of a protected virtual machine.",
            description = "Update the recovery priority of a protected virtual machine.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
                            name = "permissions",
                            value = "[\"System.View\", \"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Edit\"]",
                            parseValue = true)),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(
                                    name = "not-authenticated",
                                    value = "OK"
                            ),
                            @ExtensionProperty(
                                    name = "server-down",
                                    value = "DEPENDS_ON_PROVIDED_PARAMS"
                            )}
                    )})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "202",
                    description = "A task to monitor the operation progress.",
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
    void updatePlanVirtualMachineRecoveryPriority(@BeanParam @Valid RecoveryPlanVmApiParams params,
                                                @NotNull @Parameter(in = ParameterIn.DEFAULT,
                                                        description = "Priority group for the protected virtual machine.",
                                                        required = true)
                                                PriorityGroupData priorityGroupData,
                                                @Suspended final AsyncResponse asyncResponse);

    /**
     * Takes ResultModifierParam first, like the list and IP customization reads, and documents a
     * list type (DependentVmDrResponseList) rather than a single entity. The URI is the common
     * prefix of the update and validate action paths below, which differ from it by extra literal
     * segments and by HTTP method. Both connectivity keys are FULL_DATA, and only the read
     * permissions are required.
     */
    @GET
    @Produces("application/json")
    @Path("/{vm_id}/recovery-settings/dependent-vms")
    @Operation(
            summary = "Get the dependent VMs for a protected virtual machine.",
            description = "Get the dependent VMs for a protected virtual machine.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
                            name = "permissions",
                            value = "[\"System.View\", \"System.Read\"]",
                            parseValue = true)),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(
                                    name = "not-authenticated",
                                    value = "FULL_DATA"
                            ),
                            @ExtensionProperty(
                                    name = "server-down",
                                    value = "FULL_DATA"
                            )}
                    )})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Details about the dependent VMs of a protected virtual machine.",
                    content = @Content(
                            schema = @Schema(implementation = DependentVmDrResponseList.class))),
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
    void getPlanVirtualMachineDependentVms(@BeanParam ResultModifierParam resultModifierParam,
                                         @BeanParam @Valid RecoveryPlanVmApiParams params,
                                         @Suspended final AsyncResponse asyncResponse);

    /**
     * The DependentVmSpec body is the same type that the validate action below accepts. A client
     * can therefore send one spec to validate and then submit the same body here unchanged. This
     * method requires the edit permission and documents a 202 with a task entity. The connectivity
     * contract is mixed, with not-authenticated set to OK and server-down set to
     * DEPENDS_ON_PROVIDED_PARAMS, matching the priority PUT. The body parameter carries no
     * not-null constraint.
     */
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{vm_id}/recovery-settings/dependent-vms/actions/update")
    @Operation(
            summary = "Update the dependent VMs of a protected virtual machine.",
            description = "Update the dependent VMs of a protected virtual machine.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
                            name = "permissions",
                            value = "[\"System.View\", \"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Edit\"]",
                            parseValue = true)),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(
                                    name = "not-authenticated",
                                    value = "OK"
                            ),
                            @ExtensionProperty(
                                    name = "server-down",
                                    value = "DEPENDS_ON_PROVIDED_PARAMS"
                            )}
                    )})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "202",
                    description = "A task to monitor the operation progress.",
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
    void updatePlanVirtualMachineDependentVms(@BeanParam @Valid RecoveryPlanVmApiParams params,
                                            @Parameter(in = ParameterIn.DEFAULT,
                                                    description = "Spec describing dependent VMs.",
                                                    required = true)
                                            DependentVmSpec dependentVmSpec,
                                            @Suspended final AsyncResponse asyncResponse);

    /**
     * Although it is a POST, it changes nothing according to its contract. It requires only the
     * view and read permissions, returns 200 with a validation result rather than a 202 task, and
     * sets both connectivity keys to OK, the only method to do so. The final literal segment
     * (validate rather than update) is what separates it from
     * updatePlanVirtualMachineDependentVms, since both share the same prefix, HTTP method, media
     * types and body type. The VM whose dependents are checked comes from {vm_id} in the bound
     * parameters, and the candidate list comes from the body.
     */
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/{vm_id}/recovery-settings/dependent-vms/actions/validate")
    @Operation(
            summary = "Checks if a given list of dependent VMs is valid against the current VM.",
            description = "Checks if a given list of dependent VMs is valid against the current VM.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(
                            name = "permissions",
                            value = "[\"System.View\", \"System.Read\"]",
                            parseValue = true)),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(
                                    name = "not-authenticated",
                                    value = "OK"
                            ),
                            @ExtensionProperty(
                                    name = "server-down",
                                    value = "OK"
                            )}
                    )})
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Validation result.",
                    content = @Content(
                            schema = @Schema(implementation = DependentVmsValidationResult.class))),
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
    void planVirtualMachineCheckDependentVms(@BeanParam @Valid RecoveryPlanVmApiParams params,
                                           @Parameter(in = ParameterIn.DEFAULT,
                                                   description = "A spec describing the dependent VMs to be checked.",
                                                   required = true)
                                           DependentVmSpec dependentVmSpec,
                                           @Suspended final AsyncResponse asyncResponse);

}
