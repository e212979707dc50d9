package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.RecoveryPlanApiParams;
import com.vmware.dr.restapi.srm.v2.models.CleanupTestPlanSpec;
import com.vmware.dr.restapi.srm.v2.models.IssueInfoDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupInfoDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.RecoverPlanSpec;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanCreateSpec;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanEditSpec;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanInfoDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.ReprotectPlanSpec;
import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.TestNetworkMappingDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.TestPlanSpec;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.validation.Valid;
import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;

/**
 * Operations for managing a site's recovery plans.
 **/
@Path("/pairings/{pairing_id}/recovery-management/plans")
@Tag(name = "recovery")
@SecurityRequirement(name = "SessionHeader")
public interface RecoveryManagementApi {

  /**
   * A method for getting the list of recovery plans that have been defined in an environment.
   *
   * @p:System.View
   * @p:System.Read
   */
  @GET()
  @Operation(
      summary = "Get a list of all recovery plans in a given pairing.",
      description = "Recovery plans are used for automating the recovery execution during a migration or a failover.",
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                                                                @ExtensionProperty(name = "server-down", value = "FULL_DATA"),
                                                                })}
  )
  @Produces("application/json")
  @ApiResponse(responseCode = "200", description = "A list of all recovery plans.", content = @Content(
      schema = @Schema(implementation = RecoveryPlanInfoDrResponseList.class)))
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void getAllRecoveryPlans(
      @BeanParam ResultModifierParam resultModifierParam,
      @BeanParam PairingIdParam pairingId,
      @Suspended AsyncResponse response);

  /**
   * A method for getting the details of a given recovery plan.
   *
   * @p:System.View
   * @p:System.Read
   */
  @GET()
  @Path("/{plan_id}")
  @Operation(
      summary = "Get information about a recovery plan in a given pairing.",
      description = "Recovery plans are used for automating the recovery execution during a migration or a failover.",
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                                                                @ExtensionProperty(name = "server-down", value = "FULL_DATA"),
                                                                })}
  )
  @Produces("application/json")
  @ApiResponse(responseCode = "200", description = "Information about a recovery plan.", content = @Content(
      schema = @Schema(implementation = RecoveryPlanInfoDrResponseEntity.class)))
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void getRecoveryPlan(
      @Valid @BeanParam RecoveryPlanApiParams planApiParams,
      @Suspended AsyncResponse response);

  /**
   * A method for creating a recovery plan.
   *
   * @p:System.Read
   * @p:VcDr.RecoveryProfile.com.vmware.vcDr.Create
   * @p:VcDr.ProtectionProfile.com.vmware.vcDr.AssignToRecoveryPlan
   */
  @POST()
  @Produces("application/json")
  @Consumes("application/json")
  @Operation(
      summary = "Create a new recovery plan in a given pairing.",
      description = "",
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Create\", \"VcDr.ProtectionProfile.com.vmware.vcDr.AssignToRecoveryPlan\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                                                                @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                                                                })}
  )
  @ApiResponse(responseCode = "202", description = "Recovery plan creation task", content = @Content(
      schema = @Schema(implementation = TaskDrResponseEntity.class)))
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void createPlan(
      @BeanParam PairingIdParam pairingId,
      @Parameter(in = ParameterIn.DEFAULT, description = "A spec describing the new plan.", required = true) RecoveryPlanCreateSpec recoveryPlanCreateSpec,
      @Suspended AsyncResponse response);

  /**
   * A method for editing a recovery plan.
   *
   * @p:System.Read
   * @p:VcDr.RecoveryProfile.com.vmware.vcDr.Edit
   */
  @POST()
  @Path("/{plan_id}/actions/reconfigure")
  @Produces("application/json")
  @Consumes("application/json")
  @Operation(
      summary = "Reconfigure settings for a recovery in a given pairing.",
      description = "Reconfigure settings for this recovery plan.",
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Edit\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                                                                @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                                                                })}
  )
  @ApiResponse(responseCode = "202", description = "A task to monitor the operation progress.", content = @Content(
      schema = @Schema(implementation = TaskDrResponseEntity.class)))
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void reconfigureRecoveryPlan(
      @Valid @BeanParam RecoveryPlanApiParams planApiParams,
      @Parameter(in = ParameterIn.DEFAULT, description = "A spec describing the new recovery plan settings.", required = true)
      RecoveryPlanEditSpec recoveryPlanEditSpec,
      @Suspended AsyncResponse response);

  /**
   * A method for deleting a recovery plan.
   *
   * @p:System.Read
   * @p:VcDr.RecoveryProfile.com.vmware.vcDr.Delete
   */
  @DELETE()
  @Path("/{plan_id}")
  @Produces("application/json")
  @Operation(
      summary = "Delete a recovery plan from a given pairing.",
      description = "Delete a recovery plan from a given pairing.",
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Delete\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                  @ExtensionProperty(name = "not-authenticated", value = "OK"),
                                                                  @ExtensionProperty(name = "server-down", value = "OK"),
                                                                  })}
  )
  @ApiResponse(responseCode = "202", description = "A task that tracks the operation progress.", content = @Content(
      schema = @Schema(implementation = TaskDrResponseEntity.class)))
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void deleteRecoveryPlan(
      @Valid @BeanParam RecoveryPlanApiParams planApiParams,
      @Suspended AsyncResponse response);

  /**
   * A method for getting all the recovery plan's issues.
   *
   * @p:System.Read
   * @p:System.View
   */
  @GET()
  @Path("/{plan_id}/issues")
  @Produces("application/json")
  @Operation(
      summary = "Get issues about a recovery plan in a given pairing.",
      description = "Get issues about a recovery plan in a given pairing.",
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"System.Read\", \"System.View\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                                                                @ExtensionProperty(name = "server-down", value = "FULL_DATA"),
                                                                })}
  )
  @ApiResponse(responseCode = "200", description = "Issues related to a recovery plan", content = @Content(
      schema = @Schema(implementation = IssueInfoDrResponseList.class)))
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void getRecoveryPlanIssues(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam RecoveryPlanApiParams planApiParams,
      @Suspended AsyncResponse response);

  /**
   * A method for getting the protection groups used by the plan.
   *
   * @p:System.View
   * @p:System.Read
   */
  @GET()
  @Path("/{plan_id}/protection-groups")
  @Produces("application/json")
  @Operation(
      summary = "Get protection groups that are part of a recovery plan in a given pairing.",
      description = "Get protection groups that are part of a recovery plan in a given pairing.",
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                                                                @ExtensionProperty(name = "server-down", value = "FULL_DATA"),
                                                                })}
  )
  @ApiResponse(responseCode = "200", description = "Protection groups related to a recovery plan.", content = @Content(
      schema = @Schema(implementation = ProtectionGroupInfoDrResponseList.class)))
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void getPlanRelatedProtectionGroups(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam RecoveryPlanApiParams planApiParams,
      @Suspended AsyncResponse response);

  /**
   * A method for getting the test networks settings.
   *
   * @p:System.View
   * @p:System.Read
   */
  @GET()
  @Path("/{plan_id}/test-networks")
  @Produces("application/json")
  @Operation(
      summary = "Get the test networks configured for a recovery plan in a given pairing.",
      description = "Get the test networks configured for a recovery plan in a given pairing.",
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                                                                @ExtensionProperty(name = "server-down", value = "FULL_DATA"),
                                                                })}
  )
  @ApiResponse(responseCode = "200", description = "Test networks configured for a recovery plan.", content = @Content(
      schema = @Schema(implementation = TestNetworkMappingDrResponseList.class)))
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void getPlanRelatedTestNetworks(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam RecoveryPlanApiParams planApiParams,
      @Suspended AsyncResponse response);

  /**
   * A method for executing a previously configured recovery plan.
   *
   * @p:System.Read
   * @p:VcDr.RecoveryProfile.com.vmware.vcDr.Failover
   */
  @POST()
  @Path("/{plan_id}/actions/recovery")
  @Produces("application/json")
  @Consumes("application/json")
  @Operation(
      summary = "Run the recovery for a recovery plan in a given pairing.",
      description = "Run the recovery for this recovery plan.",
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Failover\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                                                                @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                                                                })}
  )
  @ApiResponse(responseCode = "202", description = "A task to monitor the operation progress.", content = @Content(
      schema = @Schema(implementation = TaskDrResponseEntity.class)))
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void runRecovery(
      @Valid @BeanParam RecoveryPlanApiParams planApiParams,
      @Parameter(in = ParameterIn.DEFAULT, description = "A spec describing the planned recovery settings.", required = true)
      RecoverPlanSpec recoverPlanSpec,
      @Suspended AsyncResponse response);

  /**
   * A method for executing a previously configured recovery plan as a test.
   *   <br/> <b> Does not affect the primary side.</b>
   *
   * @p:System.Read
   * @p:VcDr.RecoveryProfile.com.vmware.vcDr.Run
   */
  @POST()
  @Path("/{plan_id}/actions/test")
  @Produces("application/json")
  @Consumes("application/json")
  @Operation(
      summary = "Run a test recovery for a recovery plan in a given pairing.",
      description = "Run a test recovery for this recovery plan, leaving the primary site unaffected.",
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Run\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                                                                @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                                                                })}
  )
  @ApiResponse(responseCode = "202", description = "A task to monitor the operation progress.", content = @Content(
      schema = @Schema(implementation = TaskDrResponseEntity.class)))
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void runTestRecovery(
      @Valid @BeanParam RecoveryPlanApiParams planApiParams,
      @Parameter(in = ParameterIn.DEFAULT, description = "Spec describing test recovery settings", required = true) TestPlanSpec testPlanSpec,
      @Suspended AsyncResponse response);

  /**
   * A method for executing a cleanup after a test recovery.
   *
   * @p:System.Read
   * @p:VcDr.RecoveryProfile.com.vmware.vcDr.Run
   */
  @POST()
  @Path("/{plan_id}/actions/cleanup")
  @Produces("application/json")
  @Consumes("application/json")
  @Operation(
      summary = "Run a cleanup after a test recovery for a recovery plan in a given pairing.",
      description = "Run a cleanup test recovery for this recovery plan.",
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Run\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                                                                @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                                                                })}
  )
  @ApiResponse(responseCode = "202", description = "A task to monitor the operation progress.", content = @Content(
      schema = @Schema(implementation = TaskDrResponseEntity.class)))
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void runCleanupTestRecovery(
      @Valid @BeanParam RecoveryPlanApiParams planApiParams,
      @Parameter(in = ParameterIn.DEFAULT, description = "A spec describing the cleanup test recovery settings.", required = true)
      CleanupTestPlanSpec cleanupTestPlanSpec,
      @Suspended AsyncResponse response);

  /**
   * A method for executing the reprotect operation.
   *
   * @p:System.Read
   * @p:VcDr.RecoveryProfile.com.vmware.vcDr.Reprotect
   */
  @POST()
  @Path("/{plan_id}/actions/reprotect")
  @Produces("application/json")
  @Consumes("application/json")
  @Operation(
      summary = "Run the reprotect operation after a successful recovery for a recovery plan in a given pairing.",
      description = "Run reprotect for this recovery plan.\n" +
                    "Complete a recovery, and start protecting the groups so they can be recovered\n" +
                    "on the peer site.\n" +
                    "Reprotect involves unregistering the VMs on the peer site,\n" +
                    "configuring storage, and registering placeholders. The callers must\n" +
                    "ensure that they have all the required privileges for VM creation, deletion,\n" +
                    "and reconfiguration."
                    ,
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"System.Read\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Reprotect\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                                                                @ExtensionProperty(name = "server-down", value = "ERROR"),
                                                                })}
  )
  @ApiResponse(responseCode = "202", description = "A task to monitor the operation progress.", content = @Content(
      schema = @Schema(implementation = TaskDrResponseEntity.class)))
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void runReprotect(
      @Valid @BeanParam RecoveryPlanApiParams planApiParams,
      @Parameter(in = ParameterIn.DEFAULT, description = "A spec describing the reprotect recovery settings.", required = true)
      ReprotectPlanSpec reprotectPlanSpec,
      @Suspended AsyncResponse response);

  /**
   * A method for cancelling a running plan recovery task.
   *
   * @p:VcDr.RecoveryProfile.com.vmware.vcDr.Failover
   * @p:VcDr.RecoveryProfile.com.vmware.vcDr.Run
   */
  @POST()
  @Path("/{plan_id}/actions/cancel")
  @Produces("application/json")
  @Consumes("application/json")
  @Operation(
      summary = "Cancels a running recovery task.",
      description = "Cancels a running recovery task for this recovery plan.",
      extensions = {@Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "[\"VcDr.RecoveryProfile.com.vmware.vcDr.Failover\", \"VcDr.RecoveryProfile.com.vmware.vcDr.Run\"]", parseValue = true)),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                                                                @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                                                                @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                                                                })}
  )
  @ApiResponse(responseCode = "204", description = "Recovery successfully cancelled.")
  @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response")
  @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource")
  @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(
      schema = @Schema(implementation = ResponseError.class)))
  void cancelRecoveryPlan(
      @Valid @BeanParam RecoveryPlanApiParams planApiParams,
      @Suspended AsyncResponse response);
}
