/*
 * Declares the JAX-RS contract for reading one pairing's vCenter Server data over HTTP GET: the
 * server list, single servers, replicated VMs, VM-folder, compute, network and datastore
 * inventory, a datastore file browser, and storage policies. The class-level path is put in front
 * of every method path. Each method returns void and takes a suspended AsyncResponse, so the
 * implementing resource finishes the request later by resuming that response. Inputs arrive
 * through @BeanParam objects plus explicit path and query parameters. The Swagger annotations only
 * describe the contract for generated documentation: permissions, remote-site connectivity
 * behaviour, and status codes with their body schemas.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.VcenterApiParams;
import com.vmware.dr.restapi.srm.v2.models.BrowseQueryType;
import com.vmware.dr.restapi.srm.v2.models.EnvironmentBrowserDataDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.ServerInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.ServerInfoDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.StoragePolicyDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.StoragePolicyDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.VcenterDatastoreItemDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.VcenterDatastoreItemDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.VcenterServerInventoryItemDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.VcenterServerInventoryItemDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.VmReplicationInfoDrResponseList;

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
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;

/**
 * REST API interface for the vCenter Server instances of a pairing.
 */
@Path("/pairings/{pairing_id}/vcenters")
@Tag(name = "vcenters")
@SecurityRequirement(name = "SessionHeader")
public interface VcApi {

   @GET
   @Produces("application/json")
   @Operation(
         summary = "Get a list of all vCenter Server instances in the pairing.",
         description = "Get a list of all vCenter Server instances in the pairing.",
         extensions = {
                 @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)}),
                 @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                         @ExtensionProperty(name = "not-authenticated", value = "PARTIAL_DATA"),
                         @ExtensionProperty(name = "server-down", value = "PARTIAL_DATA")
                 })
         }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "A list of all vCenter Server instances in the pairing.",
               content = @Content(
                     schema = @Schema(implementation = ServerInfoDrResponseList.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getVcenters(@BeanParam ResultModifierParam resultModifierParam,
                    @BeanParam PairingIdParam pairingIdParam,
                    @Suspended AsyncResponse response);

   @GET
   @Path("/{vcenter_id}")
   @Produces("application/json")
   @Operation(
         summary = "Get information about a vCenter Server that is part of a given pairing.",
         description = "Get information about a vCenter Server that is part of a given pairing.",
         extensions = {
                 @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)}),
                 @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                         @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                         @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                 })
         }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "Information about a vCenter Server.",
               content = @Content(
                     schema = @Schema(implementation = ServerInfoDrResponseEntity.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getVcenter(@BeanParam VcenterApiParams apiParams, @Suspended AsyncResponse response);

   /**
    * Lists replicated VMs of one vCenter Server under /{vcenter_id}/replicated-vms and documents a
    * VmReplicationInfoDrResponseList body. ResultModifierParam is declared before
    * VcenterApiParams. JAX-RS injects by annotation, not by position, so reordering would not
    * change how the request binds. It would still change the Java signature that every
    * implementation and caller of this interface must match. Like the other methods, it returns
    * nothing directly. A caller gets its answer only when the implementation resumes the suspended
    * response, so a response that is never resumed leaves the HTTP request open.
    */
   @GET
   @Path("/{vcenter_id}/replicated-vms")
   @Produces("application/json")
   @Operation(
         summary = "Get a list of VMs replicated by vSphere Replication in a given vCenter Server.",
         description = "Replicated VMs that are not protected by Site Recovery Manager can be used to create a protection group.",
         extensions = {
                 @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)}),
                 @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                         @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                         @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                 })
         }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "A list of replicated virtual machines.",
               content = @Content(
                     schema = @Schema(implementation = VmReplicationInfoDrResponseList.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getReplicatedVms(@BeanParam ResultModifierParam resultModifierParam,
                         @BeanParam VcenterApiParams apiParams,
                         @Suspended AsyncResponse response);

   /**
    * Lists the children of a VM folder chosen by the optional path query string. When the query is
    * absent, JAX-RS passes null for the String. The permissions property is the plain string
    * System.View without parseValue, so the spec carries it as a string, unlike the parsed array
    * on the server and datastore operations. Among the four inventory listings, this is the only
    * one that also takes a ResultModifierParam. The compute, network and datastore listings take
    * just VcenterApiParams and the path query. The 200 schema,
    * VcenterServerInventoryItemDrResponseList, is shared with the compute and network listings.
    */
   @GET
   @Path("/{vcenter_id}/inventory/vm-folder")
   @Produces("application/json")
   @Operation(
         summary = "Get information about the vCenter Server's VM folder inventory.",
         description = "Returns a list of children of a given folder by path.",
         extensions = {
                 @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "System.View")}),
                 @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                         @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                         @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                 })
         }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "Information about the vCenter Server's VM folder inventory.",
               content = @Content(
                     schema = @Schema(implementation = VcenterServerInventoryItemDrResponseList.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getVcenterVmFolderInventory(@BeanParam ResultModifierParam resultModifierParam, @BeanParam VcenterApiParams apiParams,
                                    @Parameter(
                                          in = ParameterIn.QUERY,
                                          description = "Path to the VM folder."
                                    )
                                    @QueryParam(value = "path") String path,
                                    @Suspended AsyncResponse response);

   @GET
   @Path("/{vcenter_id}/inventory/vm-folder/{vm_folder_id}")
   @Produces("application/json")
   @Operation(
         summary = "Get information about the vCenter Server's VM folder object.",
         description = "Get information about the vCenter Server's VM folder object.",
         extensions = {
                 @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "System.View")}),
                 @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                         @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                         @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                 })
         }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "Information about the vCenter Server's VM folder object.",
               content = @Content(
                     schema = @Schema(implementation = VcenterServerInventoryItemDrResponseEntity.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getVcenterVmFolder(@BeanParam VcenterApiParams apiParams,
                           @Parameter(
                                 in = ParameterIn.PATH,
                                 description = "The ID of a vCenter Server's VM folder object.",
                                 required = true
                           )
                           @PathParam(value = "vm_folder_id")
                           @MoRef(inUrl = true, types = {"Folder", "Datacenter"}) String vmFolderId,
                           @Suspended AsyncResponse response);

   /**
    * Lists compute inventory under /{vcenter_id}/inventory/compute. The optional path query names
    * a compute resource or folder and arrives as null when omitted. The shape matches the network
    * listing: VcenterApiParams, the path query and the suspended response, with no
    * ResultModifierParam. Permissions are the plain System.View string. The list schema is the
    * same one the VM-folder and network listings use, so a change to
    * VcenterServerInventoryItemDrResponseList affects all three documented responses together.
    */
   @GET
   @Path("/{vcenter_id}/inventory/compute")
   @Produces("application/json")
   @Operation(
         summary = "Get information about the vCenter Server's compute inventory.",
         description = "Get information about the vCenter Server's compute inventory.",
         extensions = {
                 @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "System.View")}),
                 @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                         @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                         @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                 })
         }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "Information about the vCenter Server's compute inventory.",
               content = @Content(
                     schema = @Schema(implementation = VcenterServerInventoryItemDrResponseList.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getVcenterComputeInventory(@BeanParam VcenterApiParams apiParams,
                                   @Parameter(
                                         in = ParameterIn.QUERY,
                                         description = "A path to the compute resource or the folder object."
                                   )
                                   @QueryParam(value = "path") String path,
                                   @Suspended AsyncResponse response);

   @GET
   @Path("/{vcenter_id}/inventory/compute/{compute_id}")
   @Produces("application/json")
   @Operation(
         summary = "Get information about the vCenter Server's compute object.",
         description = "Get information about the vCenter Server's compute object.",
         extensions = {
                 @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "System.View")}),
                 @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                         @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                         @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                 })
         }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "Information about the vCenter Server's compute object.",
               content = @Content(
                     schema = @Schema(implementation = VcenterServerInventoryItemDrResponseEntity.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getVcenterComputeItem(@BeanParam VcenterApiParams apiParams,
                              @Parameter(
                                    in = ParameterIn.PATH,
                                    description = "The ID of a vCenter Server's compute object.",
                                    required = true
                              )
                              @PathParam(value = "compute_id")
                              @MoRef(inUrl = true, types = {"Folder", "Datacenter",
                                                            "ClusterComputeResource", "ComputeResource",
                                                            "HostSystem", "ResourcePool"}) String computeId,
                              @Suspended AsyncResponse response);

   @GET
   @Path("/{vcenter_id}/inventory/compute/{compute_id}/browser")
   @Produces("application/json")
   @Operation(
         summary = "Browse files and folders accessible to vCenter server's compute object.",
         description = "Browse files and folders accessible to vCenter server's compute object."
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "Browse information about vCenter server's compute object.",
               content = @Content(
                     schema = @Schema(implementation = EnvironmentBrowserDataDrResponseList.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void browseVcenterComputeItem(@BeanParam VcenterApiParams apiParams,
                                 @Parameter(
                                       in = ParameterIn.PATH,
                                       description = "The ID of a vCenter Server's compute object.Supported types:<ul><li>ClusterComputeResource</li><li>ComputeResource</li><li>HostSystem</li><li>ResourcePool</li></ul>",
                                       required = true
                                 )
                                 @PathParam(value = "compute_id")
                                 @MoRef(inUrl = true, types = {"ClusterComputeResource", "ComputeResource",
                                       "HostSystem", "ResourcePool"}) String computeId,
                                 @Parameter(
                                       in = ParameterIn.QUERY,
                                       description = "The path on the given datastore to browse. Leave empty for root node. Use '/vmimages' when browsing a host without datastore id passed as query param."
                                 )
                                 @QueryParam(value = "path")String path,
                                 @Parameter(
                                       in = ParameterIn.QUERY,
                                       description = "Filter result items by file type."
                                 )
                                 @QueryParam("file_type")BrowseQueryType fileType,
                                 @Parameter(
                                       in = ParameterIn.QUERY,
                                       description = "Id of the datastore which you must browse.. Leave empty when browsing hosts and in addition add '/vmimages' as value for path query param."
                                 )
                                 @QueryParam("datastore_id")String datastoreId,
                                 @Parameter(
                                       in = ParameterIn.QUERY,
                                       description = "Whether the datastore file system search should include the sub folders of the specified browse path."
                                 )
                                 @QueryParam("sub_folders")boolean subFolders,
                                 @Suspended AsyncResponse response);

   /**
    * Lists network inventory under /{vcenter_id}/inventory/network, filtered by an optional path
    * naming a network or folder, which is null when the query is missing. It mirrors the compute
    * listing in parameters, the plain System.View permission, the connectivity contract and the
    * list schema. Only the URL segment and the parameter description differ. The matching item
    * route below accepts Folder and Datacenter ids, as the VM-folder and compute item routes do,
    * alongside the network types.
    */
   @GET
   @Path("/{vcenter_id}/inventory/network")
   @Produces("application/json")
   @Operation(
         summary = "Get information about the vCenter Server's network inventory.",
         description = "Get information about the vCenter Server's network inventory.",
         extensions = {
                 @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "System.View")}),
                 @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                         @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                         @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                 })
         }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "Information about the vCenter Server's network inventory.",
               content = @Content(
                     schema = @Schema(implementation = VcenterServerInventoryItemDrResponseList.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getVcenterNetworkInventory(@BeanParam VcenterApiParams apiParams,
                                   @Parameter(
                                         in = ParameterIn.QUERY,
                                         description = "A path to the network or the folder object."
                                   )
                                   @QueryParam(value = "path") String path,
                                   @Suspended AsyncResponse response);

   @GET
   @Path("/{vcenter_id}/inventory/network/{network_id}")
   @Produces("application/json")
   @Operation(
         summary = "Get information about the vCenter Server's network object.",
         description = "Get information about the vCenter Server's network object.",
         extensions = {
                 @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "System.View")}),
                 @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                         @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                         @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                 })
         }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "Information about the vCenter Server's network object.",
               content = @Content(
                     schema = @Schema(implementation = VcenterServerInventoryItemDrResponseEntity.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getVcenterNetworkItem(@BeanParam VcenterApiParams apiParams,
                              @Parameter(
                                    in = ParameterIn.PATH,
                                    description = "The ID of a vCenter Server's network object.",
                                    required = true
                              )
                              @PathParam(value = "network_id")
                              @MoRef(inUrl = true, types = {"Folder", "Datacenter",
                                                            "Network", "OpaqueNetwork",
                                                            "VmwareDistributedVirtualSwitch", "DistributedVirtualSwitch",
                                                            "DistributedVirtualPortgroup"}) String networkId,
                              @Suspended AsyncResponse response);

   /**
    * Lists datastores under /{vcenter_id}/inventory/datastores. The path query names a datastore
    * or folder and is null when absent. Unlike the other inventory listings, the 200 schema is
    * VcenterDatastoreItemDrResponseList and not the shared inventory list. The permissions return
    * to the parsed System.View and System.Read array used by the server operations. This listing
    * takes no ResultModifierParam, like the compute and network listings.
    */
   @GET
   @Path("/{vcenter_id}/inventory/datastores")
   @Produces("application/json")
   @Operation(
         summary = "Get information about the vCenter Server's datastores.",
         description = "Get information about the vCenter Server's datastores.",
         extensions = {
                 @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)}),
                 @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                         @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                         @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                 })
         }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "Information about the vCenter Server's datastores.",
               content = @Content(
                     schema = @Schema(implementation = VcenterDatastoreItemDrResponseList.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getVcenterDatastores(@BeanParam VcenterApiParams apiParams,
                             @Parameter(
                                   in = ParameterIn.QUERY,
                                   description = "The path to the datastore or the folder object."
                             )
                             @QueryParam(value = "path") String path,
                             @Suspended AsyncResponse response);

   @GET
   @Path("/{vcenter_id}/inventory/datastores/{datastore_id}")
   @Produces("application/json")
   @Operation(
         summary = "Get information about the vCenter Server's datastore object.",
         description = "Get information about the vCenter Server's datastore object.",
         extensions = {
                 @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "[\"System.View\", \"System.Read\"]", parseValue = true)}),
                 @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                         @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                         @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                 })
         }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "Information about the vCenter Server's datastore object.",
               content = @Content(
                     schema = @Schema(implementation = VcenterDatastoreItemDrResponseEntity.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getVcenterDatastoreItem(@BeanParam VcenterApiParams apiParams,
                                @Parameter(
                                                                    in = ParameterIn.PATH,
                                                                    description = "The ID of a vCenter Server's datastore object.",
                                                                    required = true
                                                              )
                                @PathParam(value = "datastore_id")
                                @MoRef(inUrl = true, types = {"Folder", "Datacenter",
                                                              "StoragePod", "Datastore"}) String datastoreId,
                                @Suspended AsyncResponse response);


   /**
    * Lists storage policies at /{vcenter_id}/storage-policies. This route sits directly under the
    * server and not under /inventory. It takes ResultModifierParam before VcenterApiParams, like
    * the replicated-VM listing. The required permission is StorageProfile.View, the only one here
    * outside the System privileges, and it is given as a plain string without parseValue. The 200
    * body is StoragePolicyDrResponseList, and the error responses keep the shared pattern.
    */
   @GET
   @Path("/{vcenter_id}/storage-policies")
   @Produces("application/json")
   @Operation(
      summary = "Retrieve the vCenter Server's storage policies.",
      description = "Retrieve the vCenter Server's storage policies.",
      extensions = {
            @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "StorageProfile.View")}),
            @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                    @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                    @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
            })
      }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "Storage Policies",
               content = @Content(
                     schema = @Schema(implementation = StoragePolicyDrResponseList.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getVcStoragePolicies(@BeanParam ResultModifierParam resultModifierParam,
                             @BeanParam VcenterApiParams apiParams,
                             @Suspended AsyncResponse response);

   @GET
   @Path("/{vcenter_id}/storage-policies/{storage_policy_id}")
   @Produces("application/json")
   @Operation(
         summary = "Get information about the vCenter Server's storage policy object.",
         description = "Get information about the vCenter Server's storage policy object.",
         extensions = {
                 @Extension(name = "x-dr-permissions", properties = {@ExtensionProperty(name = "permissions", value = "StorageProfile.View")}),
                 @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                         @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
                         @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS")
                 })
         }
   )
   @ApiResponses(value = {
         @ApiResponse(
               responseCode = "200", description = "Storage Policy",
               content = @Content(
                     schema = @Schema(implementation = StoragePolicyDrResponseEntity.class)
               )
         ),
         @ApiResponse(
               responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"
         ),
         @ApiResponse(
               responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         ),
         @ApiResponse(
               responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"
         ),
         @ApiResponse(
               responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class)
               )
         )
   })
   void getVcStoragePolicy(@BeanParam VcenterApiParams apiParams,
                        @Parameter(
                              in = ParameterIn.PATH,
                              description = "The ID of a vCenter Server storage policy.",
                              required = true
                        )
                        @PathParam(value = "storage_policy_id")
                        @MoRef(inUrl = true, types = "StorageProfile") String spid,
                        @Suspended AsyncResponse response);
}
