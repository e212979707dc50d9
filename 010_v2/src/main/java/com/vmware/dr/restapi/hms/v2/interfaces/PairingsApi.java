/*
 * Declares the REST surface for working with pairings to a remote vSphere Replication Management
 * server. It covers the pairings themselves, remote sessions, replication servers, replications,
 * and the vCenter Server inventory lookups that feed a new replication. Every operation returns
 * void and takes a suspended AsyncResponse, so a handler finishes the request later by resuming
 * that response; long-running actions answer with task entities. Path identifiers arrive through
 * validated @BeanParam objects. The Swagger annotations feed the published OpenAPI description,
 * including the x-dr-permissions and x-dr-remote-site-connectivity-contract extensions. The
 * configureReplication description sets the call order: list suitable VMs, read their disks and
 * capability, pick a storage policy and datastore, optionally check compliance and find or browse
 * seeds, then POST the specs.
 */
package com.vmware.dr.restapi.hms.v2.interfaces;

import com.vmware.dr.restapi.hms.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.ReplicationIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.ReplicationServerIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.VcenterDatastoreIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.VcenterIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.VcenterStoragePolicyIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.VcenterVmIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.VrIdParam;
import com.vmware.dr.restapi.hms.v2.models.ConfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v2.models.CountDataDrResponseEntity;
import com.vmware.dr.restapi.hms.v2.models.DatastoreBrowserRequest;
import com.vmware.dr.restapi.hms.v2.models.DatastoreBrowserResultDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.DatastoreDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.IssueInfoDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.PairingDrResponseEntity;
import com.vmware.dr.restapi.hms.v2.models.PairingDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.PairingSpec;
import com.vmware.dr.restapi.hms.v2.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v2.models.ReplicatedVmDiskDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.ReplicationInfoDrResponseEntity;
import com.vmware.dr.restapi.hms.v2.models.ReplicationInfoDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.ReplicationServerInfoDrResponseEntity;
import com.vmware.dr.restapi.hms.v2.models.ReplicationServerInfoDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.ResponseError;
import com.vmware.dr.restapi.hms.v2.models.SessionInfo;
import com.vmware.dr.restapi.hms.v2.models.StoragePolicyComplianceCheckDataDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.StoragePolicyDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.hms.v2.models.TaskDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.VirtualMachineDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.VmCapabilitiesDrResponseEntity;
import com.vmware.dr.restapi.hms.v2.models.VmDiskDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.VmDiskFindSeedSpec;
import com.vmware.dr.restapi.hms.v2.models.VmDiskSeedInformationDrResponseList;
import com.vmware.dr.restapi.hms.v2.models.VrmsInfoDrResponseEntity;
import com.vmware.dr.restapi.hms.v2.models.VrmsInfoDrResponseList;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;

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

import java.util.List;
import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

@Path("/pairings")
@SecurityRequirement(name = "SessionHeader")
public interface PairingsApi {

    /**
     * Get a list of all existing pairings.
     *
     * @param resultModifierParam
     * @param asyncResponse
     */
   @Operation(
         summary = "Get a list of all existing pairings.",
         description = "Get a list of all existing pairings.",
         tags = {"pairing"},
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                  @ExtensionProperty(name = "permissions",
                                     value = "HmsRemote.com.vmware.vcHms.Hbr.View")}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                  @ExtensionProperty(name = "not-authenticated",
                                     value = "PARTIAL_DATA"),
                  @ExtensionProperty(name = "server-down",
                                     value = "PARTIAL_DATA")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "List of all pairings configured for this vSphere "
                          + "Replication server.",
            content = @Content(
                  schema = @Schema(
                        implementation = PairingDrResponseList.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(
                        implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(
                        implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(
                        implementation = ResponseError.class)))})
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   public void getVrPairings(
         @BeanParam ResultModifierParam resultModifierParam,
         @Suspended final AsyncResponse asyncResponse);

   /**
    * Get all issues for the pairing.
    *
    * @param resultModifierParam
    * @param pairingIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Get all issues for the pairing.",
         description = "Get all issues for the pairing.",
         tags = {"pairing"},
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                  @ExtensionProperty(name = "permissions",
                                     value = "HmsRemote.com.vmware.vcHms.Hms.View")}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                  @ExtensionProperty(name = "not-authenticated",
                                     value = "PARTIAL_DATA"),
                  @ExtensionProperty(name = "server-down",
                                     value = "PARTIAL_DATA")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "OK",
            content = @Content(
                  schema = @Schema(
                        implementation = IssueInfoDrResponseList.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition"
                          + " prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/issues")
   @Produces(MediaType.APPLICATION_JSON)
   void getVrPairingIssues(
         @BeanParam ResultModifierParam resultModifierParam,
         @Valid @BeanParam PairingIdParam pairingIdParam,
         @Suspended final AsyncResponse asyncResponse);

   /**
    * Get information about the pairing.
    *
    * @param pairingIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Get information about the pairing.",
         description = "Get information about the pairing.",
         tags = {"pairing"},
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                  @ExtensionProperty(name = "permissions",
                                     value = "HmsRemote.com.vmware.vcHms.Hbr.View")
            }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                  @ExtensionProperty(name = "not-authenticated",
                                     value = "PARTIAL_DATA"),
                  @ExtensionProperty(name = "server-down",
                                     value = "PARTIAL_DATA")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "Information about a configured pairing with this "
                          + "vSphere Replication Management Server.",
            content = @Content(
                  schema = @Schema(
                        implementation = PairingDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation =
                                                ResponseError.class)))})
   @GET
   @Path("/{pairing_id}")
   @Produces(MediaType.APPLICATION_JSON)
   public void getVrPairing(
         @Valid @BeanParam final PairingIdParam pairingIdParam,
         @Suspended final AsyncResponse asyncResponse);

   /**
    * Delete the existing pairing with the remote vSphere Replication Management
    * server.
    *
    * @param pairingIdParam
    * @param force whether or not to perform a single-sided break pair operation.
    * This should be true if remote vSphere Replication server is not available
    * anymore and you want to remove the pairing information from the current
    * site.
    * @param asyncResponse
    */
   @Operation(
         summary = "Delete the existing pairing with the remote vSphere "
                   + "Replication Management server.",
         description = "Delete the existing pairing with the remote vSphere "
                       + "Replication Management server.",
         tags = {"pairing"},
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "HmsRemote.com.vmware.vcHms.Hms.Manage") }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                  @ExtensionProperty(name = "not-authenticated",
                                     value = "DEPENDS_ON_PROVIDED_PARAMS"),
                  @ExtensionProperty(name = "server-down",
                                     value = "DEPENDS_ON_PROVIDED_PARAMS")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "202",
            description = "Delete pairing task.",
            content = @Content(
                  schema = @Schema(
                        implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(
                        implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(
                        implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(
                        implementation = ResponseError.class)))})
   @DELETE
   @Path("/{pairing_id}")
   @Produces(MediaType.APPLICATION_JSON)
   public void deleteVrPairing(
         @Valid @BeanParam PairingIdParam pairingIdParam,
         @Parameter(in = ParameterIn.QUERY,
                    description = "Whether or not to perform a single-sided "
                                  + "break pair operation. This should be true "
                                  + "if\n remote vSphere Replication server is"
                                  + " not available anymore and you want to "
                                  + "remove\n the pairing information from the"
                                  + " current site.")
         @DefaultValue(value = "false")
         @QueryParam(value = "force") final boolean force,
         @Suspended final AsyncResponse asyncResponse);

   /**
    * Create a session to the remote vSphere Replication Management Server.
    *
    * @param pairingIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Returns information about the current session to the "
                   + "remote vSphere Replication Management server.",
         description = "Returns information about the current session to the "
                       + "remote vSphere Replication Management server.",
         tags = {"pairing"},
         extensions = @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated", value = "OK"),
               @ExtensionProperty(name = "server-down", value = "ERROR")}))
   @SecurityRequirement(name = "RemoteLoginBasicAuth")
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "204",
            description = "Successfully logged into the remote server."),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the"
                          + " request due to invalid syntax or invalid request"
                          + " body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/remote-session")
   @Produces(MediaType.APPLICATION_JSON)
   void createRemoteSession(
         @Valid @BeanParam final PairingIdParam pairingIdParam,
         @Suspended final AsyncResponse asyncResponse);

   /**
    * Returns information about the current session to the remote vSphere Replication Management Server.
    *
    * @param pairingIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Returns information about the current session to "
                   + "the remote vSphere Replication Management "
                   + "server, if any.",
         description = "Returns information about the current "
                       + "session to the remote vSphere Replication "
                       + "Management server, if any.",
         tags = { "pairing" },
         extensions = @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
               @ExtensionProperty(name = "server-down", value = "ERROR")}))
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "Returns information about the currently "
                          + "authenticated remote session.",
            content = @Content(
                  schema = @Schema(
                        implementation = SessionInfo.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/remote-session")
   @Produces(MediaType.APPLICATION_JSON)
   void getRemoteSession(
         @Valid @BeanParam final PairingIdParam pairingIdParam,
         @Suspended final AsyncResponse asyncResponse);

   /**
    * Pair to the remote vSphere Replication Management Server.
    *
    * @param pairingSpec pair to the remote server spec
    * @param asyncResponse
    */
   @Operation(
         summary = "Pair to the remote vSphere Replication "
                   + "Management Server.",
         description = "Pair to the remote vSphere Replication "
                       + "Management Server.",
         tags = { "pairing" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "HmsRemote.com.vmware.vcHms.Hms.Manage") }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "server-down", value = "ERROR")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "202",
            description = "Pairing task.",
            content = @Content(
                  schema = @Schema(
                        implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @POST
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   void pairVr(
         @Parameter(in = ParameterIn.DEFAULT,
                    description = "Pair the remote server spec",
                    required = true) final PairingSpec pairingSpec,
         @Suspended final AsyncResponse asyncResponse);

   /**
    * Reconnect the existing pairing to the remote vSphere Replication Management
    * Server (VRMS).
    *
    * @param pairingSpec
    * @param pairingIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Reconnect the existing pairing to the remote "
                   + "vSphere Replication Management Server (VRMS).",
         description = "Reconnect the existing pairing to the remote "
                       + "vSphere Replication Management Server (VRMS).",
         tags = { "pairing" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "HmsRemote.com.vmware.vcHms.Hms.Manage") }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated", value = "OK"),
               @ExtensionProperty(name = "server-down", value = "ERROR")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "202",
            description = "Reconnect pairing task.",
            content = @Content(
                  schema = @Schema(
                        implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/actions/reconnect")
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   void reconnectVrPairing(
         @Parameter(in = ParameterIn.DEFAULT,
                    description = "Reconnect with the remote server spec.",
                    required = true) final PairingSpec pairingSpec,
         @Valid @BeanParam PairingIdParam pairingIdParam,
         @Suspended final AsyncResponse asyncResponse);

   /**
    * Get information about vSphere Replication servers that are paired.
    *
    * @param pairingIdParam pairing id
    * @param asyncResponse
    */
   @Operation(
         summary = "Get information about vSphere Replication servers "
                   + "that are paired.",
         description = "Get information about vSphere Replication "
                       + "servers that are paired.",
         tags = { "pairing" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "HmsRemote.com.vmware.vcHms.Hms.View")
            }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "PARTIAL_DATA"),
               @ExtensionProperty(name = "server-down",
                                  value = "PARTIAL_DATA")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "Detailed information about all vSphere Replication "
                          + "Management Servers in a pairing.",
            content = @Content(
                  schema = @Schema(
                        implementation = VrmsInfoDrResponseList.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation =
                                                ResponseError.class))
   )})
   @GET
   @Path("/{pairing_id}/vrs")
   @Produces(MediaType.APPLICATION_JSON)
   void getAllVrDetailsInPairing(
         @Valid @BeanParam PairingIdParam pairingIdParam,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Get information about a specific vSphere Replication Management Server
    * in a pairing.
    *
    * @param vrIdParam VRMS id
    * @param asyncResponse
    */
   @Operation(
         summary = "Get information about a specific vSphere "
                   + "Replication Management Server in a pairing.",
         description = "Get information about a specific vSphere "
                       + "Replication Management Server in a pairing.",
         tags = { "pairing" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "HmsRemote.com.vmware.vcHms.Hms.View") }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "PARTIAL_DATA"),
               @ExtensionProperty(name = "server-down",
                                  value = "PARTIAL_DATA")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "Detailed information about vSphere Replication "
                          + "Management Server in a pairing.",
            content = @Content(
                  schema = @Schema(
                        implementation = VrmsInfoDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation =
                                                ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/vrs/{vr_id}")
   @Produces(MediaType.APPLICATION_JSON)
   void getVrInfoInPairing(@Valid @BeanParam VrIdParam vrIdParam,
                           @Suspended AsyncResponse asyncResponse);

   /**
    * Register a replication server for a vSphere Replication in a pairing.
    *
    * @param vrIdParam
    * @param replicationServerVmId
    * @param asyncResponse
    */
   @Operation(
         summary = "Register a replication server for a vSphere "
                   + "Replication in a pairing.",
         description = "Register a replication server for a vSphere "
                       + "Replication in a pairing.",
         tags = { "pairing" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "HmsRemote.com.vmware.vcHms.Hbr.Manage")}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS") })})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "Accepted.",
            content = @Content(
                  schema = @Schema(
                        implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation =
                                                ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/vrs/{vr_id}/replication-servers")
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   void registerVrServerInPairing(
         @Valid @BeanParam VrIdParam vrIdParam,
         @Parameter(in = ParameterIn.DEFAULT,
                    description = "ID of the replication server virtual "
                                  + "machine.",
                    required = true) StringDrData replicationServerVmId,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Get all registered replication servers for a vSphere Replication in a
    * pairing.
    *
    * @param resultModifierParam
    * @param vrIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Get all registered replication servers for a vSphere "
                   + "Replication in a pairing.",
         description = "Get all registered replication servers for a vSphere "
                       + "Replication in a pairing.",
         tags = { "pairing" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "[\"HmsRemote.com.vmware.vcHms.Hbr.View\","
                                          + " \"HmsRemote.com.vmware.vcHms.Hms.View\"]",
                                  parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS") })})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "OK",
            content = @Content(
                  schema = @Schema(
                        implementation = ReplicationServerInfoDrResponseList.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation =
                                                ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/vrs/{vr_id}/replication-servers")
   @Produces(MediaType.APPLICATION_JSON)
   void getAllVrServersInPairing(
         @BeanParam ResultModifierParam resultModifierParam,
         @Valid @BeanParam VrIdParam vrIdParam,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Get information about a registered vSphere Replication server for
    * a VRMS, which is part of a pairing.
    *
    * @param replicationServerIdParam replication server id
    * @param asyncResponse
    */
   @Operation(
         summary = "Get information about a registered vSphere "
                   + "Replication server for a VRMS, which is "
                   + "part of a pairing.",
         description = "Get information about a registered vSphere "
                       + "Replication server for a VRMS, which is "
                       + "part of a pairing.",
         tags = { "pairing" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "[\"HmsRemote.com.vmware.vcHms.Hbr.View\","
                                          + " \"HmsRemote.com.vmware.vcHms.Hms.View\"]",
                                  parseValue = true)
            }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS") })})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "OK",
            content = @Content(
                  schema = @Schema(
                        implementation = ReplicationServerInfoDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation =
                                                ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/vrs/{vr_id}/replication-servers/{replication_server_id}")
   @Produces(MediaType.APPLICATION_JSON)
   void getVrServerInPairing(
         @Valid @BeanParam ReplicationServerIdParam replicationServerIdParam,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Unregister a vSphere Replication server for a vSphere Replication in a
    * pairing.
    *
    * @param replicationServerIdParam replication server id
    * @param asyncResponse
    */
   @Operation(
         summary = "Unregister a vSphere Replication server for a vSphere "
                   + "Replication in a pairing.",
         description = "Unregister a vSphere Replication server for a vSphere "
                       + "Replication in a pairing.",
         tags = { "pairing" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "[\"HmsRemote.com.vmware.vcHms.Hbr.View\","
                                          + " \"HmsRemote.com.vmware.vcHms.Hbr.Manage\"]",
                                  parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS") })})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "202",
            description = "Accepted.",
            content = @Content(
                  schema = @Schema(
                        implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation =
                                                ResponseError.class)))})
   @DELETE
   @Path("/{pairing_id}/vrs/{vr_id}/replication-servers/{replication_server_id}")
   @Produces(MediaType.APPLICATION_JSON)
   void unregisterVrServerInPairing(
         @Valid @BeanParam ReplicationServerIdParam replicationServerIdParam,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Update the connection information for this vSphere Replication server and
    * reset any current connection for a vSphere Replication in a pairing.
    *
    * @param replicationServerIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Update the connection information for this vSphere "
                   + "Replication server and reset any current connection "
                   + "for a vSphere Replication in a pairing.",
         description = "Update the connection information for this vSphere "
                       + "Replication server and reset any current connection"
                       + " for a vSphere Replication in a pairing.",
         tags = { "pairing" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "HmsRemote.com.vmware.vcHms.Hbr.Manage") }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS") })})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "202",
            description = "Accepted.",
            content = @Content(
                  schema = @Schema(
                        implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation =
                                                ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/vrs/{vr_id}/replication-servers/{replication_server_id}/actions/reconnect")
   @Produces(MediaType.APPLICATION_JSON)
   void reconnectVrServerInPairing(
         @Valid @BeanParam ReplicationServerIdParam replicationServerIdParam,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Get a list of all the current issues for all incoming or outgoing replications.
    *
    * @param resultModifierParam
    * @param pairingIdParam
    * @param sourceVcGuid
    * @param asyncResponse
    */
   @Operation(
         summary = "Get a list of all the current issues for all incoming or outgoing replications.",
         description = "Get a list of all the current issues for all incoming or outgoing replications.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                  @ExtensionProperty(name = "permissions",
                                     value = "HmsReplication.com.vmware.vcHms.Replication.View")}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS") })})
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200",
               description = "All issues.",
               content = @Content(
                     schema = @Schema(
                           implementation = IssueInfoDrResponseList.class))),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the "
                             + "request due to invalid syntax or invalid request "
                             + "body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself"
                             + " to get the requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill"
                             + " the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation =
                                                   ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/replications/issues")
   @Produces(MediaType.APPLICATION_JSON)
   void getReplicationsIssues(@BeanParam ResultModifierParam resultModifierParam,
                              @Valid @BeanParam PairingIdParam pairingIdParam,
                              @Parameter(in = ParameterIn.QUERY,
                                         description = "Filter replications to retrieve issues for, by their "
                                                       + "source vCenter Server.")
                              @QueryParam("source_vc_guid") UUID sourceVcGuid,
                              @Suspended AsyncResponse asyncResponse);

   /**
    * Get information about the replication.
    *
    * @param replicationIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Get information about the replication.",
         description = "Get information about the replication.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "System.View")}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "PARTIAL_DATA"),
               @ExtensionProperty(name = "server-down",
                                  value = "PARTIAL_DATA") })})
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200",
               description = "Information about a configured replication.",
               content = @Content(
                     schema = @Schema(
                           implementation = ReplicationInfoDrResponseEntity.class))),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the "
                             + "request due to invalid syntax or invalid request "
                             + "body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself"
                             + " to get the requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill"
                             + " the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation =
                                                   ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/replications/{replication_id}")
   @Produces(MediaType.APPLICATION_JSON)
   void getReplicationInfo(@Valid @BeanParam ReplicationIdParam replicationIdParam,
                           @Suspended AsyncResponse asyncResponse);

   /**
    * Get the total number of replications - both incoming and outgoing.
    *
    * @param pairingIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Get the total number of replications - both incoming and outgoing.",
         description = "Get the total number of replications - both incoming and outgoing.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                  @ExtensionProperty(name = "permissions",
                                     value = "HmsReplication.com.vmware.vcHms.Replication.View")}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                  @ExtensionProperty(name = "not-authenticated",
                                     value = "FULL_DATA"),
                  @ExtensionProperty(name = "server-down",
                                     value = "FULL_DATA") })})
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200",
               description = "Information about a configured replication.",
               content = @Content(
                     schema = @Schema(
                           implementation = CountDataDrResponseEntity.class))),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the "
                             + "request due to invalid syntax or invalid request "
                             + "body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself"
                             + " to get the requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill"
                             + " the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation =
                                                   ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/replications/count")
   @Produces(MediaType.APPLICATION_JSON)
   void getReplicationsCount(@Valid @BeanParam PairingIdParam pairingIdParam,
                             @Suspended AsyncResponse asyncResponse);

   /**
    * Delete replication of a VM.
    * The operation deletes the replication ONLY on local site.
    * Remove the replication configuration first.
    *
    * @param replicationIdParam
    * @param retainReplicaDisks whether or not to retain replica disks
    * @param asyncResponse
    */
   @Operation(
         summary = "Delete replication of a VM. The operation deletes the "
                   + "replication only on the local site. Remove the "
                   + "replication configuration first.",
         description = "Delete replication of a VM. The operation deletes the "
                       + "replication only on the local site. Remove the "
                       + "replication configuration first.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                  @ExtensionProperty(name = "permissions",
                                     value = "[\"System.View\", \"Host.Hbr.HbrManagement\"]",
                                     parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated", value = "OK"),
               @ExtensionProperty(name = "server-down", value = "OK")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "202",
            description = "Task to monitor destroying a replication.",
            content = @Content(
                  schema = @Schema(
                        implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation =
                                                ResponseError.class)))})
   @DELETE
   @Path("/{pairing_id}/replications/{replication_id}")
   @Produces(MediaType.APPLICATION_JSON)
   void destroyReplication(
         @Valid @BeanParam ReplicationIdParam replicationIdParam,
         @Parameter(in = ParameterIn.QUERY,
                    description = "Whether or not to retain replica disks.")
         @DefaultValue(value = "false")
         @QueryParam("retain_replica_disks") boolean retainReplicaDisks,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Sync the latest changes for a virtual machine with a configured replication to the
    * target vCenter Server site.
    *
    * @param replicationIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Sync the latest changes for a virtual machine with "
                   + "a configured replication to the target vCenter "
                   + "Server site.",
         description = "Sync the latest changes for a virtual machine with "
                       + "a configured replication to the target vCenter "
                       + "Server site.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "[\"System.View\", \"Host.Hbr.HbrManagement\"]",
                                  parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated", value = "OK"),
               @ExtensionProperty(name = "server-down", value = "ERROR")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "202",
            description = "Sync VM replication task.",
            content = @Content(
                  schema = @Schema(
                        implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation =
                                                ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/replications/{replication_id}/actions/sync")
   @Produces(MediaType.APPLICATION_JSON)
   void syncReplication(@Valid @BeanParam ReplicationIdParam replicationIdParam,
                        @Suspended AsyncResponse asyncResponse);

   /**
    * Pause the replication for a virtual machine from the source site to a remote
    * vCenter Server site.
    *
    * @param replicationIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Pause the replication for a virtual machine from "
                   + "the source site to a remote vCenter Server site.",
         description = "Pause the replication for a virtual machine from "
                       + "the source site to a remote vCenter Server site.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                  @ExtensionProperty(name = "permissions",
                                     value = "[\"System.View\", \"Host.Hbr.HbrManagement\", \"VirtualMachine.Hbr.ConfigureReplication\"]",
                                     parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                  @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                  @ExtensionProperty(name = "server-down", value = "ERROR")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "202",
            description = "Pause replication task.",
            content = @Content(
                  schema = @Schema(
                        implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation =
                                                ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/replications/{replication_id}/actions/pause")
   @Produces(MediaType.APPLICATION_JSON)
   void pauseReplication(@Valid @BeanParam ReplicationIdParam replicationIdParam,
                         @Suspended AsyncResponse asyncResponse);

   /**
    * Resume a paused replication to the target vCenter Server site.
    *
    * @param replicationIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Resume a paused replication to the target "
                   + "vCenter Server site.",
         description = "Resume a paused replication to the target "
                       + "vCenter Server site.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                  @ExtensionProperty(name = "permissions",
                                     value = "[\"System.View\", \"Host.Hbr.HbrManagement\", \"VirtualMachine.Hbr.ConfigureReplication\"]",
                                     parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                  @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                  @ExtensionProperty(name = "server-down", value = "ERROR")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "202",
            description = "Resume the replication task.",
            content = @Content(
                  schema = @Schema(
                        implementation = TaskDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation =
                                                ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/replications/{replication_id}/actions/resume")
   @Produces(MediaType.APPLICATION_JSON)
   void resumeReplication(@Valid @BeanParam ReplicationIdParam replicationIdParam,
                          @Suspended AsyncResponse asyncResponse);

   /**
    * Get a list of all the incoming or outgoing replications from a vCenter Server.
    *
    * @param resultModifierParam
    * @param pairingIdParam
    * @param sourceVcGuid
    * @param extendedInfo
    * @param asyncResponse
    */
   @Operation(
         summary = "Get a list of all the incoming or outgoing replications from a vCenter Server. ",
         description = "Get a list of all the incoming or outgoing replications from a vCenter Server. ",
         tags = {"replication"},
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                  @ExtensionProperty(name = "permissions",
                                     value = "[\"HmsReplication.com.vmware.vcHms.Replication.View\", \"System.View\"]",
                                     parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                  @ExtensionProperty(name = "not-authenticated",
                                     value = "PARTIAL_DATA"),
                  @ExtensionProperty(name = "server-down",
                                     value = "PARTIAL_DATA")})})
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200",
               description = "List of all replications.",
               content = @Content(
                     schema = @Schema(
                           implementation = ReplicationInfoDrResponseList.class))),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the "
                             + "request due to invalid syntax or invalid request "
                             + "body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself"
                             + " to get the requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill"
                             + " the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation =
                                                   ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/replications")
   @Produces(MediaType.APPLICATION_JSON)
   void getAllReplications(@BeanParam ResultModifierParam resultModifierParam,
                           @Valid @BeanParam PairingIdParam pairingIdParam,
                           @Parameter(in = ParameterIn.QUERY,
                                      description = "Filter replications by their "
                                                    + "source vCenter Server.")
                           @QueryParam("source_vc_guid") UUID sourceVcGuid,
                           @Parameter(in = ParameterIn.QUERY,
                                      description = "Requesting extended info "
                                                    + "for the replications might "
                                                    + "lead to slower API response.")
                           @DefaultValue(value = "false")
                           @QueryParam("extended_info") boolean extendedInfo,
                           @Suspended AsyncResponse asyncResponse);

   /**
    * Get a list of all VMs on the vCenter Server specified by vCenter Server
    * ID in the URL.
    *
    * @param resultModifierParam
    * @param vcenterIdParam
    * @param suitableForReplication flag to filter VMs which are suitable for
    *                               replication by vSphere Replication
    * @param asyncResponse
    */
   @Operation(
         summary = "Get a list of all VMs on the vCenter Server "
                   + "specified by vCenter Server ID in the URL.",
         description = "Get a list of all VMs on the vCenter "
                       + "Server specified by vCenter Server ID "
                       + "in the URL.",
         tags = {"replication"},
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "[\"System.View\","
                                          + " \"System.Read\"]",
                                  parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "All virtual machines on the vCenter Server.",
            content = @Content(
                  schema = @Schema(
                        implementation = VirtualMachineDrResponseList.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in"
                          + " URL resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/vcenters/{vcenter_id}/vms")
   @Produces(MediaType.APPLICATION_JSON)
   void getLocalVms(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam VcenterIdParam vcenterIdParam,
      @Parameter(in = ParameterIn.QUERY,
                 description = "Flag to filter VMs which are "
                               + "suitable for replication by "
                               + "vSphere Replication.")
      @DefaultValue(value = "false")
      @QueryParam("suitable_for_replication") boolean suitableForReplication,
      @Suspended AsyncResponse asyncResponse);

   /**
    * Retrieve vCenter Server's storage policies.
    *
    * @param resultModifierParam
    * @param vcenterIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Retrieve vCenter Server's storage policies.",
         description = "Retrieve vCenter Server's storage policies.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "StorageProfile.View") }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS") })})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "Storage Policies.",
            content = @Content(
                  schema = @Schema(
                        implementation = StoragePolicyDrResponseList.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/vcenters/{vcenter_id}/storage-policies")
   @Produces(MediaType.APPLICATION_JSON)
   void getVcStoragePolicies(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam VcenterIdParam vcenterIdParam,
      @Suspended AsyncResponse asyncResponse);

   /**
    * Retrieve information about the disks of a VM.
    *
    * @param resultModifierParam
    * @param vcenterVmIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Retrieve information about the disks of a VM.",
         description = "Retrieve information about the disks of a VM.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "StorageProfile.View")}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "Virtual machine disks.",
            content = @Content(
                  schema = @Schema(
                        implementation = VmDiskDrResponseList.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/vcenters/{vcenter_id}/vms/{vm_id}/disks")
   @Produces(MediaType.APPLICATION_JSON)
   void getLocalVmDisks(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam VcenterVmIdParam vcenterVmIdParam,
      @Suspended AsyncResponse asyncResponse);

   /**
    * Retrieve vSphere Replication capability information about a given VM.
    *
    * @param resultModifierParam
    * @param vcenterVmIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Retrieve vSphere Replication capability information about a given VM.",
         description = "Retrieve vSphere Replication capability information about a given VM.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "HmsRemote.com.vmware.vcHms.Hms.View",
                                  parseValue = true) }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "vSphere Replication capabilities for a VM.",
            content = @Content(
                  schema = @Schema(implementation = VmCapabilitiesDrResponseEntity.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/vcenters/{vcenter_id}/vms/{vm_id}/capability")
   @Produces(MediaType.APPLICATION_JSON)
   void getVmCapability(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam VcenterVmIdParam vcenterVmIdParam,
      @Suspended AsyncResponse asyncResponse);

   /**
    * Retrieve vSphere Replication supported datastores.
    *
    * @param resultModifierParam
    * @param vcenterIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Retrieve vSphere Replication supported datastores.",
         description = "Retrieve vSphere Replication supported datastores.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "Datastore.FileManagement") }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "vSphere Replication supported datastores.",
            content = @Content(
                  schema = @Schema(
                        implementation = DatastoreDrResponseList.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/vcenters/{vcenter_id}/datastores")
   @Produces(MediaType.APPLICATION_JSON)
   void getVrCapableTargetDatastores(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam VcenterIdParam vcenterIdParam,
      @Suspended AsyncResponse asyncResponse);

   /**
    * Check datastores for compliance against a given storage policy.
    *
    * @param vcenterStoragePolicyIdParam
    * @param datastoreIds list of datastores to check for compliance
    * @param asyncResponse
    */
   @Operation(
         summary = "Check datastores for compliance against a given storage policy.",
         description = "Check datastores for compliance against a given storage policy.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "StorageProfile.View") }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "Compliance result of datastores.",
            content = @Content(
                  schema = @Schema(
                        implementation = StoragePolicyComplianceCheckDataDrResponseList.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/vcenters/{vcenter_id}/storage-policies/{storage_policy_id}/actions/check-compliance")
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   void checkStoragePolicyCompliance(
      @Valid @BeanParam VcenterStoragePolicyIdParam vcenterStoragePolicyIdParam,
      @Parameter(in = ParameterIn.DEFAULT,
                 description = "List of datastores to check their compliance")
      @NotEmpty List<@MoRef(types = {"Datastore"}) String> datastoreIds,
      @Suspended AsyncResponse asyncResponse);

   /**
    * Retrieve information about the disks of a replicated VM.
    *
    * @param resultModifierParam
    * @param replicationIdParam
    * @param asyncResponse
    */
   @Operation(
         summary = "Retrieve information about the disks of a replicated VM.",
         description = "Retrieve information about the disks of a replicated VM.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "[\"System.View\", \"StorageProfile.View\"]",
                                  parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "PARTIAL_DATA"),
               @ExtensionProperty(name = "server-down",
                                  value = "PARTIAL_DATA")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "Details on the disks of a replicated VM.",
            content = @Content(
                  schema = @Schema(
                        implementation = ReplicatedVmDiskDrResponseList.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/{pairing_id}/replications/{replication_id}/disks")
   @Produces(MediaType.APPLICATION_JSON)
   void getReplicatedVmDisks(
      @BeanParam ResultModifierParam resultModifierParam,
      @Valid @BeanParam ReplicationIdParam replicationIdParam,
      @Suspended AsyncResponse asyncResponse);

   /**
    * Retrieve information about possible seeds for a given set of disks.
    *
    * @param vcenterDatastoreIdParam
    * @param vmDiskFindSeedSpecs list of specs to search for VM disks' seeds
    * @param asyncResponse
    */
   @Operation(
         summary = "Retrieve information about possible seeds for a given set of disks.",
         description = "Retrieve information about possible seeds for a given set of disks.",
         tags = {"replication"},
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "[\"System.View\","
                                          + " \"System.Read\"]",
                                  parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name = "server-down",
                                  value = "DEPENDS_ON_PROVIDED_PARAMS")})})
   @ApiResponses(value = {
      @ApiResponse(
            responseCode = "200",
            description = "Information about the possible seeds.",
            content = @Content(
                  schema = @Schema(
                        implementation = VmDiskSeedInformationDrResponseList.class))),
      @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the "
                          + "request due to invalid syntax or invalid request "
                          + "body content",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself"
                          + " to get the requested response"),
      @ApiResponse(
            responseCode = "403",
            description = "Forbidden - not sufficient access rights to fulfill"
                          + " the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
            responseCode = "404",
            description = "Not Found - server cannot find the requested in URL"
                          + " resource"),
      @ApiResponse(
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
                  schema = @Schema(implementation = ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/vcenters/{vcenter_id}/datastores/{datastore_id}/actions/find-seeds")
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   void getSeedsForDisks(
      @Valid @BeanParam VcenterDatastoreIdParam vcenterDatastoreIdParam,
      @Parameter(in = ParameterIn.DEFAULT,
                 description = "List of specs to search for VM disks' seeds.")
      @NotEmpty List<VmDiskFindSeedSpec> vmDiskFindSeedSpecs,
      @Suspended AsyncResponse asyncResponse);

   /**
    * Browse a datastore that is defined in the URL by its ID. This API returns
    * files that reside on the given datastore. These files are filtered based on
    * the given search criteria.
    *
    * @param resultModifierParam
    * @param vcenterDatastoreIdParam
    * @param datastoreBrowserRequest search criteria to browse the datastore
    * @param asyncResponse
    */
   @Operation(
         summary = "Browse the datastore that is defined in the URL by its ID. "
                   + "This API returns files that reside on the given datastore. "
                   + "These files are filtered based on the given search criteria.",
         description = "Browse the datastore that is defined in the URL by its ID. "
                       + "This API returns files that reside on the given datastore. "
                       + "These files are filtered based on the given search criteria.",
         tags = {"replication"},
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                  @ExtensionProperty(name = "permissions",
                                     value = "[\"System.View\", \"System.Read\", \"Datastore.Browse\"]",
                                     parseValue = true),
            }),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                  @ExtensionProperty(name = "not-authenticated",
                                     value = "DEPENDS_ON_PROVIDED_PARAMS"),
                  @ExtensionProperty(name = "server-down",
                                     value = "DEPENDS_ON_PROVIDED_PARAMS")})})
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200",
               description = "List of files and folders in the datastore, based "
                             + "on a search criteria.",
               content = @Content(
                     schema = @Schema(
                           implementation = DatastoreBrowserResultDrResponseList.class))),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the "
                             + "request due to invalid syntax or invalid request "
                             + "body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself"
                             + " to get the requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill"
                             + " the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL"
                             + " resource"),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/vcenters/{vcenter_id}/datastores/{datastore_id}/actions/browse")
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   void browseDatastore(
         @BeanParam ResultModifierParam resultModifierParam,
         @Valid @BeanParam VcenterDatastoreIdParam vcenterDatastoreIdParam,
         @Parameter(in = ParameterIn.DEFAULT,
                    description = "Search criteria to browse the datastore")
         DatastoreBrowserRequest datastoreBrowserRequest,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Configure replication for a virtual machine from a source site to a target vCenter Server site.
    *
    * @param pairingIdParam
    * @param configureReplicationSpecs
    * @param asyncResponse
    */
   @Operation(
         summary = "Configure replication for a virtual machine from a source "
                   + "site to a target vCenter Server site.",
         description = "Use this workflow to configure a replication.<br/>"
                       + "<hr>"
                       + "1. Search for VMs that are suitable for a replication.<br/>"
                       + "<code>GET /{pairing_id}/vcenters/{vcenter_id}/vms</code><br/>"
                       + "&ensp;- Query parameter suitable_for_replication should be true<br/>"
                       + "2. Choose VMs.<br/>"
                       + "3. For each VM, get disks:<br/>"
                       + "<code>GET /{pairing_id}/vcenters/{vcenter_id}/vms/{vm_id}/disks</code><br/>"
                       + "4. Optionally, for each VM, check capabilities if replication is supported "
                       + "and what are the supported replication settings:<br/>"
                       + "<code>GET /{pairing_id}/vcenters/{vcenter_id}/vms/{vm_id}/capability</code><br/>"
                       + "5. Request storage policies at the target vCenter Server:<br/>"
                       + "<code>GET /{pairing_id}/vcenters/{vcenter_id}/storage-policies</code><br/>"
                       + "6. Choose a storage policy. If default storage policy will be used, then set "
                       + "destination_storage_policy_id in the resulting ConfigureReplicationSpec to null.<br/>"
                       + "7. Search for possible target datastores at the target vCenter Server:<br/>"
                       + "<code>GET /{pairing_id}/vcenters/{vcenter_id}/datastores</code><br/>"
                       + "8. Choose a target datastore.<br/>"
                       + "9. Optionally check the selected target datastore's compliance against the "
                       + "selected target storage policy.<br/>"
                       + "<code>POST /{pairing_id}/vcenters/{vcenter_id}/storage-policies/{storage_policy_id}/actions"
                       + "/check-compliance</code><br/>"
                       + "&ensp;- Pass the chosen datastore IDs as a body to the endpoint<br/>"
                       + "10. Optionally search for seeds at the target vCenter Server for the chosen "
                       + "target datastore from step 8:<br/>"
                       + "&ensp;a. <code>POST /{pairing_id}/vcenters/{vcenter_id}/datastores/{datastore_id}/actions/"
                       +  "find-seeds</code><br/>"
                       + "&emsp;- Pass spec based on the VM disks retrieved in step 3<br/>"
                       + "&ensp;b. Or browse the datastore to select manually seed folder/file<br/>"
                       + "<code>POST /{pairing_id}/vcenters/{vcenter_id}/datastores/{datastore_id}/actions/browse</code><br/>"
                       + "&emsp;- Pass spec for specific type and path of files/folders<br/>"
                       + "11. Construct ConfigureReplicationSpec.<br/>"
                       + "12. Create a replication.<br/>"
                       + "<code>POST /{pairing_id}/replications</code>",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
               @ExtensionProperty(name = "permissions",
                                  value = "[\"System.View\", \"Host.Hbr.HbrManagement\"]",
                                  parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
               @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
               @ExtensionProperty(name = "server-down", value = "ERROR")})})
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "202",
               description = "Configure replication tasks.",
               content = @Content(
                     schema = @Schema(
                           implementation = TaskDrResponseList.class))),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the "
                             + "request due to invalid syntax or invalid request "
                             + "body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself"
                             + " to get the requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill"
                             + " the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation =
                                                   ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/replications")
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   void configureReplication(
         @Valid @BeanParam PairingIdParam pairingIdParam,
         @Parameter(in = ParameterIn.DEFAULT,
                    description = "List of replication settings to replicate VMs.")
         List<ConfigureReplicationSpec> configureReplicationSpecs,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Change the settings of a replication, including reconfiguring a replication on
    * new virtual hard disks and enabling the default seed disk to use a replica disk
    * in the VM folder.
    *
    * @param replicationIdParam
    * @param reconfigureReplicationSpec spec that is used to reconfigure replication
    * @param asyncResponse
    */
   @Operation(
         summary = "Change the settings of a replication, including "
                   + "reconfiguring a replication on new virtual "
                   + "hard disks and enabling the default seed "
                   + "disk to use a replica disk in the VM folder.",
         description = "Change the settings of a replication, including "
                       + "reconfiguring a replication on new virtual "
                       + "hard disks and enabling the default seed "
                       + "disk to use a replica disk in the VM folder.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                  @ExtensionProperty(name = "permissions",
                                     value = "[\"System.View\", \"System.Read\", \"Host.Hbr.HbrManagement\"]",
                                     parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                  @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                  @ExtensionProperty(name = "server-down", value = "ERROR")})})
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "202",
               description = "Reconfigure replication task.",
               content = @Content(
                     schema = @Schema(
                           implementation = TaskDrResponseEntity.class))),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the "
                             + "request due to invalid syntax or invalid request "
                             + "body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself"
                             + " to get the requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill"
                             + " the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation =
                                                   ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/replications/{replication_id}/actions/reconfigure")
   @Consumes(MediaType.APPLICATION_JSON)
   @Produces(MediaType.APPLICATION_JSON)
   void reconfigureReplication(
         @Valid @BeanParam ReplicationIdParam replicationIdParam,
         @Parameter(in = ParameterIn.DEFAULT,
                    description = "Spec that is used to reconfigure replication.")
         ReconfigureReplicationSpec reconfigureReplicationSpec,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Gracefully remove the replication configuration of a VM. If the remote site is not available, use
    * DELETE /replications/{replication_id} to delete the replication from the local site.
    *
    * @param replicationIdParam
    * @param retainReplicaDisks whether or not to retain replica disks
    * @param asyncResponse
    */
   @Operation(
         summary = "Gracefully remove the replication configuration "
                   + "of a VM. If the remote site is not available, "
                   + "use DELETE /replications/{replication_id} to "
                   + "delete the replication from the local site.",
         description = "Gracefully remove the replication configuration "
                       + "of a VM. If the remote site is not available, "
                       + "use DELETE /replications/{replication_id} to "
                       + "delete the replication from the local site.",
         tags = { "replication" },
         extensions = {
            @Extension(name = "x-dr-permissions", properties = {
                  @ExtensionProperty(name = "permissions",
                                     value = "[\"System.View\", \"Host.Hbr.HbrManagement\"]",
                                     parseValue = true)}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                  @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                  @ExtensionProperty(name = "server-down", value = "ERROR")})})
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "202",
               description = "Task to monitor deletion of a replication configuration.",
               content = @Content(
                     schema = @Schema(
                           implementation = TaskDrResponseEntity.class))),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the "
                             + "request due to invalid syntax or invalid request "
                             + "body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself"
                             + " to get the requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill"
                             + " the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation =
                                                   ResponseError.class)))})
   @POST
   @Path("/{pairing_id}/replications/{replication_id}/actions/unconfigure")
   @Produces(MediaType.APPLICATION_JSON)
   void unconfigureReplication(
         @Valid @BeanParam ReplicationIdParam replicationIdParam,
         @Parameter(in = ParameterIn.QUERY,
                    description = "Whether or not to retain replica disks.")
         @DefaultValue(value = "false")
         @QueryParam("retain_replica_disks") Boolean retainReplicaDisks,
         @Suspended AsyncResponse asyncResponse);
}
