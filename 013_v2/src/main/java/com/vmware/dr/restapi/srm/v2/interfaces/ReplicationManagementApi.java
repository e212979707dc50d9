/*
 * Declares the JAX-RS resource contract for replication management under one pairing and one Site
 * Recovery Manager instance. It covers read-only queries over vVols fault domains and their
 * replication groups, and read, create, delete and discovery actions over array-based replication
 * array pairs, array managers and storage replication adapters. Every method returns void and
 * takes a suspended AsyncResponse, so the implementing class answers later by resuming that
 * response instead of returning a value. Shared identifiers and list modifiers arrive through
 * @BeanParam aggregates, while single-object IDs are bound as path parameters. The Swagger
 * annotations only shape the generated OpenAPI document and do not enforce anything themselves.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.SrmApiParams;
import com.vmware.dr.restapi.srm.v2.interfaces.params.VvolFaultDomainApiParams;
import com.vmware.dr.restapi.srm.v2.models.ArrayManagerDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.ArrayManagerDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.ArrayManagerSpec;
import com.vmware.dr.restapi.srm.v2.models.ConnectionParamGroupDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.DatastoreGroupInfoDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.ReplicatedArrayPairDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.ReplicatedArrayPairDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.ReplicatedArrayPairSpec;
import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.StorageAdapterDetailsDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.StorageAdapterDetailsDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.StorageDevicesResponseDataDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.VvolFaultDomainInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.VvolFaultDomainInfoDrResponseList;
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
import javax.validation.constraints.NotNull;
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

@Tag(name = "replication")
@SecurityRequirement(name = "SessionHeader")
@Path("/pairings/{pairing_id}/srms/{srm_id}/replication-management")
public interface ReplicationManagementApi {

   /**
    * This is a list endpoint for vVols fault domains. It pairs a ResultModifierParam with
    * SrmApiParams and has no resource ID of its own. In the x-dr-permissions extension, parseValue
    * = true makes swagger-core emit the value as a parsed JSON array of two strings rather than as
    * one quoted string. The connectivity contract marks both the not-authenticated and the
    * server-down cases as DEPENDS_ON_PROVIDED_PARAMS, which is the value the vvol operations use
    * throughout.
    */
   @Operation(summary = "Get information about all VMware vSphere Virtual Volumes (vVols) fault domains that are part of a given pairing.", description = "Get information about all VMware vSphere Virtual Volumes (vVols) fault domains " +
         "that are part of a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "DEPENDS_ON_PROVIDED_PARAMS")
         })
      })
   @ApiResponses({
      // A successful call is documented as 200 with a VvolFaultDomainInfoDrResponseList body.
      // Across this interface, 400, 403 and 500 carry a ResponseError schema while 401 and 404
      // declare no content at all. Generated clients therefore get a typed error model only for
      // those three codes. When a code or schema changes, the same block repeats in every
      // operation and has to be edited in each one.
      @ApiResponse(responseCode = "200",
         description = "Get information about all VMware vSphere Virtual Volumes (vVols) fault domains that are part of a given pairing.",
         content = @Content(schema = @Schema(implementation = VvolFaultDomainInfoDrResponseList.class)))
      ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/vvol/fault-domains")
   @Produces(MediaType.APPLICATION_JSON)
   void getAllVvolFaultDomains(
         @BeanParam ResultModifierParam resultModifierParam,
         @BeanParam SrmApiParams srmApiParams,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Get details about a VMware vSphere Virtual Volumes (vVols) fault domain that is part of a given " +
         "pairing.", description = "Get details about a VMware vSphere Virtual Volumes (vVols) fault domain that is part of a given " +
      "pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "DEPENDS_ON_PROVIDED_PARAMS")
         })
      })
   @ApiResponses({
      // The success schema here is the Entity variant, VvolFaultDomainInfoDrResponseEntity, not
      // the List variant used by the collection endpoint. The Entity versus List suffix is how
      // this interface tells single-object responses from collections in the spec. The 404 entry
      // documents the case where the requested resource in the URL cannot be found; nothing in
      // this declaration narrows which path segment caused it.
      @ApiResponse(responseCode = "200",
         description = "Get details about a VMware vSphere Virtual Volumes fault domain that is part of a given pairing.",
         content = @Content(schema = @Schema(implementation = VvolFaultDomainInfoDrResponseEntity.class)))
      ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/vvol/fault-domains/{domain_id}")
   @Produces(MediaType.APPLICATION_JSON)
   void getVvolFaultDomain(
         @BeanParam VvolFaultDomainApiParams vvolFaultDomainApiParams,
         @Suspended AsyncResponse asyncResponse);

   /**
    * This operation nests replication groups under one fault domain. It is the only method that
    * combines ResultModifierParam with VvolFaultDomainApiParams, so it gets both list modifiers
    * and the domain-scoped identifiers. The permissions and the connectivity contract match the
    * other vvol reads: two read permissions, and DEPENDS_ON_PROVIDED_PARAMS for both failure
    * cases. That lets the fault-domain hierarchy be browsed with read-only rights.
    */
   @Operation(summary = "Get information about all replication groups that are part of a VMware " +
         "vSphere Virtual Volumes fault domain.", description = "Get information about all replication groups that are part of a VMware " +
      "vSphere Virtual Volumes fault domain.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "DEPENDS_ON_PROVIDED_PARAMS")
         })
      })
   @ApiResponses({@ApiResponse(responseCode = "200", description = "Information about all replication groups within a given fault domain.",
      content = @Content(schema = @Schema(implementation = VvolReplicationGroupInfoDrResponseList.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/vvol/fault-domains/{domain_id}/replication-groups")
   @Produces(MediaType.APPLICATION_JSON)
   void getAllVvolFaultDomainReplicationGroups(
         @BeanParam ResultModifierParam resultModifierParam,
         @BeanParam VvolFaultDomainApiParams vvolFaultDomainApiParams,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Get information about a replication group that is part of a " +
         "VMware Virtual Volumes fault domain.", description = "Get information about a replication group that is part of a " +
      "VMware Virtual Volumes fault domain.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "DEPENDS_ON_PROVIDED_PARAMS")
         })
      })
   @ApiResponses({@ApiResponse(responseCode = "200", description = "Information about a replication group within a given fault domain.",
      content = @Content(schema = @Schema(implementation = VvolReplicationGroupInfoDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/vvol/fault-domains/{domain_id}/replication-groups/{replication_group_id}")
   @Produces(MediaType.APPLICATION_JSON)
   void getVvolFaultDomainReplicationGroup(
         @BeanParam VvolFaultDomainApiParams vvolFaultDomainApiParams,
         @Parameter(in = ParameterIn.PATH,
                    description = "The ID of a VMware Virtual Volumes replication group.", required = true) @PathParam("replication_group_id") String replicationGroupId,
         @Suspended AsyncResponse asyncResponse);

   /**
    * The abr section starts here: replicated array pairs listed through the same
    * ResultModifierParam and SrmApiParams pair used by the vvol list. The POST below shares this
    * exact path, and JAX-RS dispatches between the two by HTTP method alone. Renaming or moving
    * one path without the other would split the collection resource. The server-down contract
    * stays DEPENDS_ON_PROVIDED_PARAMS for this read.
    */
   @Operation(summary = "Get information about all Site Recovery Manager replicated array pairs.",
      description = "Get information about all Site Recovery Manager replicated array pairs that are part of a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "DEPENDS_ON_PROVIDED_PARAMS")
         })
      })
   @ApiResponses({
      // A successful listing is documented as 200 with ReplicatedArrayPairDrResponseList. The list
      // type is what lets ResultModifierParam apply to it. Clients find the IDs needed by the
      // per-pair get, delete, discover and storage-device operations through this endpoint. The
      // error entries repeat the shared pattern, with ResponseError bodies on 400, 403 and 500
      // only.
      @ApiResponse(responseCode = "200",
         description = "Information about all Site Recovery Manager replicated array pairs.",
         content = @Content(schema = @Schema(implementation = ReplicatedArrayPairDrResponseList.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/abr/array-pairs")
   @Produces(MediaType.APPLICATION_JSON)
   void getReplicatedArrayPairs(
         @BeanParam ResultModifierParam resultModifierParam,
         @BeanParam SrmApiParams srmApiParams,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Get information about a Site Recovery Manager replicated array pair.",
      description = "Get information about a Site Recovery Manager replicated array pair that is part of a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "DEPENDS_ON_PROVIDED_PARAMS")
         })
      })
   @ApiResponses({
      // The single-pair read is documented as 200 with ReplicatedArrayPairDrResponseEntity. No
      // ResultModifierParam is taken, matching the other Entity-returning operations. Its
      // connectivity contract is the same DEPENDS_ON_PROVIDED_PARAMS pair as the listing. Among
      // the array-pair operations, it and the collection read plus the datastore-group retrieval
      // use that contract; the mutating and discovery calls use ERROR for server-down.
      @ApiResponse(responseCode = "200",
         description = "Information about a Site Recovery Manager replicated array pair.",
         content = @Content(schema = @Schema(implementation = ReplicatedArrayPairDrResponseEntity.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/abr/array-pairs/{array_pair_id}")
   @Produces(MediaType.APPLICATION_JSON)
   void getReplicatedArrayPair(
         @BeanParam SrmApiParams srmApiParams,
         @Parameter(in = ParameterIn.PATH,
                    description = "ID of a replicated array pair.", required = true) @PathParam("array_pair_id")
         @MoRef(types = "DrStorageReplicatedArrayPair", inUrl = true) String arrayPairId,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Create a Site Recovery Manager replicated array pair.", description =
      "Create a Site " +
      "Recovery Manager replicated array pair that is part of a given pairing.<p> After the creation of " +
      "replicated array pair perform discover replicated array pair devices operation.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\", \"VcDr.Storage.com.vmware.vcDr.Configure\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses({
      // A 202 is documented instead of 200 or 201, and the body is a TaskDrResponseEntity rather
      // than a replicated array pair. The work is tracked as a task after the HTTP exchange ends.
      // A caller that wants to run discover-storage-devices next, as the description asks, has to
      // follow that task instead of expecting the pair in this response.
      @ApiResponse(responseCode = "202",
         description = "Task to track progress of the operation.",
         content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @POST
   @Path("/abr/array-pairs")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   void createReplicatedArrayPair(
         @BeanParam SrmApiParams srmApiParams,
         @NotNull @Valid @Parameter(in = ParameterIn.DEFAULT,
                                    description = "Spec describing the new replicated array pair.", required = true) ReplicatedArrayPairSpec replicatedArrayPairSpec,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Delete a Site Recovery Manager replicated array pair.", description =
      "Delete a Site " +
      "Recovery Manager replicated array pair that is part of a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\", \"VcDr.Storage.com.vmware.vcDr.Configure\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses({
      // Deletion also answers 202 with a TaskDrResponseEntity. The documented response is a task
      // to follow, not an empty 204. The same 202-plus-task shape is shared by every mutating or
      // discovery operation in this interface: create and delete for both pairs and managers, and
      // the two discover actions. Clients can handle all of these with one task-polling path.
      @ApiResponse(responseCode = "202",
         description = "Task to track progress of the operation.",
         content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @DELETE
   @Path("/abr/array-pairs/{array_pair_id}")
   @Produces(MediaType.APPLICATION_JSON)
   void deleteReplicatedArrayPair(
         @BeanParam SrmApiParams srmApiParams,
         @Parameter(in = ParameterIn.PATH,
                    description = "ID of a replicated array pair.", required = true) @PathParam("array_pair_id")
         @MoRef(types = "DrStorageReplicatedArrayPair", inUrl = true) String arrayPairId,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Discover storage devices and consistency groups of a Site Recovery Manager " +
         "replicated array pair.", description =
      "Discover storage devices and consistency groups of a Site " +
         "Recovery Manager replicated array pair by calling command on a storage replication adapter. " +
         "Perform discoveries and match source and target devices on both sites.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\", \"VcDr.Storage.com.vmware.vcDr.Configure\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses({
      // Discovery is asynchronous and documented as 202 with a task body. The discovered devices
      // themselves are not in this response. They are read afterwards with getStorageDevices on
      // the same {array_pair_id}. That makes the documented order: create the pair, run this
      // discovery and follow its task, then read the device data.
      @ApiResponse(responseCode = "202",
         description = "Task to track progress of the operation.",
         content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @POST
   @Path("/abr/array-pairs/{array_pair_id}/actions/discover-storage-devices")
   @Produces(MediaType.APPLICATION_JSON)
   void discoverStorageDevices(
         @BeanParam SrmApiParams srmApiParams,
         @Parameter(in = ParameterIn.PATH,
                    description = "ID of a replicated array pair.", required = true) @PathParam("array_pair_id")
         @MoRef(types = "DrStorageReplicatedArrayPair", inUrl = true) String arrayPairId,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Get information about all storage devices of a Site Recovery Manager " +
         "replicated array pair.", description = "Get information about all storage devices of a Site " +
      "Recovery Manager replicated array pair that is part of a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses({
      // The success schema is StorageDevicesResponseDataDrResponseEntity, an Entity wrapper rather
      // than a List, even though the method also accepts ResultModifierParam. How those modifiers
      // apply to the returned device data is settled by the implementation, not by this
      // declaration. The results reflect what the discover-storage-devices action produced for the
      // pair.
      @ApiResponse(responseCode = "200",
         description = "Information about all storage devices of a Site Recovery Manager replicated array pair.",
         content = @Content(schema = @Schema(implementation = StorageDevicesResponseDataDrResponseEntity.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/abr/array-pairs/{array_pair_id}/storage-devices")
   @Produces(MediaType.APPLICATION_JSON)
   void getStorageDevices(
         @BeanParam ResultModifierParam resultModifierParam,
         @BeanParam SrmApiParams srmApiParams,
         @Parameter(in = ParameterIn.PATH,
                    description = "ID of a replicated array pair.", required = true) @PathParam("array_pair_id")
         @MoRef(types = "DrStorageReplicatedArrayPair", inUrl = true) String arrayPairId,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Array managers are listed with the same ResultModifierParam and SrmApiParams pair as the
    * other collections. Although it is a read, this operation declares server-down as ERROR, which
    * is the pattern shared by all the array manager and storage adapter endpoints. The GET and the
    * POST for creating a manager share this path and are dispatched by HTTP method.
    */
   @Operation(summary = "Get information about all Site Recovery Manager array managers.", description =
      "Get information about " +
      "all Site Recovery Manager array managers that are part of a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses({
      // The 200 response carries ArrayManagerDrResponseList. The IDs found in this list feed the
      // {array_manager_id} segment used by the get, delete and discover-array-pairs operations
      // further down. The error entries follow the shared pattern, with ResponseError bodies on
      // 400, 403 and 500 and no body declared for 401 or 404.
      @ApiResponse(responseCode = "200",
         description = "Information about all Site Recovery Manager array managers.",
         content = @Content(schema = @Schema(implementation = ArrayManagerDrResponseList.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/abr/array-managers")
   @Produces(MediaType.APPLICATION_JSON)
   void getArrayManagers(
         @BeanParam ResultModifierParam resultModifierParam,
         @BeanParam SrmApiParams srmApiParams,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Get information about a Site Recovery Manager array manager.", description =
      "Get information about a " +
      "Site Recovery Manager array manager that is part of a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses({
      // A single manager read is documented as 200 with ArrayManagerDrResponseEntity. Like the
      // other Entity endpoints, it takes no list modifiers. Apart from its path it needs only
      // SrmApiParams and the manager ID. Its permissions are the two read permissions shared by
      // every GET in this interface.
      @ApiResponse(responseCode = "200",
         description = "Information about a Site Recovery Manager array manager.",
         content = @Content(schema = @Schema(implementation = ArrayManagerDrResponseEntity.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/abr/array-managers/{array_manager_id}")
   @Produces(MediaType.APPLICATION_JSON)
   void getArrayManager(
         @BeanParam SrmApiParams srmApiParams,
         @Parameter(in = ParameterIn.PATH,
                    description = "ID of an array manager.", required = true) @PathParam("array_manager_id")
         @MoRef(types = "DrStorageArrayManager", inUrl = true) String arrayManagerId,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Create a Site Recovery Manager array manager.", description =
      "Create a " +
      "Site Recovery Manager array manager that is part of a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\", \"VcDr.Storage.com.vmware.vcDr.Configure\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses({
      // Creating a manager answers 202 with a TaskDrResponseEntity. The manager ID needed for
      // discover-array-pairs is not part of this declared response. After the task completes, a
      // caller can find the ID through the manager list. The 202 status is shared with all the
      // other task-returning operations here.
      @ApiResponse(responseCode = "202",
         description = "Task to track progress of the operation.",
         content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @POST
   @Path("/abr/array-managers")
   @Produces(MediaType.APPLICATION_JSON)
   @Consumes(MediaType.APPLICATION_JSON)
   void createArrayManager(
         @BeanParam SrmApiParams srmApiParams,
         @Valid @Parameter(in = ParameterIn.DEFAULT,
                           description = "Spec describing the new array manager.", required = true) ArrayManagerSpec arrayManagerSpec,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Delete a Site Recovery Manager array manager.", description =
      "Delete a Site " +
      "Recovery Manager array manager that is part of a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\", \"VcDr.Storage.com.vmware.vcDr.Configure\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses({
      // Deletion returns 202 and a task to follow, not a final outcome. Every manager operation
      // that changes state, whether create, delete or discover-array-pairs, is declared with the
      // same 202 task response. One client routine can therefore track them all the same way.
      @ApiResponse(responseCode = "202",
         description = "Task to track progress of the operation.",
         content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @DELETE
   @Path("/abr/array-managers/{array_manager_id}")
   @Produces(MediaType.APPLICATION_JSON)
   void deleteArrayManager(
         @BeanParam SrmApiParams srmApiParams,
         @Parameter(in = ParameterIn.PATH,
                    description = "ID of an array manager.", required = true) @PathParam("array_manager_id")
         @MoRef(types = "DrStorageArrayManager", inUrl = true) String arrayManagerId,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Discovers storage arrays configured for replication by executing SRA command " +
         "discoverArrays.", description =
      "Discovers storage arrays configured for replication by executing SRA command " +
         "discoverArrays. " +
         "IDs of discovered array must be unique across all array managers that use the same SRA.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\", \"VcDr.Storage.com.vmware.vcDr.Configure\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses({
      // Array discovery is asynchronous and answers 202 with a task. Its output is not in this
      // response. The replicated array pairs it makes available are read through the
      // /abr/array-pairs endpoints afterwards. The Configure permission and the ERROR server-down
      // contract match the other discovery action.
      @ApiResponse(responseCode = "202",
         description = "Task to track progress of the operation.",
         content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @POST
   @Path("/abr/array-managers/{array_manager_id}/actions/discover-array-pairs")
   @Produces(MediaType.APPLICATION_JSON)
   void discoverReplicatedArrayPairs(
         @BeanParam SrmApiParams srmApiParams,
         @Parameter(in = ParameterIn.PATH,
                    description = "ID of an array manager.", required = true) @PathParam("array_manager_id")
         @MoRef(types = "DrStorageArrayManager", inUrl = true) String arrayManagerId,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Storage replication adapters are listed here. These are read-only resources in this
    * interface, with no create or delete operations. The method takes the usual
    * ResultModifierParam and SrmApiParams pair. Its server-down contract is ERROR, like the array
    * manager reads and the storage device read.
    */
   @Operation(summary = "Get information about all storage replication adapters of a Site Recovery " +
         "Manager.", description = "Get information about all storage replication adapters of a Site " +
      "Recovery Manager that is part of a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses({
      // A successful listing returns 200 with StorageAdapterDetailsDrResponseList. Adapter IDs
      // from this list are the values expected in the {storage_adapter_id} segment of the
      // single-adapter and connection-parameter endpoints. The error responses follow the same
      // shared pattern as everywhere else.
      @ApiResponse(responseCode = "200",
         description = "Information about all storage replication adapters of a Site Recovery Manager.",
         content = @Content(schema = @Schema(implementation = StorageAdapterDetailsDrResponseList.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/abr/storage-adapters")
   @Produces(MediaType.APPLICATION_JSON)
   void getStorageAdapters(
         @BeanParam ResultModifierParam resultModifierParam,
         @BeanParam SrmApiParams srmApiParams,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Get information about a storage replication adapter of a Site Recovery " +
         "Manager.", description = "Get information about a storage replication adapter of a Site " +
      "Recovery Manager that is part of a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses({
      // One adapter is returned as 200 with StorageAdapterDetailsDrResponseEntity. There is no
      // ResultModifierParam, consistent with the other single-entity reads. The two read
      // permissions are enough for this call.
      @ApiResponse(responseCode = "200",
         description = "Information about a storage replication adapter of a Site Recovery Manager.",
         content = @Content(schema = @Schema(implementation = StorageAdapterDetailsDrResponseEntity.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/abr/storage-adapters/{storage_adapter_id}")
   @Produces(MediaType.APPLICATION_JSON)
   void getStorageAdapter(
         @BeanParam SrmApiParams srmApiParams,
         @Parameter(in = ParameterIn.PATH,
                    description = "The ID of the storage replication adapter.", required = true) @PathParam("storage_adapter_id")
         @MoRef(types = "DrStorageStorageAdapter", inUrl = true) String storageAdapterId,
         @Suspended AsyncResponse asyncResponse);

   /**
    * Connection parameters hang under one adapter and need only read permissions. The response is
    * a list type, but unlike the other list endpoints this method takes no ResultModifierParam.
    * That means no result modifiers are bound for it at the JAX-RS layer. Server-down is declared
    * as ERROR, matching the other adapter endpoints.
    */
   @Operation(summary = "Get connection parameters for a storage replication " +
         "adapter of a Site Recovery Manager.", description =
      "Get connection parameters for a " +
         "storage replication adapter of a Site Recovery Manager that is part of a given pairing.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "ERROR")
         })
      })
   @ApiResponses({
      // A successful call returns 200 with ConnectionParamGroupDrResponseList, so the parameters
      // come back as groups. The returned groups belong to the adapter named in the path. The
      // error entries are the same shared set.
      @ApiResponse(responseCode = "200",
         description = "Connection parameters for a storage replication adapter of a Site Recovery Manager.",
         content = @Content(schema = @Schema(implementation = ConnectionParamGroupDrResponseList.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @GET
   @Path("/abr/storage-adapters/{storage_adapter_id}/connection-params")
   @Produces(MediaType.APPLICATION_JSON)
   void getStorageAdapterConnectionParams(
         @BeanParam SrmApiParams srmApiParams,
         @Parameter(in = ParameterIn.PATH,
                    description = "The ID of the storage replication adapter.", required = true) @PathParam("storage_adapter_id")
         @MoRef(types = "DrStorageStorageAdapter", inUrl = true) String storageAdapterId,
         @Suspended AsyncResponse asyncResponse);

   @Operation(summary = "Retrieve the unassigned datastore groups that are part " +
         "of a replicated array pair. You can include these datastore groups in the Array-Based " +
         "Replication protection groups.",
      description = "Retrieve the unassigned datastore groups that are part of a replicated array pair. " +
         "You can include these datastore groups in the Array-Based Replication protection groups.",
      extensions = {
         @Extension(name = "x-dr-permissions", properties = {
            @ExtensionProperty(name = "permissions",
               value = "[\"System.View\", \"System.Read\"]", parseValue = true)
         }),
         @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
            @ExtensionProperty(name = "not-authenticated",
               value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down",
               value = "DEPENDS_ON_PROVIDED_PARAMS")
         })
      })
   @ApiResponses({
      // Unlike the other POSTs, this action answers 200 with a DatastoreGroupInfoDrResponseList
      // directly, not 202 with a task. The include_vms_info flag is a primitive boolean defaulted
      // through @DefaultValue("false"). A request without the query parameter gets false, and
      // ?include_vms_info=true gets true. The parameter description warns that asking for VM info
      // makes the response slower and larger.
      @ApiResponse(responseCode = "200",
         description = "Information about the unassigned datastore groups that are part of a replicated " +
            "array pair.",
         content = @Content(schema = @Schema(implementation = DatastoreGroupInfoDrResponseList.class)))
         ,
      @ApiResponse(
         responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(
         responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(
         responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents " +
         "fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)))})
   @POST
   @Path("/abr/array-pairs/{array_pair_id}/actions/retrieve-unassigned-datastore-groups")
   @Produces(MediaType.APPLICATION_JSON)
   void retrieveUnassignedDatastoreGroups(
         @BeanParam ResultModifierParam resultModifierParam,
         @BeanParam SrmApiParams srmApiParams,
         @Parameter(in = ParameterIn.PATH,
                    description = "The ID of a replicated array pair.", required = true) @PathParam("array_pair_id")
         @MoRef(types = "DrStorageReplicatedArrayPair", inUrl = true) String arrayPairId,
         @Parameter(in = ParameterIn.QUERY,
                    description = "If you want VMs info, this will lead to slower and bigger API response.") @DefaultValue(
                       "false") @QueryParam("include_vms_info") boolean includeVmsInfo,
         @Suspended AsyncResponse asyncResponse);
}
