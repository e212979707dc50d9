/*
 * Defines the JAX-RS resource contract for reading, adding and removing the inventory mappings and
 * placeholder datastores of one SRM within a pairing. The same annotations also drive the
 * generated OpenAPI definition. Every method is void and takes a suspended AsyncResponse, so the
 * implementing class answers later by resuming that response rather than by returning a value.
 * List reads take a ResultModifierParam and an SrmApiParams bean, single-item calls add a path ID,
 * and writes add a JSON spec body. Placeholder datastore creation and deletion, and the
 * suitable-datastore query, answer with a task to follow; a final method exists only to publish
 * the models those tasks carry in task.result.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.SrmApiParams;
import com.vmware.dr.restapi.srm.v2.models.AddDatastoreResult;
import com.vmware.dr.restapi.srm.v2.models.AddPlaceholderDatastoreSpec;
import com.vmware.dr.restapi.srm.v2.models.FolderMappingDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.FolderMappingDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.FolderMappingsSpec;
import com.vmware.dr.restapi.srm.v2.models.IPMapping;
import com.vmware.dr.restapi.srm.v2.models.IPMappingDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.NetworkMappingDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.NetworkMappingDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.NetworkMappingsSpec;
import com.vmware.dr.restapi.srm.v2.models.PlaceholderDatastoreDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.PlaceholderDatastoreDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.RemoveDatastoreResult;
import com.vmware.dr.restapi.srm.v2.models.ResourceMappingDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.ResourceMappingDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.ResourceMappingsSpec;
import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.StoragePolicyMappingDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.StoragePolicyMappingDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.StoragePolicyMappingsSpec;
import com.vmware.dr.restapi.srm.v2.models.SuitableDatastoreInfo;
import com.vmware.dr.restapi.srm.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.TestNetworkMappingDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.TestNetworkMappingDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.TestNetworkMappingsSpec;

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
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

@Tag(name = "inventory-mappings")
@SecurityRequirement(name = "SessionHeader")
@Path("/pairings/{pairing_id}/srms/{srm_id}/inventory-mappings")
public interface InventoryMappingsApi {

    /**
     * Lists folder mappings. Because the method is void with a suspended AsyncResponse, the
     * container thread is released on return and the client gets nothing until the implementation
     * resumes the response. A code path that never resumes it leaves the request open unless a
     * timeout is set. The x-dr-permissions value has parseValue set to true, so the string is
     * emitted as a JSON array of two privileges, System.View and System.Read, rather than as one
     * quoted string.
     */
    @ApiResponses({
        // The status codes listed here only describe responses in the generated definition and are
        // not enforced, so the implementation decides what is actually sent. The codes 401 and 404
        // declare no body schema, while 400, 403 and 500 declare a ResponseError body; every call
        // in the interface keeps this split.
        @ApiResponse(
            responseCode = "200",
            description = "Existing folder mappings for this SRM.",
            content = @Content(schema = @Schema(implementation = FolderMappingDrResponseList.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/folders")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get currently configured folder mappings for an SRM in a given pairing.",
        description = "Get currently configured folder mappings for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"System.Read\"]", parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                            @ExtensionProperty(name = "server-down", value = "ERROR") },
                       name = "x-dr-remote-site-connectivity-contract") }
    )
    void getFolderMappings(@BeanParam ResultModifierParam resultModifierParam,
                          @BeanParam SrmApiParams srmApiParams,
                          @Suspended AsyncResponse asyncResponse);

    /**
     * Lists resource mappings with the same parameters, privileges and connectivity contract as
     * the folder list; only the sub-path and the 200 schema differ. The folder, resource, network
     * and test network lists form one uniform group, so a change to the contract of one leaves it
     * out of step with the other three.
     */
    @ApiResponses({
        // The 200 body is documented as ResourceMappingDrResponseList. The ResultModifierParam
        // bean is bound only by list calls like this one and not by single-mapping reads, so
        // whatever it carries reaches the implementation for collection requests only.
        @ApiResponse(
            responseCode = "200",
            description = "Existing resource mappings for this SRM.",
            content = @Content(schema = @Schema(implementation = ResourceMappingDrResponseList.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/resources")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get currently configured resource mappings for an SRM in a given pairing.",
        description = "Get currently configured resource mappings for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"System.Read\"]", parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                            @ExtensionProperty(name = "server-down", value = "ERROR") },
                       name = "x-dr-remote-site-connectivity-contract") }
    )
    void getResourceMappings(@BeanParam ResultModifierParam resultModifierParam,
                             @BeanParam SrmApiParams srmApiParams,
                             @Suspended AsyncResponse asyncResponse);

    /**
     * Lists network mappings. The remote-site connectivity contract sets both not-authenticated
     * and server-down to ERROR, the value used by every call here except the two placeholder
     * datastore reads. What the value makes the framework do is defined by the code that reads
     * this extension.
     */
    @ApiResponses({
        // The 200 schema is NetworkMappingDrResponseList. A single network mapping is addressed by
        // mapping_id on getNetworkMapping and deleteNetworkMapping, and the same ID selects the
        // ip-subnet-mapping sub-resource used by the GET, PUT and DELETE calls further down.
        @ApiResponse(
            responseCode = "200",
            description = "Existing network mappings for this SRM.",
            content = @Content(schema = @Schema(implementation = NetworkMappingDrResponseList.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/networks")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get currently configured network mappings for an SRM in a given pairing.",
        description = "Get currently configured network mappings for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"System.Read\"]", parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                            @ExtensionProperty(name = "server-down", value = "ERROR") },
                       name = "x-dr-remote-site-connectivity-contract") }
    )
    void getNetworkMappings(@BeanParam ResultModifierParam resultModifierParam,
                            @BeanParam SrmApiParams srmApiParams,
                            @Suspended AsyncResponse asyncResponse);

    /**
     * Lists test network mappings, a separate collection under /test-networks with its own create,
     * get and delete calls. It shares its privileges and the ERROR connectivity contract with the
     * other mapping lists.
     */
    @ApiResponses({
        // The 200 body is TestNetworkMappingDrResponseList. The method produces JSON only, so
        // under JAX-RS content negotiation a request whose Accept header excludes application/json
        // is refused with 406 before the method runs.
        @ApiResponse(
            responseCode = "200",
            description = "Existing test network mappings for this SRM.",
            content = @Content(schema = @Schema(implementation = TestNetworkMappingDrResponseList.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/test-networks")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get currently configured test network mappings for an SRM in a given pairing.",
        description = "Get currently configured test network mappings for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"System.Read\"]", parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                            @ExtensionProperty(name = "server-down", value = "ERROR") },
                       name = "x-dr-remote-site-connectivity-contract") }
    )
    void getTestNetworkMappings(@BeanParam ResultModifierParam resultModifierParam,
                                @BeanParam SrmApiParams srmApiParams,
                                @Suspended AsyncResponse asyncResponse);

    /**
     * Lists placeholder datastores and differs from the mapping lists in two ways. First, the
     * permission extension has no parseValue, so System.View is published as a plain string, not
     * an array. Second, the connectivity contract uses DEPENDS_ON_PROVIDED_PARAMS for both keys
     * instead of ERROR; only getPlaceholderDatastore shares that value.
     */
    @ApiResponses({
        // The 200 schema is PlaceholderDatastoreDrResponseList. Only System.View is named here,
        // with no System.Read, so this list is documented as needing less than the mapping lists
        // do.
        @ApiResponse(
            responseCode = "200",
            description = "Existing placeholder datastores for this SRM.",
            content = @Content(schema = @Schema(implementation = PlaceholderDatastoreDrResponseList.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/placeholder-datastores")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get currently configured placeholder datastores for an SRM in a given pairing.",
        description = "Get currently configured placeholder datastores for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions", value = "System.View"),
                       name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS") },
                       name = "x-dr-remote-site-connectivity-contract") }
    )
    void getPlaceholderDatastores(@BeanParam ResultModifierParam resultModifierParam,
                                  @BeanParam SrmApiParams srmApiParams,
                                  @Suspended AsyncResponse asyncResponse);

    /**
     * Lists storage policy mappings. The privilege pair here is System.View with
     * StorageProfile.View in place of System.Read. The single storage policy read uses the same
     * pair, and the storage policy delete adds the InventoryMapper edit privilege to it.
     */
    @ApiResponses({
        // The 200 schema is StoragePolicyMappingDrResponseList. The 404 described below is for a
        // URL resource the server cannot find; the documented success for this path is always this
        // list type.
        @ApiResponse(
            responseCode = "200",
            description = "Existing storage policy mappings for this SRM.",
            content = @Content(schema = @Schema(implementation = StoragePolicyMappingDrResponseList.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/storage-policies")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get currently configured storage policy mappings for an SRM in a given pairing.",
        description = "Get currently configured storage policy mappings for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"StorageProfile.View\"]", parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                    name = "x-dr-remote-site-connectivity-contract") }
    )
    void getStoragePolicyMappings(@BeanParam ResultModifierParam resultModifierParam,
                                  @BeanParam SrmApiParams srmApiParams,
                                  @Suspended AsyncResponse asyncResponse);

    /**
     * Reads one folder mapping selected by mapping_id, the last path segment. For example,
     * /pairings/p1/srms/s1/inventory-mappings/folders/m7 binds mappingId to "m7". The ID is a
     * plain String with no format constraint in this signature, so checking its shape and
     * answering 404 when it matches nothing are left to the implementation.
     */
    @ApiResponses({
        // The 200 schema switches from the list type to FolderMappingDrResponseEntity, a single
        // item. The result-modifier bean bound by the folder list is not bound here, so it plays
        // no part in single-item reads.
        @ApiResponse(
            responseCode = "200",
            description = "Details about a folder mapping for this SRM.",
            content = @Content(schema = @Schema(implementation = FolderMappingDrResponseEntity.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/folders/{mapping_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get details about a configured folder mapping for an SRM in a given pairing.",
        description = "Get details about a configured folder mapping for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"System.Read\"]", parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                            @ExtensionProperty(name = "server-down", value = "ERROR") },
                       name = "x-dr-remote-site-connectivity-contract") }
    )
    void getFolderMapping(@BeanParam SrmApiParams srmApiParams,
                          @Parameter(in = ParameterIn.PATH, description = "The ID of the mapping.",
                                     required = true) @PathParam("mapping_id") String mappingId,
                          @Suspended AsyncResponse asyncResponse);

    /**
     * Reads one resource mapping. The required flag on the Parameter annotation only documents the
     * ID. The route itself needs a non-empty mapping_id segment, because the default template
     * pattern matches one or more characters other than slash, and a request to /resources alone
     * goes to the list or create call instead.
     */
    @ApiResponses({
        // The 200 body is documented as ResourceMappingDrResponseEntity. The privilege set
        // (System.View plus System.Read) and the ERROR contract are identical to the resource
        // list, so reading one item never needs more than listing all of them.
        @ApiResponse(
            responseCode = "200",
            description = "Details about a resource mapping for this SRM.",
            content = @Content(schema = @Schema(implementation = ResourceMappingDrResponseEntity.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/resources/{mapping_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get details about a configured resource mapping for an SRM in a given pairing.",
        description = "Get details about a configured resource mapping for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"System.Read\"]", parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                            @ExtensionProperty(name = "server-down", value = "ERROR") },
                       name = "x-dr-remote-site-connectivity-contract") }
    )
    void getResourceMapping(@BeanParam SrmApiParams srmApiParams,
                            @Parameter(in = ParameterIn.PATH, description = "The ID of the mapping.",
                                       required = true) @PathParam("mapping_id") String mappingId,
                            @Suspended AsyncResponse asyncResponse);

    /**
     * Reads one network mapping. The GET on /networks/{mapping_id} does not clash with the GET on
     * /networks/{mapping_id}/ip-subnet-mapping, because the latter needs the extra literal segment
     * to match. A request ending in the mapping ID alone therefore reaches this method.
     */
    @ApiResponses({
        // The 200 body is documented as NetworkMappingDrResponseEntity. The IP subnet mapping for
        // the same ID is read separately through getNetworkIpSubnetMapping, which requires only
        // System.View rather than System.View with System.Read.
        @ApiResponse(
            responseCode = "200",
            description = "Details about a network mappings for this SRM.",
            content = @Content(schema = @Schema(implementation = NetworkMappingDrResponseEntity.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/networks/{mapping_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get details about a configured network mapping for an SRM in a given pairing.",
        description = "Get details about a configured network mapping for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"System.Read\"]", parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                            @ExtensionProperty(name = "server-down", value = "ERROR") },
                       name = "x-dr-remote-site-connectivity-contract") }
    )
    void getNetworkMapping(@BeanParam SrmApiParams srmApiParams,
                           @Parameter(in = ParameterIn.PATH, description = "The ID of the mapping.",
                                      required = true) @PathParam("mapping_id") String mappingId,
                           @Suspended AsyncResponse asyncResponse);

    /**
     * Reads one test network mapping by mapping_id under /test-networks. The summary and the 200
     * description use the plural, but the declared body is the single-item
     * TestNetworkMappingDrResponseEntity, so the schema, not the wording, defines what is
     * returned.
     */
    @ApiResponses({
        // Here mapping_id is bound from the /test-networks route, which differs from
        // /networks/{mapping_id} only in its literal segment. That literal alone decides which
        // collection's get method a URL reaches.
        @ApiResponse(
            responseCode = "200",
            description = "Existing test network mappings for this SRM.",
            content = @Content(schema = @Schema(implementation = TestNetworkMappingDrResponseEntity.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/test-networks/{mapping_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get details about a configured test network mappings for an SRM in a given pairing.",
        description = "Get details about a configured test network mappings for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"System.Read\"]", parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                            @ExtensionProperty(name = "server-down", value = "ERROR") },
                       name = "x-dr-remote-site-connectivity-contract") }
    )
    void getTestNetworkMapping(@BeanParam SrmApiParams srmApiParams,
                               @Parameter(in = ParameterIn.PATH, description = "The ID of the mapping.",
                                          required = true) @PathParam("mapping_id") String mappingId,
                               @Suspended AsyncResponse asyncResponse);

    /**
     * Reads one placeholder datastore. Its path segment is named datastore_id, not mapping_id, and
     * it carries a MoRef annotation with inUrl true and types "Datastore", which no mapping ID
     * has. JAX-RS binds the segment to datastoreId as a String; any further handling comes from
     * code that reads that annotation.
     */
    @ApiResponses({
        // Like the placeholder list, this read publishes System.View as a plain string and uses
        // DEPENDS_ON_PROVIDED_PARAMS for both connectivity keys. The 200 body is documented as
        // PlaceholderDatastoreDrResponseEntity.
        @ApiResponse(
            responseCode = "200",
            description = "Details about a placeholder datastore for this SRM.",
            content = @Content(schema = @Schema(implementation = PlaceholderDatastoreDrResponseEntity.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/placeholder-datastores/{datastore_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get details about a configured placeholder datastore for an SRM in a given pairing.",
        description = "Get details about a configured placeholder datastore for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions", value = "System.View"),
                       name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "DEPENDS_ON_PROVIDED_PARAMS"),
            @ExtensionProperty(name = "server-down", value = "DEPENDS_ON_PROVIDED_PARAMS") },
                       name = "x-dr-remote-site-connectivity-contract") }
    )
    void getPlaceholderDatastore(@BeanParam SrmApiParams srmApiParams,
                                 @Parameter(in = ParameterIn.PATH,
                                            description = "The ID of the placeholder datastore.",
                                            required = true)
                                 @PathParam("datastore_id") @MoRef(inUrl = true,
                                         types = "Datastore") String datastoreId,
                                 @Suspended AsyncResponse asyncResponse);

    /**
     * Reads one storage policy mapping and requires the same System.View and StorageProfile.View
     * pair as the storage policy list. As with the other single reads, the mapping_id segment
     * cannot contain a slash, since the template matches a single path segment.
     */
    @ApiResponses({
        // The 200 body is documented as StoragePolicyMappingDrResponseEntity. Failures follow the
        // same set of error codes (400, 401, 403, 404 and 500) used by every call in the
        // interface.
        @ApiResponse(
            responseCode = "200",
            description = "Details about a storage policy mapping for this SRM.",
            content = @Content(schema = @Schema(implementation = StoragePolicyMappingDrResponseEntity.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/storage-policies/{mapping_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get details about a configured storage policy mapping for an SRM in a given pairing.",
        description = "Get details about a configured storage policy mapping for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"StorageProfile.View\"]", parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                    name = "x-dr-remote-site-connectivity-contract") }
    )
    void getStoragePolicyMapping(@BeanParam SrmApiParams srmApiParams,
                                 @Parameter(in = ParameterIn.PATH, description = "The ID of the mapping.",
                                        required = true) @PathParam("mapping_id") String mappingId,
                                 @Suspended AsyncResponse asyncResponse);

    /**
     * Deletes one folder mapping. Beyond the two read privileges it requires the InventoryMapper
     * edit privilege. Because parseValue is true, the three names are emitted as a JSON array of
     * three strings in the same order as written.
     */
    @ApiResponses({
        // Success is documented as 204 with no content, so the call returns no body describing
        // what was removed. The JSON Produces annotation still takes part in Accept negotiation,
        // and the 400, 403 and 500 responses document a ResponseError body.
        @ApiResponse(
            responseCode = "204",
            description = "Folder mapping removed."
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @DELETE
    @Path("/folders/{mapping_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Delete a configured folder mapping for an SRM in a given pairing.",
        description = "Delete a configured folder mapping for an SRM in a given pairing.",
        extensions = {
                @Extension(properties = @ExtensionProperty(name = "permissions",
                        value = "[\"System.View\", \"System.Read\", \"VcDr.InventoryMapper.com.vmware.vcDr.Edit\"]",
                        parseValue = true),
                        name = "x-dr-permissions"),
                @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                        name = "x-dr-remote-site-connectivity-contract") }
    )
    void deleteFolderMapping(@BeanParam SrmApiParams srmApiParams,
                             @Parameter(in = ParameterIn.PATH, description = "The ID of the mapping.",
                                        required = true) @PathParam("mapping_id") String mappingId,
                             @Suspended AsyncResponse asyncResponse);

    /**
     * Deletes one resource mapping on /resources/{mapping_id}, the same path as
     * getResourceMapping. JAX-RS tells the two apart only by HTTP method, so changing either path
     * annotation alone would split a URL that clients use for both read and removal.
     */
    @ApiResponses({
        // Documents 204 on removal. The delete takes no body, so the mapping is identified only by
        // the path ID together with the pairing and SRM segments of the same URL.
        @ApiResponse(
            responseCode = "204",
            description = "Resource mapping removed."
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @DELETE
    @Path("/resources/{mapping_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Delete a configured resource mapping for an SRM in a given pairing.",
        description = "Delete a configured resource mapping for an SRM in a given pairing.",
        extensions = {
                @Extension(properties = @ExtensionProperty(name = "permissions",
                        value = "[\"System.View\", \"System.Read\", \"VcDr.InventoryMapper.com.vmware.vcDr.Edit\"]",
                        parseValue = true),
                        name = "x-dr-permissions"),
                @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                        name = "x-dr-remote-site-connectivity-contract") }
    )
    void deleteResourceMapping(@BeanParam SrmApiParams srmApiParams,
                               @Parameter(in = ParameterIn.PATH, description = "The ID of the mapping.",
                                          required = true) @PathParam("mapping_id") String mappingId,
                               @Suspended AsyncResponse asyncResponse);

    /**
     * Deletes one network mapping with the same privilege array as the other mapping deletes. The
     * documented contract covers only the mapping itself; the ip-subnet-mapping sub-resource of
     * the same ID has its own removal call, removeNetworkIpSubnetMapping.
     */
    @ApiResponses({
        // Documents 204 with no body for a removed network mapping. The connectivity contract is
        // ERROR for both keys, as on every write in this interface.
        @ApiResponse(
            responseCode = "204",
            description = "Network mapping removed."
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @DELETE
    @Path("/networks/{mapping_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Delete a configured network mapping for an SRM in a given pairing.",
        description = "Delete a configured network mapping for an SRM in a given pairing.",
        extensions = {
                @Extension(properties = @ExtensionProperty(name = "permissions",
                    value = "[\"System.View\", \"System.Read\", \"VcDr.InventoryMapper.com.vmware.vcDr.Edit\"]",
                        parseValue = true),
                        name = "x-dr-permissions"),
                @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                        name = "x-dr-remote-site-connectivity-contract") }
    )
    void deleteNetworkMapping(@BeanParam SrmApiParams srmApiParams,
                              @Parameter(in = ParameterIn.PATH, description = "The ID of the mapping.",
                                         required = true) @PathParam("mapping_id") String mappingId,
                              @Suspended AsyncResponse asyncResponse);

    /**
     * Deletes one test network mapping with the same privilege triple as the network delete. Its
     * route /test-networks/{mapping_id} differs from the network delete only in the literal
     * segment, so that literal is what keeps the two collections' deletes apart.
     */
    @ApiResponses({
        // Success is documented as 204 with no body. A repeated delete of the same ID is described
        // no differently from the first; whether it yields 404 is up to the implementation.
        @ApiResponse(
            responseCode = "204",
            description = "Test network mapping is removed."
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @DELETE
    @Path("/test-networks/{mapping_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Delete a configured test network mapping for an SRM in a given pairing.",
        description = "Delete a configured test network mapping for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"System.Read\", \"VcDr.InventoryMapper.com.vmware.vcDr.Edit\"]",
                parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                    name = "x-dr-remote-site-connectivity-contract") }
    )
    void deleteTestNetworkMapping(@BeanParam SrmApiParams srmApiParams,
                                  @Parameter(in = ParameterIn.PATH, description = "The ID of the mapping.",
                                             required = true) @PathParam("mapping_id") String mappingId,
                                  @Suspended AsyncResponse asyncResponse);

    /**
     * Deletes one placeholder datastore. Unlike every other delete here, it is documented to
     * answer 202 with a TaskDrResponseEntity instead of 204, so the client learns the outcome only
     * by following the task. The single PlaceholderDatastoreManager edit privilege is published as
     * a plain string, with no view privilege listed beside it.
     */
    @ApiResponses({
        // The 202 carries the task. The datastore_id segment again has the MoRef annotation with
        // types "Datastore", as on getPlaceholderDatastore at the same URL. This delete uses ERROR
        // for both connectivity keys, whereas that GET uses DEPENDS_ON_PROVIDED_PARAMS.
        @ApiResponse(
            responseCode = "202",
            description = "A task to track the progress of the operation.",
            content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @DELETE
    @Path("/placeholder-datastores/{datastore_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Delete a configured placeholder datastore for an SRM in a given pairing.",
        description = "Delete a configured placeholder datastore for an SRM in a given pairing.",
        extensions = {
                @Extension(properties = @ExtensionProperty(name = "permissions",
                        value = "VcDr.PlaceholderDatastoreManager.com.vmware.vcDr.Edit"),
                        name = "x-dr-permissions"),
                @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                        name = "x-dr-remote-site-connectivity-contract") }
    )
    void deletePlaceholderDatastore(@BeanParam SrmApiParams srmApiParams,
                                    @Parameter(in = ParameterIn.PATH,
                                               description = "The ID of the placeholder datastore.",
                                               required = true)
                                    @PathParam("datastore_id") @MoRef(inUrl = true,
                                            types = "Datastore") String datastoreId,
                                    @Suspended AsyncResponse asyncResponse);

    /**
     * Deletes one storage policy mapping. The privileges are the storage policy read pair plus the
     * InventoryMapper edit privilege, published as a three-element array because parseValue is
     * true.
     */
    @ApiResponses({
        // Documents 204 with no body. As with every delete, the mapping_id is always read together
        // with the pairing and SRM segments of the same URL, never on its own.
        @ApiResponse(
            responseCode = "204",
            description = "The storage policy mapping is removed."
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @DELETE
    @Path("/storage-policies/{mapping_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Delete a configured storage policy mapping for an SRM in a given pairing.",
        description = "Delete a configured storage policy mapping for an SRM in a given pairing.",
        extensions = {
                @Extension(properties = @ExtensionProperty(name = "permissions",
                        value = "[\"System.View\", \"StorageProfile.View\", \"VcDr.InventoryMapper.com.vmware.vcDr.Edit\"]",
                        parseValue = true),
                        name = "x-dr-permissions"),
                @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                        @ExtensionProperty(name = "server-down", value = "ERROR") },
                        name = "x-dr-remote-site-connectivity-contract") }
    )
    void deleteStoragePolicyMapping(@BeanParam SrmApiParams srmApiParams,
                                    @Parameter(in = ParameterIn.PATH,
                                               description = "The ID of the mapping.", required = true)
                                    @PathParam("mapping_id") String mappingId,
                                    @Suspended AsyncResponse asyncResponse);

    /**
     * Adds folder mappings from a JSON FolderMappingsSpec body. The body parameter has no JAX-RS
     * annotation, which is how JAX-RS marks the entity parameter, and Consumes limits it to
     * application/json, so other content types are refused with 415 before the method runs.
     * Creation needs four privileges, including Resource.com.vmware.vcDr.RecoveryUse, which the
     * deletes do not list.
     */
    @ApiResponses({
        // Success is 204 with no body, so the IDs of the new mappings are not returned and a
        // client must list /folders afterwards to address them. The required flag only documents
        // the body; how a missing or null spec is handled rests with the implementation.
        @ApiResponse(
            responseCode = "204",
            description = "Folder mappings created."
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @POST
    @Path("/folders")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Add folder mappings for an SRM in a given pairing.",
        description = "Add folder mappings for an SRM in a given pairing.",
        extensions = {
                @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"System.Read\", \"VcDr.InventoryMapper.com.vmware.vcDr.Edit\", \"Resource.com.vmware.vcDr.RecoveryUse\"]",
                parseValue = true),
                name = "x-dr-permissions"),
                @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                @ExtensionProperty(name = "server-down", value = "ERROR") },
                        name = "x-dr-remote-site-connectivity-contract") }
    )
    void createFolderMapping(@BeanParam SrmApiParams srmApiParams,
                             @Parameter(in = ParameterIn.DEFAULT, description = "The spec describing the new" +
                                     " folder mappings.", required = true) FolderMappingsSpec spec,
                             @Suspended AsyncResponse asyncResponse);

    /**
     * Adds resource mappings from a ResourceMappingsSpec body, with the same four privileges and
     * connectivity contract as folder creation. The POST shares /resources with the GET list, and
     * the two are told apart only by HTTP method.
     */
    @ApiResponses({
        // The documented success has no body, so no per-mapping result is returned. Any failure
        // surfaces through the listed error codes, with a ResponseError body on 400, 403 and 500.
        @ApiResponse(
            responseCode = "204",
            description = "Resource mappings are created."
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @POST
    @Path("/resources")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Add resource mappings for an SRM in a given pairing.",
        description = "Add resource mappings for an SRM in a given pairing.",
        extensions = {
                @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"System.Read\", \"VcDr.InventoryMapper.com.vmware.vcDr.Edit\", \"Resource.com.vmware.vcDr.RecoveryUse\"]",
                parseValue = true), name = "x-dr-permissions"),
                @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                @ExtensionProperty(name = "server-down", value = "ERROR") },
                        name = "x-dr-remote-site-connectivity-contract") }
    )
    void createResourceMapping(@BeanParam SrmApiParams srmApiParams,
                               @Parameter(in = ParameterIn.DEFAULT, description = "A spec describing the new" +
                                                              " resource mappings.", required = true) ResourceMappingsSpec spec,
                               @Suspended AsyncResponse asyncResponse);

    /**
     * Adds network mappings from a NetworkMappingsSpec body. Because the 204 has no body, the
     * mapping_id needed by getNetworkMapping, deleteNetworkMapping and the ip-subnet-mapping calls
     * has to come from getNetworkMappings.
     */
    @ApiResponses({
        // Documents 204 on success. The privileges are the same four-element array as the other
        // mapping creates, published as JSON because parseValue is true.
        @ApiResponse(
            responseCode = "204",
            description = "Network mappings are created."
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @POST
    @Path("/networks")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Add network mappings for an SRM in a given pairing.",
        description = "Add network mappings for an SRM in a given pairing.",
        extensions = {
                @Extension(properties = @ExtensionProperty(name = "permissions",
                        value = "[\"System.View\", \"System.Read\", \"VcDr.InventoryMapper.com.vmware.vcDr.Edit\", \"Resource.com.vmware.vcDr.RecoveryUse\"]",
                        parseValue = true),
                        name = "x-dr-permissions"),
                @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                        name = "x-dr-remote-site-connectivity-contract") }
    )
    void createNetworkMapping(@BeanParam SrmApiParams srmApiParams,
                              @Parameter(in = ParameterIn.DEFAULT, description = "A spec describing the new" +
                                                              " networks mappings.", required = true) NetworkMappingsSpec spec,
                              @Suspended AsyncResponse asyncResponse);

    /**
     * Adds test network mappings from a TestNetworkMappingsSpec body. The method name is plural
     * while the other create methods are singular, and an implementing class must override this
     * exact name and parameter list.
     */
    @ApiResponses({
        // Documents 204 with no body. The privileges and the ERROR contract match the network
        // create, so the test network and network collections have one access model despite their
        // separate routes.
        @ApiResponse(
            responseCode = "204",
            description = "Test network mappings are created."
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @POST
    @Path("/test-networks")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Add test network mappings for an SRM in a given pairing.",
        description = "Add test network mappings for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "[\"System.View\", \"System.Read\", \"VcDr.InventoryMapper.com.vmware.vcDr.Edit\", \"Resource.com.vmware.vcDr.RecoveryUse\"]",
                parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                    name = "x-dr-remote-site-connectivity-contract") }
    )
    void createTestNetworkMappings(@BeanParam SrmApiParams srmApiParams,
                                   @Parameter(in = ParameterIn.DEFAULT, description = "A spec describing the new" +
                                   " test network mappings.", required = true) TestNetworkMappingsSpec spec,
                                  @Suspended AsyncResponse asyncResponse);

    /**
     * Adds placeholder datastores from an AddPlaceholderDatastoreSpec body and, unlike the mapping
     * creates, answers 202 with a task. Per the 202 description, the completed task's result holds
     * a list of AddDatastoreResult only when some datastores failed to be added. An absent result
     * therefore carries no reported failures.
     */
    @ApiResponses({
        // The task body is TaskDrResponseEntity. No response here references AddDatastoreResult
        // directly, which is why hiddenEndpoint lists it so the definition still contains that
        // model. Only the PlaceholderDatastoreManager edit privilege is required, as a plain
        // string.
        @ApiResponse(
            responseCode = "202",
            description = "A task to track the progress of the operation. "
                + "Optionally a list of AddDatastoreResult will be returned in the result field of the task, once "
                + "completed and there are datastores which failed to be added as placeholder datastores.",
            content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @POST
    @Path("/placeholder-datastores")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Add placeholder datastores for an SRM in a given pairing.",
        description = "Add placeholder datastores for an SRM in a given pairing.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                value = "VcDr.PlaceholderDatastoreManager.com.vmware.vcDr.Edit"),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                @ExtensionProperty(name = "server-down", value = "ERROR") },
                name = "x-dr-remote-site-connectivity-contract") }
    )
    void createPlaceholderDatastores(@BeanParam SrmApiParams srmApiParams,
                                     @Parameter(in = ParameterIn.DEFAULT, description = "A spec describing the new" +
                                             " placeholder datastores.", required = true) AddPlaceholderDatastoreSpec spec,
                                     @Suspended AsyncResponse asyncResponse);

    /**
     * Reads the IP subnet mapping attached to one network mapping, on a sub-path of
     * /networks/{mapping_id}. It requires only System.View, published as a plain string, while
     * reading the parent network mapping needs System.View and System.Read.
     */
    @ApiResponses({
        // The 200 body is documented as IPMappingDrResponseEntity. GET, DELETE and PUT share this
        // one URL and are told apart only by HTTP method, so together they read, remove, and
        // create or update a single sub-resource per network mapping.
        @ApiResponse(
            responseCode = "200",
            description = "Details about the IP subnet mapping.",
            content = @Content(schema = @Schema(implementation = IPMappingDrResponseEntity.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @GET
    @Path("/networks/{mapping_id}/ip-subnet-mapping")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Get details about a configured IP subnet mapping for a network mapping.",
        description = "Get details about a configured IP subnet mapping for a network mapping.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions", value = "System.View"),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                name = "x-dr-remote-site-connectivity-contract") }
    )
    void getNetworkIpSubnetMapping(@BeanParam SrmApiParams srmApiParams,
                                   @Parameter(in = ParameterIn.PATH, description = "The ID of the mapping.",
                                             required = true) @PathParam("mapping_id") String mappingId,
                                         @Suspended AsyncResponse asyncResponse);

    /**
     * Removes the IP subnet mapping of one network mapping. The privileges are System.View with
     * the InventoryMapper edit privilege and no System.Read, the same pair the PUT uses.
     */
    @ApiResponses({
        // Documents 204 with no body. The removal is addressed at the sub-path, so a DELETE on
        // /networks/{mapping_id} alone reaches deleteNetworkMapping instead and removes the whole
        // network mapping.
        @ApiResponse(
            responseCode = "204",
            description = "IP subnet mapping is removed."
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @DELETE
    @Path("/networks/{mapping_id}/ip-subnet-mapping")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Delete the configured IP subnet mapping for a network mapping.",
        description = "Delete the configured IP subnet mapping for a network mapping.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                    value = "[\"System.View\", \"VcDr.InventoryMapper.com.vmware.vcDr.Edit\"]",
                    parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                name = "x-dr-remote-site-connectivity-contract") }
    )
    void removeNetworkIpSubnetMapping(@BeanParam SrmApiParams srmApiParams,
                                      @Parameter(in = ParameterIn.PATH, description = "The ID of the mapping.",
                                            required = true) @PathParam("mapping_id") String mappingId,
                                      @Suspended AsyncResponse asyncResponse);

    /**
     * Creates or updates the IP subnet mapping. This is the only PUT in the interface, so the call
     * sets the one subnet mapping of the given network mapping rather than appending another. It
     * is also the only write here that takes both a path ID and a JSON body.
     */
    @ApiResponses({
        // Documents 204 for both creation and update, so the response does not say which happened.
        // The mapping_id comes from the path and the IPMapping from the body. JAX-RS binds the
        // unannotated IPMapping parameter as the entity, and Consumes limits it to
        // application/json.
        @ApiResponse(
            responseCode = "204",
            description = "IP subnet mapping is created or updated."
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                    "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @PUT
    @Path("/networks/{mapping_id}/ip-subnet-mapping")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "Create or update the IP subnet mapping for a network mapping.",
        description = "Create or update the IP subnet mapping for a network mapping.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions",
                    value = "[\"System.View\", \"VcDr.InventoryMapper.com.vmware.vcDr.Edit\"]",
                    parseValue = true),
                name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                name = "x-dr-remote-site-connectivity-contract") }
    )
    void updateNetworkIpSubnetMapping(@BeanParam SrmApiParams srmApiParams,
                              @Parameter(in = ParameterIn.PATH, description = "The ID of the mapping.",
                                         required = true) @PathParam("mapping_id") String mappingId,
                              @Parameter(in = ParameterIn.DEFAULT, description = "A spec describing the IP" +
                                      " subnet mappings settings.", required = true) IPMapping ipMapping,
                              @Suspended AsyncResponse asyncResponse);

    /**
     * Adds storage policy mappings from a StoragePolicyMappingsSpec body. Its privilege array is
     * System.View and the InventoryMapper edit privilege only. That omits StorageProfile.View,
     * which the storage policy reads need, and RecoveryUse, which the other mapping creates need.
     */
    @ApiResponses({
            // Success returns no body, so the new mappings' IDs must be found through
            // getStoragePolicyMappings. Removing one afterwards through deleteStoragePolicyMapping
            // needs the wider read pair plus the edit privilege.
            @ApiResponse(
                    responseCode = "204",
                    description = "Storage policy mappings are created."
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to " +
                                              "invalid syntax or invalid request body content",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))
            ),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the requested response"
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
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = @Content(schema = @Schema(implementation = ResponseError.class))
            )
    })
    @POST
    @Path("/storage-policies")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Add storage policy mappings for an SRM in a given pairing.",
            description = "Add storage policy mappings for an SRM in a given pairing.",
            extensions = {
                    @Extension(properties = @ExtensionProperty(name = "permissions",
                            value = "[\"System.View\", \"VcDr.InventoryMapper.com.vmware.vcDr.Edit\"]",
                            parseValue = true), name = "x-dr-permissions"),
                    @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                            @ExtensionProperty(name = "server-down", value = "ERROR") },
                            name = "x-dr-remote-site-connectivity-contract") }
    )
    void createStoragePolicyMapping(@BeanParam SrmApiParams srmApiParams,
                             @Parameter(in = ParameterIn.DEFAULT, description = "A spec describing the new" +
                                     " storage policy mappings.", required = true) StoragePolicyMappingsSpec spec,
                             @Suspended AsyncResponse asyncResponse);

    /**
     * Queries suitable placeholder datastores with a POST that takes no body. The method has
     * neither a Consumes annotation nor an entity parameter, so its only input is the URL and the
     * SrmApiParams bean. The work runs as a task answered with 202, and per the description the
     * completed task's result is a list of SuitableDatastoreInfo.
     */
    @ApiResponses({
        // The literal path /placeholder-datastores/actions/query-suitable-datastores has three
        // segments after inventory-mappings, so the two-segment
        // /placeholder-datastores/{datastore_id} template cannot match it. Only System.View is
        // required, as a plain string, and both connectivity keys are ERROR, unlike the
        // placeholder reads.
        @ApiResponse(
            responseCode = "202",
            description = "A task to track the progress of the operation. "
                + "List of SuitableDatastoreInfo will be returned in the result field of the task, once "
                + "completed.",
            content = @Content(schema = @Schema(implementation = TaskDrResponseEntity.class))
        ),
        @ApiResponse(
            responseCode = "400",
            description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        ),
        @ApiResponse(
            responseCode = "401",
            description = "Unauthorized - the client must authenticate itself to get the requested response"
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
            description = "Internal server error - unexpected condition prevents fulfilling the request",
            content = @Content(schema = @Schema(implementation = ResponseError.class))
        )
    })
    @POST
    @Path("/placeholder-datastores/actions/query-suitable-datastores")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "A query for suitable datastores to be used as placeholder datastores.",
        description = "A query for suitable datastores to be used as placeholder datastores.",
        extensions = {
            @Extension(properties = @ExtensionProperty(name = "permissions", value = "System.View"),
                       name = "x-dr-permissions"),
            @Extension(properties = { @ExtensionProperty(name = "not-authenticated", value = "ERROR"),
                    @ExtensionProperty(name = "server-down", value = "ERROR") },
                    name = "x-dr-remote-site-connectivity-contract") }
    )
    void querySuitableDatastores(@BeanParam SrmApiParams srmApiParams,
                                 @Suspended AsyncResponse asyncResponse);

    /**
     * Additional models to be placed in the resulting Swagger definition for task.result.
     */
    @ApiResponses({
        // Each response code here is only a slot for one model: 200 carries SuitableDatastoreInfo,
        // 202 AddDatastoreResult and 204 RemoveDatastoreResult. The codes do not describe what
        // this GET returns. No other annotation in the interface references these three models, so
        // removing one from this list leaves it unreferenced here. The path is a fixed literal
        // with no parameters and no Produces, and the x-dr-deployment extension is set to NONE.
        @ApiResponse(responseCode = "200", content = {@Content(schema = @Schema(
                implementation = SuitableDatastoreInfo.class))}),
        @ApiResponse(responseCode = "202", content = {@Content(schema = @Schema(
                implementation = AddDatastoreResult.class))}),
        @ApiResponse(responseCode = "204", content = {@Content(schema = @Schema(
                implementation = RemoveDatastoreResult.class))})
    })
    @GET
    @Path("/hidden-33fa9b5b-e1a4-39e7-84ca-5b038f71c73f-hidden")
    @Operation(
        summary = "Hidden endpoint in order to generate non-referenced API models," +
                    " returned in task.result.",
        extensions = {
                @Extension(properties = @ExtensionProperty(name = "type", value = "NONE"),
                        name = "x-dr-deployment")
        }
    )
    void hiddenEndpoint(@Suspended AsyncResponse asyncResponse);
}
