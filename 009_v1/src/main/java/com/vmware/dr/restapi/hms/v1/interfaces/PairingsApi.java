/*
 * Declares the JAX-RS resource contract for everything under /pairings: creating, reconnecting,
 * reading and removing a pairing with a remote replication management server, the replication
 * servers registered under it, and the VM replications that run across it, plus the lookups (VMs,
 * disks, storage policies, datastores, seeds) a client uses to build a replication spec. Every
 * method returns void and takes a suspended AsyncResponse, so a client gets an answer only when an
 * implementation resumes that response. Path ids arrive through bean parameters and specs through
 * plain entity parameters. The OpenAPI annotations declare each endpoint's status codes,
 * permissions and remote-site connectivity contract.
 */
package com.vmware.dr.restapi.hms.v1.interfaces;

import com.vmware.dr.restapi.hms.v1.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.ReplicationIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.ReplicationServerIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.VcenterDatastoreIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.VcenterIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.VcenterStoragePolicyIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.VcenterVmIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.VrIdParam;
import com.vmware.dr.restapi.hms.v1.models.ConfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.CountDataDrResponseEntity;
import com.vmware.dr.restapi.hms.v1.models.DatastoreBrowserRequest;
import com.vmware.dr.restapi.hms.v1.models.DatastoreBrowserResultDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.DatastoreDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.IssueInfoDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.PairingDrResponseEntity;
import com.vmware.dr.restapi.hms.v1.models.PairingDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.PairingSpec;
import com.vmware.dr.restapi.hms.v1.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.ReplicatedVmDiskDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.ReplicationInfoDrResponseEntity;
import com.vmware.dr.restapi.hms.v1.models.ReplicationInfoDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.ReplicationServerInfoDrResponseEntity;
import com.vmware.dr.restapi.hms.v1.models.ReplicationServerInfoDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.ResponseError;
import com.vmware.dr.restapi.hms.v2.models.SessionInfo;
import com.vmware.dr.restapi.hms.v1.models.StoragePolicyComplianceCheckDataDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.StoragePolicyDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.hms.v1.models.TaskDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.VirtualMachineDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.VmCapabilitiesDrResponseEntity;
import com.vmware.dr.restapi.hms.v1.models.VmDiskDrResponseList;
import com.vmware.dr.restapi.hms.v1.models.VmDiskFindSeedSpec;
import com.vmware.dr.restapi.hms.v1.models.VmDiskSeedInformationDrResponseList;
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

/**
 * The class-level path prefixes every method path, so "/{pairing_id}/replications" is served at
 * /pairings/{pairing_id}/replications. The class-level SessionHeader requirement is declared once
 * for every operation; only createRemoteSession names a second scheme of its own. Several
 * templates share a prefix with a variable segment: for example, /{pairing_id}/replications/count,
 * /{pairing_id}/replications/issues and /{pairing_id}/replications/{replication_id}. JAX-RS ranks
 * templates with more literal characters first, so "count" and "issues" are never matched as a
 * replication id. Any new literal sub-path placed beside {replication_id} depends on the same
 * ranking.
 */
@Path("/pairings")
@SecurityRequirement(name = "SessionHeader")
public interface PairingsApi {
   /**
    * Creates a pairing from the body spec and answers 202 with a task entity, so the pairing is
    * produced later by that task and not within this response. The required flag on pairingSpec
    * only marks the generated OpenAPI document, and no Bean Validation annotation sits on the
    * parameter, so this declaration rejects nothing by itself. No pairing id exists yet, so this
    * is the only pairing mutation without a PairingIdParam. The connectivity contract names only
    * server-down, while reconnect below also lists not-authenticated. The permission is a single
    * string, not a parsed array.
    */
   @POST
   @Consumes("application/json")
   @Produces("application/json")
   @Operation(
      summary = "Pair to the remote vSphere Replication Management Server.",
      description = "Pair to the remote vSphere Replication Management Server.",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={
               @ExtensionProperty(
                  name="permissions", 
                  value="HmsRemote.com.vmware.vcHms.Hms.Manage")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="server-down", value="ERROR")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "202",
            description = "Pairing task",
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
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
               schema = @Schema(
                  implementation = ResponseError.class))),
      })
   void pairVr(
      @Parameter(
         in = ParameterIn.DEFAULT,
         description = "Pair the remote server spec", 
         required = true)      
      PairingSpec pairingSpec,
         
      @Suspended final AsyncResponse asyncResponse);
   
   
   @POST
   @Path("/{pairing_id}/actions/reconnect")
   @Consumes("application/json")
   @Produces("application/json")
   @Operation(
      summary = "Reconnect the existing pairing to the remote vSphere Replication Management Server (VRMS)",
      description = "Reconnect the existing pairing to the remote vSphere Replication Management Server (VRMS)",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={
               @ExtensionProperty(
                  name="permissions", 
                  value="HmsRemote.com.vmware.vcHms.Hms.Manage")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="OK"),
               @ExtensionProperty(name="server-down", value="ERROR")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "202",
            description = "Reconnect pairing task",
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
                  implementation = ResponseError.class))),
      })
   void reconnectVrPairing(
         @Parameter(
            in = ParameterIn.DEFAULT,
            description = "Reconnect with the remote server spec", 
            required = true)      
         PairingSpec pairingSpec,
            
         @Valid @BeanParam
         PairingIdParam pairingIdParam,
         @Suspended
         final AsyncResponse asyncResponse);
   
   
   @DELETE
   @Path("/{pairing_id}")
   @Produces("application/json")
   @Operation(
      summary = "Delete the existing pairing with the remote vSphere Replication Management server.",
      description = "Delete the existing pairing with the remote vSphere Replication Management server.",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={
               @ExtensionProperty(
                  name="permissions", 
                  value="HmsRemote.com.vmware.vcHms.Hms.Manage")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "202",
            description = "Delete pairing task",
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
                  implementation = ResponseError.class))),
      })
   void deleteVrPairing(
      @Valid @BeanParam
      PairingIdParam pairingIdParam,
      
      @Parameter(
         in = ParameterIn.QUERY,
         description = "Whether or not to perform a single-sided break pair operation. This should be true if\n remote vSphere Replication server is not available anymore and you want to remove\n the pairing information from the current site.")
      @DefaultValue("false")
      @QueryParam("force")
      boolean force,
      
      @Suspended final AsyncResponse asyncResponse);
   
   
   /**
    * Reads one pairing by id and answers 200 with a PairingDrResponseEntity; no task is involved.
    * The PARTIAL_DATA contract for both connectivity states means the declared response is still
    * 200 while the remote is down or unauthenticated, but may lack remote-side fields. It requires
    * Hbr.View, while the issues endpoint below requires Hms.View. Callers that hold only one of
    * these can read one endpoint and be refused (403) on the other. There is no
    * ResultModifierParam, unlike the list endpoints.
    */
   @GET
   @Path("/{pairing_id}")
   @Produces("application/json")
   @Operation(
      summary = "Get information about the pairing ",
      description = "Get information about the pairing ",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={@ExtensionProperty(
               name="permissions", 
               value="HmsRemote.com.vmware.vcHms.Hbr.View")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="PARTIAL_DATA"),
               @ExtensionProperty(name="server-down", value="PARTIAL_DATA")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "Information about a configured pairing with this vSphere Replication Management Server ",
            content = @Content(
               schema = @Schema(
                  implementation = PairingDrResponseEntity.class))),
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
                  implementation = ResponseError.class))),
      })
   void getVrPairing(
      @Valid @BeanParam
      PairingIdParam pairingIdParam,
      
      @Suspended final AsyncResponse asyncResponse);
   
   
   @GET
   @Path("/{pairing_id}/issues")
   @Produces("application/json")
   @Operation(
      summary = "Get all issues for the pairing",
      description = "Get all issues for the pairing",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={@ExtensionProperty(
               name="permissions", 
               value="HmsRemote.com.vmware.vcHms.Hms.View")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="PARTIAL_DATA"),
               @ExtensionProperty(name="server-down", value="PARTIAL_DATA")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "OK",
            content = @Content(
               schema = @Schema(
                  implementation = IssueInfoDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void getVrPairingIssues(
      @BeanParam 
      ResultModifierParam resultModifierParam,
      
      @Valid @BeanParam
      PairingIdParam pairingIdParam,
      
      @Suspended final AsyncResponse asyncResponse);
   
   
   /**
    * Handles GET on the class path itself, so GET /pairings lists every pairing. It declares no
    * 404 because it takes no id. ResultModifierParam is the only input besides the AsyncResponse.
    * It shares the Hbr.View permission and the PARTIAL_DATA contract with getVrPairing. A client
    * can therefore expect a 200 list even when some remotes are unreachable, with the entries of
    * those remotes possibly incomplete. Pairing ids read from this list are the values every other
    * path here expects in {pairing_id}.
    */
   @GET
   @Produces("application/json")
   @Operation(
      summary = "Get a list of all existing pairings.",
      description = "Get a list of all existing pairings.",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={@ExtensionProperty(
               name="permissions", 
               value="HmsRemote.com.vmware.vcHms.Hbr.View")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="PARTIAL_DATA"),
               @ExtensionProperty(name="server-down", value="PARTIAL_DATA")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "List of all pairings this vSphere Replication server has configured ", 
            content = @Content(
               schema = @Schema(
                  implementation = PairingDrResponseList.class))),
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
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
               schema = @Schema(
                  implementation = ResponseError.class))),
      })
   void getVrPairings(
      @BeanParam 
      ResultModifierParam resultModifierParam,
      @Suspended
      final AsyncResponse asyncResponse);



   /**
    * Lists the VMs of one vCenter within a pairing. This is step one of the configureReplication
    * workflow, which calls it with suitable_for_replication=true. The flag is a primitive boolean
    * with default false, so an absent flag returns all VMs, and only text equal to "true" in any
    * case (Boolean.valueOf) turns the filter on. Both pairing_id and vcenter_id appear in the
    * template, and VcenterIdParam is the only bean declared to carry path values here. The
    * permission value is a JSON array string, and parseValue = true makes it an array in the
    * generated document.
    */
   @GET
   @Path("/{pairing_id}/vcenters/{vcenter_id}/vms")
   @Produces("application/json")
   @Operation(
      summary = "Get a list of all VMs on the vCenter Server specified by vCenter Server ID in the URL.",
      description = "Get a list of all VMs on the vCenter Server specified by vCenter Server ID in the URL.",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions",
            properties={@ExtensionProperty(
               name = "permissions",
               value="[\"System.View\", \"System.Read\"]",
               parseValue = true)}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "All virtual machines on the vCenter Server",
            content = @Content(
               schema = @Schema(
                  implementation = VirtualMachineDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void getLocalVms(
      @BeanParam 
      ResultModifierParam resultModifierParam, 

      @Valid @BeanParam
      VcenterIdParam vcenterIdParam,
      
      @Parameter(
         in = ParameterIn.QUERY,
         description = "Flag to filter VMs which are suitable for replication by vSphere Replication.")
      @DefaultValue("false")
      @QueryParam("suitable_for_replication")
      boolean suitableForReplication,
      
      @Suspended final AsyncResponse asyncResponse);
   
   
   /**
    * Lists the disks of one VM, addressed by pairing, vCenter and VM id through VcenterVmIdParam.
    * This is step three of the configureReplication workflow. The disks returned feed the
    * VmDiskFindSeedSpec list sent to getSeedsForDisks and the replication spec itself. The
    * permission is StorageProfile.View, not a System privilege like getLocalVms. A caller who can
    * list VMs can therefore still be refused (403) here. ResultModifierParam again goes
    * unvalidated, and the connectivity contract is DEPENDS_ON_PROVIDED_PARAMS.
    */
   @GET
   @Path("/{pairing_id}/vcenters/{vcenter_id}/vms/{vm_id}/disks")
   @Produces("application/json")
   @Operation(
      summary = "Retrieve information about the disks of a VM",
      description = "Retrieve information about the disks of a VM",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions",
            properties={@ExtensionProperty(name="permissions", value="StorageProfile.View")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "Virtual machine disks",
            content = @Content(
               schema = @Schema(
                  implementation = VmDiskDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void getLocalVmDisks(
      @BeanParam
      ResultModifierParam resultModifierParam, 

      @Valid @BeanParam
      VcenterVmIdParam vcenterVmIdParam,

      @Suspended final AsyncResponse asyncResponse);

   /**
    * Returns one VmCapabilitiesDrResponseEntity for a single VM, which is step four of the
    * configureReplication workflow. The workflow calls that step optional, so nothing on this
    * interface requires the call before configureReplication. It addresses the VM exactly like
    * getLocalVmDisks, through VcenterVmIdParam. The answer is a single entity, not a list, yet
    * ResultModifierParam is still accepted. The required permission is Hms.View.
    */
   @GET
   @Path("/{pairing_id}/vcenters/{vcenter_id}/vms/{vm_id}/capability")
   @Produces("application/json")
   @Operation(
      summary = "Retrieve VR capability information about a given VM",
      description = "Retrieve VR capability information about a given VM",
      tags = {"replication"},
      extensions = 
      {
         @Extension(
            name="x-dr-permissions",
            properties={@ExtensionProperty(
               name="permissions", 
               value="HmsRemote.com.vmware.vcHms.Hms.View", 
               parseValue=true)}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "VR capabilities for a VM",
            content = @Content(
               schema = @Schema(
                  implementation = VmCapabilitiesDrResponseEntity.class))),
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
                  implementation = ResponseError.class))),
      })
   void getVmCapability(
      @BeanParam
      ResultModifierParam resultModifierParam, 

      @Valid @BeanParam
      VcenterVmIdParam vcenterVmIdParam,

      @Suspended final AsyncResponse asyncResponse);
   
   
   /**
    * Lists the storage policies of one vCenter, which is step five of the configureReplication
    * workflow. The id of a chosen policy becomes the {storage_policy_id} segment of
    * checkStoragePolicyCompliance and the destination policy in the replication spec. The workflow
    * text says the default policy is chosen by leaving destination_storage_policy_id null, so not
    * calling this endpoint is also a valid path. Only StorageProfile.View is required, and the
    * vCenter is selected through VcenterIdParam, as in getLocalVms.
    */
   @GET
   @Path("/{pairing_id}/vcenters/{vcenter_id}/storage-policies")
   @Produces("application/json")
   @Operation(
      summary = "Retrieve vCenter Server's storage policies",
      description = "Retrieve vCenter Server's storage policies",
      tags = {"replication"},
      extensions = 
      {
         @Extension(
            name="x-dr-permissions",
            properties={@ExtensionProperty(
               name="permissions", 
               value="StorageProfile.View")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "Storage Policies",
            content = @Content(
               schema = @Schema(
                  implementation = StoragePolicyDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void getVcStoragePolicies(
      @BeanParam
      ResultModifierParam resultModifierParam, 
      
      @Valid @BeanParam
      VcenterIdParam vcenterIdParam,
      
      @Suspended final AsyncResponse asyncResponse);
   
   
   /**
    * Lists the datastores of one vCenter that the endpoint's description calls
    * replication-capable; this is step seven of the configureReplication workflow. An id from this
    * list is what the {datastore_id} segment of browseDatastore and getSeedsForDisks expects, and
    * what the body of checkStoragePolicyCompliance expects. The required permission is
    * Datastore.FileManagement. This differs from the System.View/System.Read/Datastore.Browse set
    * needed to browse the same datastore, so a caller allowed here may still be refused (403) by
    * browse.
    */
   @GET
   @Path("/{pairing_id}/vcenters/{vcenter_id}/datastores")
   @Produces("application/json")
   @Operation(
      summary = "Retrieve vSphere Replication supported datastores",
      description = "Retrieve vSphere Replication supported datastores",
      tags = {"replication"},
      extensions = 
      {
         @Extension(
            name="x-dr-permissions",
            properties={@ExtensionProperty(
               name="permissions", 
               value="Datastore.FileManagement")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "vSphere Replication supported datastores",
            content = @Content(
               schema = @Schema(
                  implementation = DatastoreDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void getVrCapableTargetDatastores(
      @BeanParam
      ResultModifierParam resultModifierParam, 
      
      @Valid @BeanParam
      VcenterIdParam vcenterIdParam,
      
      @Suspended 
      final AsyncResponse asyncResponse);
   
   
   /**
    * Returns the files and folders on one datastore that match the search criteria in the JSON
    * body; the answer is a 200 list, not a task. VcenterDatastoreIdParam carries the pairing,
    * vCenter and datastore ids from the path. The body parameter has neither a required flag nor a
    * validation annotation, so an empty or partial DatastoreBrowserRequest is not refused by this
    * declaration. This is option 10b of the configureReplication workflow: a manual alternative to
    * getSeedsForDisks for choosing a seed folder or file.
    */
   @POST
   @Path("/{pairing_id}/vcenters/{vcenter_id}/datastores/{datastore_id}/actions/browse")
   @Consumes("application/json")
   @Produces("application/json")
   @Operation(
      summary = "Browse the datastore that is defined in the URL by its ID. This API returns files that reside on the given datastore. These files are filtered based on the given search criteria.",
      description = "Browse the datastore that is defined in the URL by its ID. This API returns files that reside on the given datastore. These files are filtered based on the given search criteria.",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions",
            properties={@ExtensionProperty(
                  name="permissions", 
                  value="[\"System.View\", \"System.Read\", \"Datastore.Browse\"]",
                  parseValue = true)}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "List of files and folders in the datastore, based on a search criteria",
            content = @Content(
               schema = @Schema(
                  implementation = DatastoreBrowserResultDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void browseDatastore(
      @BeanParam
      ResultModifierParam resultModifierParam, 
      
      @Valid @BeanParam
      VcenterDatastoreIdParam vcenterDatastoreIdParam, 
      
      @Parameter(
         in = ParameterIn.DEFAULT,
         description = "Search criteria to browse the datastore")
      DatastoreBrowserRequest datastoreBrowserRequest,

      @Suspended
      final AsyncResponse asyncResponse);
   
   
   @POST
   @Path("/{pairing_id}/vcenters/{vcenter_id}/datastores/{datastore_id}/actions/find-seeds")
   @Consumes("application/json")
   @Produces("application/json")
   @Operation(
      summary = "Retrieve information about possible seeds for a given set of disks",
      description = "Retrieve information about possible seeds for a given set of disks",
      tags = {"replication"},
      extensions = 
      {
          @Extension(
             name="x-dr-permissions",
             properties={@ExtensionProperty(
                name="permissions", 
                value="[\"System.View\", \"System.Read\"]", 
                parseValue=true)}),
          @Extension(
             name="x-dr-remote-site-connectivity-contract",
             properties={
                @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
                @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "Information about the possible seeds",
            content = @Content(
               schema = @Schema(
                  implementation = VmDiskSeedInformationDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void getSeedsForDisks(
      @Valid @BeanParam
      VcenterDatastoreIdParam vcenterDatastoreIdParam,
      
      @Parameter(
         in = ParameterIn.DEFAULT,
         description = "List of specs to search for VM disks' seeds.")
      @NotEmpty
      List<VmDiskFindSeedSpec> vmDiskFindSeedSpecs,
      
      @Suspended 
      final AsyncResponse asyncResponse);

   
   @POST
   @Path("/{pairing_id}/replications")
   @Consumes("application/json")
   @Produces("application/json")
   @Operation(
      summary = "Configure replication for a virtual machine from a source site to a target vCenter Server site.",
      description = "Use this workflow to configure a replication.<br/><hr>"
         + "1. Search for VMs that are suitable for a replication.<br/>"
         + "<code>GET /{pairing_id}/vcenters/{vcenter_id}/vms</code><br/>"
         + "&ensp;- Query parameter suitable_for_replication should be true<br/>"
         + "2. Choose VMs.<br/>"
         + "3. For each VM, get disks:<br/>"
         + "<code>GET /{pairing_id}/vcenters/{vcenter_id}/vms/{vm_id}/disks</code><br/>"
         + "4. Optionally, for each VM, check capabilities if replication is supported and what are the supported replication settings:<br/>"
         + "<code>GET /{pairing_id}/vcenters/{vcenter_id}/vms/{vm_id}/capability</code><br/>"
         + "5. Request storage policies at the target vCenter Server:<br/>"
         + "<code>GET /{pairing_id}/vcenters/{vcenter_id}/storage-policies</code><br/>"
         + "6. Choose a storage policy. If default storage policy will be used, then set destination_storage_policy_id in the resulting ConfigureReplicationSpec to null.<br/>"
         + "7. Search for possible target datastores at the target vCenter Server:<br/>"
         + "<code>GET /{pairing_id}/vcenters/{vcenter_id}/datastores</code><br/>"
         + "8. Choose a target datastore.<br/>"
         + "9. Optionally check the selected target datastore's compliance against the selected target storage policy.<br/>"
         + "<code>POST /{pairing_id}/vcenters/{vcenter_id}/storage-policies/{storage_policy_id}/actions/check-compliance</code><br/>"
         + "&ensp;- Pass the chosen datastore IDs as a body to the endpoint<br/>"
         + "10. Optionally search for seeds at the target vCenter Server for the chosen target datastore from step 8:<br/>"
         + "&ensp;a. <code>POST /{pairing_id}/vcenters/{vcenter_id}/datastores/{datastore_id}/actions/find-seeds</code><br/>"
         + "&emsp;- Pass spec based on the VM disks retrieved in step 3<br/>"
         + "&ensp;b. Or browse the datastore to select manually seed folder/file<br/>"
         + "<code>POST /{pairing_id}/vcenters/{vcenter_id}/datastores/{datastore_id}/actions/browse</code><br/>"
         + "&emsp;- Pass spec for specific type and path of files/folders<br/>"
         + "11. Construct ConfigureReplicationSpec.<br/>"
         + "12. Create a replication.<br/>"
         + "<code>POST /{pairing_id}/replications</code>",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions",
            properties={@ExtensionProperty(
               name="permissions", 
               value="[\"System.View\", \"Host.Hbr.HbrManagement\"]",
               parseValue = true)}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="ERROR"),
               @ExtensionProperty(name="server-down", value="ERROR")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "202",
            description = "Configure replication tasks",
            content = @Content(
                  schema = @Schema(
                        implementation = TaskDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void configureReplication(
       @Valid @BeanParam
       PairingIdParam pairingIdParam,
       
       @Parameter(
          in = ParameterIn.DEFAULT,
          description = "List of replication settings to replicate VMs.")
       List<ConfigureReplicationSpec> configureReplicationSpecs,
       
       @Suspended
       final AsyncResponse asyncResponse);
   
   
   @POST
   @Path("/{pairing_id}/vcenters/{vcenter_id}/storage-policies/{storage_policy_id}/actions/check-compliance")
   @Consumes("application/json")
   @Produces("application/json")
   @Operation(
      summary = "Check datastores for compliance against a given storage policy.",
      description = "Check datastores for compliance against a given storage policy.",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions",
            properties={@ExtensionProperty(
               name="permissions", 
               value="StorageProfile.View")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "Compliance result of datastores",
            content = @Content(
               schema = @Schema(
                  implementation = StoragePolicyComplianceCheckDataDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void checkStoragePolicyCompliance(
        @Valid @BeanParam
        VcenterStoragePolicyIdParam vcenterStoragePolicyIdParam, 
        
        @Parameter(
           in = ParameterIn.DEFAULT,
           description = "List of datastores to check their compliance")
        @NotEmpty
        List<@MoRef(types = "Datastore") String> datastoreIds,
        
        @Suspended 
        final AsyncResponse asyncResponse);
   
   
   @POST
   @Path("/{pairing_id}/remote-session")
   @Produces("application/json")
   @Operation(
      summary = "Returns information about the current session to the remote vSphere Replication Management server",
      description = "Returns information about the current session to the remote vSphere Replication Management server",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="OK"),
               @ExtensionProperty(name="server-down", value="ERROR")}),
      })
   @SecurityRequirement(name = "RemoteLoginBasicAuth")
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "204",
            description = "Successfully logged into the remote server"),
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
                  implementation = ResponseError.class))),
      })
   void createRemoteSession(
      @Valid @BeanParam
      PairingIdParam pairingIdParam,
      @Suspended final AsyncResponse asyncResponse);
   
   
   /**
    * Reads the current remote session of a pairing on the same path that createRemoteSession POSTs
    * to, and answers 200 with SessionInfo. SessionInfo is a plain model, not a DrResponse wrapper
    * like the other reads. Both connectivity states are ERROR, unlike the PARTIAL_DATA reads
    * elsewhere, so no reduced answer is declared. To go from an unauthenticated remote to a
    * readable session, a client calls createRemoteSession first. Like createRemoteSession, it
    * declares no x-dr-permissions extension.
    */
   @GET
   @Path("/{pairing_id}/remote-session")
   @Produces("application/json")
   @Operation(
      summary = "Returns information about the current session to the remote vSphere Replication Management server, if any.",
      description = "Returns information about the current session to the remote vSphere Replication Management server, if any.",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="ERROR"),
               @ExtensionProperty(name="server-down", value="ERROR")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "Returns information about the currently authenticated remote session.", 
            content = @Content(
               schema = @Schema(
                  implementation = SessionInfo.class))),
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
                  implementation = ResponseError.class))),
      })
   void getRemoteSession(
      @Valid @BeanParam
      PairingIdParam pairingIdParam,
      @Suspended final AsyncResponse asyncResponse);
   
   
   /**
    * Lists details of every replication management server in the pairing as a
    * VrmsInfoDrResponseList. It takes no ResultModifierParam, unlike most list endpoints. No 404
    * is declared, although {pairing_id} is part of the path. Contract and permission match
    * getVrInfoInPairing, so the list and single-item reads succeed or fail together for a given
    * caller. The vr ids in the answer are what /{pairing_id}/vrs/{vr_id} and the
    * replication-server endpoints below expect.
    */
   @GET
   @Path("/{pairing_id}/vrs")
   @Produces("application/json")
   @Operation(
      summary = "Get information about vSphere Replication servers that are paired.",
      description = "Get information about vSphere Replication servers that are paired.",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={@ExtensionProperty(
                  name="permissions", 
                  value="HmsRemote.com.vmware.vcHms.Hms.View")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="PARTIAL_DATA"),
               @ExtensionProperty(name="server-down", value="PARTIAL_DATA")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "Detailed information about all vSphere Replication Management Servers in a pairing", 
            content = @Content(
               schema = @Schema(
                  implementation = VrmsInfoDrResponseList.class))),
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
            responseCode = "500",
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(
               schema = @Schema(
                  implementation = ResponseError.class))),
      })
   void getAllVrDetailsInPairing(
      @Valid @BeanParam
      PairingIdParam pairingIdParam,
      
      @Suspended final AsyncResponse asyncResponse);
      
   
   @GET
   @Path("/{pairing_id}/vrs/{vr_id}")
   @Produces("application/json")
   @Operation(
      summary = "Get information about a specific VR in a pairing",
      description = "Get information about a specific VR in a pairing",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={@ExtensionProperty(
                  name="permissions", 
                  value="HmsRemote.com.vmware.vcHms.Hms.View")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="PARTIAL_DATA"),
               @ExtensionProperty(name="server-down", value="PARTIAL_DATA")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "Detailed information about vSphere Replication Management Server in a pairing", 
            content = @Content(
               schema = @Schema(
                  implementation = VrmsInfoDrResponseEntity.class))),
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
                  implementation = ResponseError.class))),
      })
   void getVrInfoInPairing(
      @Valid @BeanParam
      VrIdParam vrIdParam,

      @Suspended final AsyncResponse asyncResponse);


   /**
    * Lists the replication servers registered under one server of the pairing. The permission
    * string is a JSON array of Hbr.View and Hms.View, parsed into a real array because parseValue
    * = true. The same pair guards the single-server read. Paging or filtering input arrives
    * through ResultModifierParam, which is not validated here. The replication_server_id values in
    * the answer address the get, unregister and reconnect endpoints on
    * /replication-servers/{replication_server_id}.
    */
   @GET
   @Path("/{pairing_id}/vrs/{vr_id}/replication-servers")
   @Produces("application/json")
   @Operation(
      summary = "Get all registered replication servers for a VR in a pairing",
      description = "Get all registered replication servers for a VR in a pairing",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={
               @ExtensionProperty(
                  name="permissions", 
                  value="[\"HmsRemote.com.vmware.vcHms.Hbr.View\", \"HmsRemote.com.vmware.vcHms.Hms.View\"]", 
                  parseValue = true)}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "OK",
            content = @Content(
               schema = @Schema(
                  implementation = ReplicationServerInfoDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void getAllVrServersInPairing(

      @BeanParam 
      ResultModifierParam resultModifierParam,

      @Valid @BeanParam
      VrIdParam vrIdParam,

      @Suspended final AsyncResponse asyncResponse);
   
   
   /**
    * Registers a replication server VM under one server of the pairing, on the same path as the
    * list GET, so the HTTP method alone selects the operation. The body is a StringDrData holding
    * the ID of the replication server VM. Its required flag only marks the OpenAPI document and no
    * validation annotation is present, so this layer does not refuse a body without an ID. The
    * declared success is 200 with a TaskDrResponseEntity. A client should therefore poll the task
    * and not treat the 200 as proof the registration finished.
    */
   @POST
   @Path("/{pairing_id}/vrs/{vr_id}/replication-servers")
   @Consumes("application/json")
   @Produces("application/json")
   @Operation(
      summary = "Register a replication server for a VR in a pairing",
      description = "Register a replication server for a VR in a pairing",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={
               @ExtensionProperty(
                  name="permissions", 
                  value="HmsRemote.com.vmware.vcHms.Hbr.Manage")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "Accepted",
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
                  implementation = ResponseError.class))),
      })
   void registerVrServerInPairing(
        
      @Valid @BeanParam  
      VrIdParam vrIdParam,
        
      @Parameter(
           in = ParameterIn.DEFAULT,
           description = "ID of the replication server virtual machine.",
           required = true)
      StringDrData replicationServerVm,

      @Suspended final AsyncResponse asyncResponse);
   
   
   /**
    * Reads one registered replication server. ReplicationServerIdParam carries pairing_id, vr_id
    * and replication_server_id. The same bean and path serve unregisterVrServerInPairing, and this
    * GET is told apart from that DELETE only by the HTTP method. Its permission array matches the
    * list endpoint, Hbr.View plus Hms.View, so any caller who can list servers can also read one.
    * The answer is a single ReplicationServerInfoDrResponseEntity, and an unknown id is declared
    * as 404.
    */
   @GET
   @Path("/{pairing_id}/vrs/{vr_id}/replication-servers/{replication_server_id}")
   @Produces("application/json")
   @Operation(
      summary = "Get information about a registered vSphere Replication server for a VRMS, which is part of a pairing",
      description = "Get information about a registered vSphere Replication server for a VRMS, which is part of a pairing",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={
               @ExtensionProperty(
                  name="permissions", 
                  value="[\"HmsRemote.com.vmware.vcHms.Hbr.View\", \"HmsRemote.com.vmware.vcHms.Hms.View\"]", 
                  parseValue = true)}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "OK",
            content = @Content(
               schema = @Schema(
                  implementation = ReplicationServerInfoDrResponseEntity.class))),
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
                  implementation = ResponseError.class))),
      })
   void getVrServerInPairing(
      
      @Valid @BeanParam
      ReplicationServerIdParam replicationServerIdParam,

      @Suspended final AsyncResponse asyncResponse);
   
   
   /**
    * Unregisters one replication server and answers 202 with a TaskDrResponseEntity, so removal
    * finishes in that task. It shares path and bean with getVrServerInPairing. The permission
    * array is Hbr.View plus Hbr.Manage, while registration requires only Hbr.Manage. A caller with
    * Manage but not View can therefore register a server yet be refused (403) when removing it.
    * The connectivity contract is DEPENDS_ON_PROVIDED_PARAMS, as for every replication-server
    * endpoint.
    */
   @DELETE
   @Path("/{pairing_id}/vrs/{vr_id}/replication-servers/{replication_server_id}")
   @Produces("application/json")
   @Operation(
      summary = "Unregister a vSphere Replication server for a VR in a pairing",
      description = "Unregister a vSphere Replication server for a VR in a pairing",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={
               @ExtensionProperty(
                  name="permissions", 
                  value="[\"HmsRemote.com.vmware.vcHms.Hbr.View\", \"HmsRemote.com.vmware.vcHms.Hbr.Manage\"]", 
                  parseValue = true)}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "202",
            description = "Accepted",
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
                  implementation = ResponseError.class))),
      })
   void unregisterVrServerInPairing(
      
      @Valid @BeanParam
      ReplicationServerIdParam replicationServerIdParam,

      @Suspended final AsyncResponse asyncResponse);
   
   
   @POST
   @Path("/{pairing_id}/vrs/{vr_id}/replication-servers/{replication_server_id}/actions/reconnect")
   @Produces("application/json")
   @Operation(
      summary = "Update the connection information for this VR server and reset any current connection for a VR in a pairing",
      description = "Update the connection information for this VR server and reset any current connection for a VR in a pairing",
      tags = {"pairing"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={@ExtensionProperty(
                  name="permissions", 
                  value="HmsRemote.com.vmware.vcHms.Hbr.Manage")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "202",
            description = "Accepted",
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
                  implementation = ResponseError.class))),
      })
   void reconnectVrServerInPairing(
      
      @Valid @BeanParam  
      ReplicationServerIdParam replicationServerIdParam,
         
      @Suspended final AsyncResponse asyncResponse);
   
   
   /**
    * Lists replications of a pairing and can filter them by source vCenter. source_vc_guid is a
    * UUID with no default, so an absent parameter arrives as null. For a malformed value such as
    * source_vc_guid=abc, UUID.fromString fails, and JAX-RS answers 404 because query-parameter
    * conversion failed, before the method runs. extended_info defaults to false, and by its own
    * description setting it can slow the response. The required permissions are Replication.View
    * plus System.View, while the single-replication read needs only System.View.
    */
   @GET
   @Path("/{pairing_id}/replications")
   @Produces("application/json")
   @Operation(
      summary = "Get a list of all the incoming or outgoing replications from a vCenter Server. ",
      description = "Get a list of all the incoming or outgoing replications from a vCenter Server. ",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={@ExtensionProperty(
               name="permissions", 
               value="[\"HmsReplication.com.vmware.vcHms.Replication.View\", \"System.View\"]",
               parseValue = true)}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="PARTIAL_DATA"),
               @ExtensionProperty(name="server-down", value="PARTIAL_DATA")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "List of all replications ", 
            content = @Content(
               schema = @Schema(
                  implementation = ReplicationInfoDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void getAllReplications(
      @BeanParam
      ResultModifierParam resultModifierParam, 
      
      @Valid @BeanParam
      PairingIdParam pairingIdParam,
      
      @Parameter(
         in = ParameterIn.QUERY,
         description = "Filter replications by their source vCenter Server.")
      @QueryParam("source_vc_guid")
      UUID sourceVcGuid,
      
      @Parameter(
         in = ParameterIn.QUERY,
         description = "If you want extended info for the replications, this might lead to slower API response.")
      @DefaultValue("false")
      @QueryParam("extended_info")
      boolean extendedInfo,

      @Suspended
      final AsyncResponse asyncResponse);
   
   
   /**
    * Reads one replication by id and answers 200 with a ReplicationInfoDrResponseEntity.
    * ReplicationIdParam carries pairing_id and replication_id and is shared by every
    * per-replication action below. For a GET, the literal templates /replications/count and
    * /replications/issues win over this one, so a replication id equal to "count" or "issues"
    * could not be read through this path. Only System.View is required, a weaker set than the list
    * endpoint's.
    */
   @GET
   @Path("/{pairing_id}/replications/{replication_id}")
   @Produces("application/json")
   @Operation(
      summary = "Get information about the replication",
      description = "Get information about the replication",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={@ExtensionProperty(
               name="permissions", 
               value="System.View")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="PARTIAL_DATA"),
               @ExtensionProperty(name="server-down", value="PARTIAL_DATA")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "Information about a configured replication ",
            content = @Content(
               schema = @Schema(
                  implementation = ReplicationInfoDrResponseEntity.class))),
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
                  implementation = ResponseError.class))),
      })
   void getReplicationInfo(
      @Valid @BeanParam
      ReplicationIdParam replicationIdParam,
      
      @Suspended
      final AsyncResponse asyncResponse);
   
   
   /**
    * Returns a CountDataDrResponseEntity with the total number of replications in both directions.
    * This is the only endpoint whose contract is FULL_DATA for both connectivity states, so its
    * declared answer does not shrink when the remote is unavailable. The path /replications/count
    * has more literal characters than /replications/{replication_id}, so JAX-RS routes GET
    * .../count here and never to getReplicationInfo. The 200 description repeats the text of
    * getReplicationInfo, but the declared schema is the count entity.
    */
   @GET
   @Path("/{pairing_id}/replications/count")
   @Produces("application/json")
   @Operation(
      summary = "Get the total number of replications - both incoming and outgoing.",
      description = "Get the total number of replications - both incoming and outgoing.",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={@ExtensionProperty(
               name="permissions", 
               value="HmsReplication.com.vmware.vcHms.Replication.View")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="FULL_DATA"),
               @ExtensionProperty(name="server-down", value="FULL_DATA")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "Information about a configured replication ",
            content = @Content(
               schema = @Schema(
                  implementation = CountDataDrResponseEntity.class))),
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
                  implementation = ResponseError.class))),
      })
   void getReplicationsCount(
      @Valid @BeanParam
      PairingIdParam pairingIdParam,
      
      @Suspended
      final AsyncResponse asyncResponse);


   /**
    * Lists the disks of a replicated VM, addressed by replication id and not by vCenter and VM id
    * as in getLocalVmDisks. Its answer type is also different: a ReplicatedVmDiskDrResponseList,
    * not a VmDiskDrResponseList. The permission array is System.View plus StorageProfile.View,
    * parsed into an array. The PARTIAL_DATA contract lets the list come back while the remote is
    * unavailable. ResultModifierParam goes unvalidated as elsewhere.
    */
   @GET
   @Path("/{pairing_id}/replications/{replication_id}/disks")
   @Produces("application/json")
   @Operation(
      summary = "Retrieve information about the disks of a replicated VM",
      description = "Retrieve information about the disks of a replicated VM",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions",
            properties={@ExtensionProperty(
                  name="permissions", 
                  value="[\"System.View\", \"StorageProfile.View\"]", 
                  parseValue = true)}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="PARTIAL_DATA"),
               @ExtensionProperty(name="server-down", value="PARTIAL_DATA")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "Details on the disks of a replicated VM",
            content = @Content(
               schema = @Schema(
                  implementation = ReplicatedVmDiskDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void getReplicatedVmDisks(
      @BeanParam
      ResultModifierParam resultModifierParam, 
      
      @Valid @BeanParam
      ReplicationIdParam replicationIdParam,

      @Suspended
      final AsyncResponse asyncResponse);
   
   
   /**
    * Lists issues across all replications of a pairing, optionally filtered by source vCenter. The
    * literal "issues" segment is ranked above {replication_id}, so GET .../replications/issues
    * always reaches this method. source_vc_guid behaves as in getAllReplications: it is null when
    * absent, and a malformed UUID gives 404 before the method runs. The contract is
    * DEPENDS_ON_PROVIDED_PARAMS, not PARTIAL_DATA, so the filter value can change how remote
    * availability is handled. The answer type is shared with getVrPairingIssues.
    */
   @GET
   @Path("/{pairing_id}/replications/issues")
   @Produces("application/json")
   @Operation(
      summary = "Get a list of all the current issues for all incoming or outgoing replications.",
      description = "Get a list of all the current issues for all incoming or outgoing replications.",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={@ExtensionProperty(
               name="permissions", 
               value="HmsReplication.com.vmware.vcHms.Replication.View")}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="DEPENDS_ON_PROVIDED_PARAMS"),
               @ExtensionProperty(name="server-down", value="DEPENDS_ON_PROVIDED_PARAMS")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "200",
            description = "All issues",
            content = @Content(
               schema = @Schema(
                  implementation = IssueInfoDrResponseList.class))),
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
                  implementation = ResponseError.class))),
      })
   void getReplicationsIssues(
      @BeanParam
      ResultModifierParam resultModifierParam, 

      @Valid @BeanParam
      PairingIdParam pairingIdParam,
      
      @Parameter(
         in = ParameterIn.QUERY,
         description = "Filter replications, to retrieve issues for, by their source vCenter Server.")
      @QueryParam("source_vc_guid")
      UUID sourceVcGuid,
      
      @Suspended
      final AsyncResponse asyncResponse);
   
   
   @POST
   @Path("/{pairing_id}/replications/{replication_id}/actions/unconfigure")
   @Produces("application/json")
   @Operation(
      summary = "Gracefully remove the replication configuration of a VM. If the remote site is not available, use DELETE /replications/{replication_id} to delete the replication from the local site.",
      description = "Gracefully remove the replication configuration of a VM. If the remote site is not available, use DELETE /replications/{replication_id} to delete the replication from the local site.",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={
               @ExtensionProperty(
                  name="permissions", 
                  value="[\"System.View\", \"Host.Hbr.HbrManagement\"]", 
                  parseValue = true)}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="ERROR"),
               @ExtensionProperty(name="server-down", value="ERROR")}),
      })
   @ApiResponses(
         value = {
            @ApiResponse(
               responseCode = "202",
               description = "Task to monitor deletion of a replication configuration",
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
                     implementation = ResponseError.class))),
         })
   void unconfigureReplication(
         @Valid @BeanParam
         ReplicationIdParam replicationIdParam,

         @Parameter(
            in = ParameterIn.QUERY,
            description = "Whether or not to retain replica disks.")
         @DefaultValue("false") @QueryParam("retain_replica_disks")
         Boolean retainReplicaDisks,

         @Suspended
         final AsyncResponse asyncResponse);


   /**
    * Deletes a replication only on the local site and answers 202 with a task entity. The contract
    * is OK for both connectivity states, the only replication action that does so, so it is
    * declared usable when the remote is down. Its summary asks for the replication configuration
    * to be removed first. unconfigureReplication does that, but it needs a reachable remote.
    * retain_replica_disks is a primitive boolean here, while unconfigure uses a boxed Boolean.
    * Both default to false, and a value such as "yes" gives false.
    */
   @DELETE
   @Path("/{pairing_id}/replications/{replication_id}")
   @Produces("application/json")
   @Operation(
      summary = "Delete replication of a VM. The operation deletes the replication only on the local site. Remove the replication configuration first.",
      description = "Delete replication of a VM. The operation deletes the replication only on the local site. Remove the replication configuration first.",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions", 
            properties={
               @ExtensionProperty(
                  name="permissions", 
                  value="[\"System.View\", \"Host.Hbr.HbrManagement\"]", 
                  parseValue = true)}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="OK"),
               @ExtensionProperty(name="server-down", value="OK")}),
      })
   @ApiResponses(
         value = {
            @ApiResponse(
               responseCode = "202",
               description = "Task to monitor destroying a replication",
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
                     implementation = ResponseError.class))),
         })
   void destroyReplication(
         @Valid @BeanParam
         ReplicationIdParam replicationIdParam,

         @Parameter(
            in = ParameterIn.QUERY,
            description = "Whether or not to retain replica disks.")
         @DefaultValue("false") @QueryParam("retain_replica_disks")
         boolean retainReplicaDisks,

         @Suspended
         final AsyncResponse asyncResponse);


   @POST
   @Path("/{pairing_id}/replications/{replication_id}/actions/pause")
   @Produces("application/json")
   @Operation(
           summary = "Pause the replication for a virtual machine from the source site to a remote vCenter Server site.",
           description = "Pause the replication for a virtual machine from the source site to a remote vCenter Server site.",
           tags = {"replication"},
           extensions =
                   {
                           @Extension(
                                   name="x-dr-permissions",
                                   properties={@ExtensionProperty(
                                           name="permissions",
                                           value="[\"System.View\", \"Host.Hbr.HbrManagement\", \"VirtualMachine.Hbr.ConfigureReplication\"]",
                                           parseValue = true)}),
                           @Extension(
                                   name="x-dr-remote-site-connectivity-contract",
                                   properties={
                                           @ExtensionProperty(name="not-authenticated", value="ERROR"),
                                           @ExtensionProperty(name="server-down", value="ERROR")}),
                   })
   @ApiResponses(
           value = {
                   @ApiResponse(
                           responseCode = "202",
                           description = "Pause replication task",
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
                                           implementation = ResponseError.class))),
           })
   void pauseReplication(
           @Valid @BeanParam
           ReplicationIdParam replicationIdParam,

           @Suspended
           final AsyncResponse asyncResponse);

   /**
    * Resumes a paused replication and answers 202 with a task entity. It mirrors pauseReplication
    * in its inputs, permissions and ERROR contract, so a caller who paused a replication can
    * always undo it with the same rights. The resume task then has to be polled like the pause
    * task. Like pause, it reads no request body. The state it changes is addressed only through
    * ReplicationIdParam. An unknown replication is declared as 404.
    */
   @POST
   @Path("/{pairing_id}/replications/{replication_id}/actions/resume")
   @Produces("application/json")
   @Operation(
         summary = "Resume a paused replication to the target vCenter Server site.",
         description = "Resume a paused replication to the target vCenter Server site.",
         tags = {"replication"},
         extensions =
               {
                  @Extension(
                     name="x-dr-permissions",
                     properties={@ExtensionProperty(
                           name="permissions",
                           value="[\"System.View\", \"Host.Hbr.HbrManagement\", \"VirtualMachine.Hbr.ConfigureReplication\"]",
                           parseValue = true)}),
                  @Extension(
                     name="x-dr-remote-site-connectivity-contract",
                     properties={
                        @ExtensionProperty(name="not-authenticated", value="ERROR"),
                        @ExtensionProperty(name="server-down", value="ERROR")})})
   @ApiResponses(
         value = {
            @ApiResponse(
               responseCode = "202",
               description = "Resume the replication task",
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
                     implementation = ResponseError.class))),
         })
   void resumeReplication(
         @Valid @BeanParam
         ReplicationIdParam replicationIdParam,

         @Suspended final AsyncResponse asyncResponse);

   /**
    * Starts a sync of one replication and answers 202 with a task entity. Its contract differs
    * from pause and resume: not-authenticated is OK, but server-down is ERROR. It therefore only
    * needs the remote to be reachable, not authenticated. The permission array lacks
    * VirtualMachine.Hbr.ConfigureReplication, so a caller who can sync may still be refused (403)
    * by pause or resume. No body is read; the target comes only from ReplicationIdParam.
    */
   @POST
   @Path("/{pairing_id}/replications/{replication_id}/actions/sync")
   @Produces("application/json")
   @Operation(
         summary = "Sync the latest changes for a virtual machine with a configured replication to the target vCenter Server site.",
         description = "Sync the latest changes for a virtual machine with a configured replication to the target vCenter Server site.",
         tags = {"replication"},
         extensions =
               {
                     @Extension(
                           name="x-dr-permissions",
                           properties={@ExtensionProperty(
                                 name="permissions",
                                 value="[\"System.View\", \"Host.Hbr.HbrManagement\"]",
                                 parseValue = true)}),
                     @Extension(
                           name="x-dr-remote-site-connectivity-contract",
                           properties={
                                 @ExtensionProperty(name="not-authenticated", value="OK"),
                                 @ExtensionProperty(name="server-down", value="ERROR")}),
               })
   @ApiResponses(
         value = {
               @ApiResponse(
                     responseCode = "202",
                     description = "Sync VM replication task",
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
                                 implementation = ResponseError.class))),
         })
   void syncReplication(
         @Valid @BeanParam
         ReplicationIdParam replicationIdParam,

         @Suspended
         final AsyncResponse asyncResponse);

   @POST
   @Path("/{pairing_id}/replications/{replication_id}/actions/reconfigure")
   @Consumes("application/json")
   @Produces("application/json")
   @Operation(
      summary = "Change the settings of a replication, including reconfiguring a replication on new virtual hard disks and enabling the default seed disk to use a replica disk in the VM folder.",
      description = "Change the settings of a replication, including reconfiguring a replication on new virtual hard disks and enabling the default seed disk to use a replica disk in the VM folder.",
      tags = {"replication"},
      extensions =
      {
         @Extension(
            name="x-dr-permissions",
            properties={@ExtensionProperty(
               name="permissions", 
               value="[\"System.View\", \"System.Read\", \"Host.Hbr.HbrManagement\"]",
               parseValue = true)}),
         @Extension(
            name="x-dr-remote-site-connectivity-contract",
            properties={
               @ExtensionProperty(name="not-authenticated", value="ERROR"),
               @ExtensionProperty(name="server-down", value="ERROR")}),
      })
   @ApiResponses(
      value = {
         @ApiResponse(
            responseCode = "202",
            description = "Reconfigure replication task",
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
                  implementation = ResponseError.class))),
      })
   void reconfigureReplication(
      @Valid @BeanParam
      ReplicationIdParam replicationIdParam,

      @Parameter(
         in = ParameterIn.DEFAULT,
         description = "Spec that is used to reconfigure replication.")      
      ReconfigureReplicationSpec reconfigureReplicationSpec,

      @Suspended
      final AsyncResponse asyncResponse);
}
