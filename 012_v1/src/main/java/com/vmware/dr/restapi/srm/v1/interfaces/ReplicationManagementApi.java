/*
 * Declares the JAX-RS contract for read-only replication queries scoped to one pairing and one
 * Site Recovery Manager server. It covers vVols fault domains and their replication groups, plus
 * array-based replicated array pairs and their unassigned datastore groups. Every method returns
 * void and takes a suspended AsyncResponse, so the implementing resource must later resume that
 * response with a result or an exception; until it does, the HTTP request stays open. List-style
 * calls also take a ResultModifierParam bean, while single-item lookups do not. The Swagger
 * annotations shape only the generated OpenAPI document. No state is shared between calls.
 */
package com.vmware.dr.restapi.srm.v1.interfaces;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v1.interfaces.params.SrmApiParams;
import com.vmware.dr.restapi.srm.v1.interfaces.params.VvolFaultDomainApiParams;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupInfoDrResponseList;
import com.vmware.dr.restapi.srm.v1.models.ReplicatedArrayPairDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.ReplicatedArrayPairDrResponseList;
import com.vmware.dr.restapi.srm.v1.models.ResponseError;
import com.vmware.dr.restapi.srm.v1.models.VvolFaultDomainInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v1.models.VvolFaultDomainInfoDrResponseList;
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

import javax.ws.rs.BeanParam;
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

@Path("/pairings/{pairing_id}/srms/{srm_id}/replication-management")
@Tag(name = "replication")
@SecurityRequirement(name = "SessionHeader")
public interface ReplicationManagementApi {

    /**
     * Lists all vVols fault domains of the pairing and takes the same two beans as
     * getReplicatedArrayPairs. Because the permissions extension sets parseValue = true, Swagger
     * parses the value as JSON, so the spec carries a two-element array rather than one quoted
     * string. The escaped quotes must stay valid JSON for that to hold. Both connectivity-contract
     * properties carry the same constant. This whole extension block is repeated verbatim on every
     * operation in this interface, so a change to one contract must be copied by hand to keep the
     * spec consistent.
     */
    @GET
    @Path("/vvol/fault-domains")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Get information about all VMware vSphere Virtual Volumes (vVols) fault domains "
                    + "that are part of a given pairing.",
            description = "Get information about all VMware vSphere Virtual Volumes (vVols) fault domains "
                    + "that are part of a given pairing.",
            extensions = {
                    @Extension(name = "x-dr-permissions",
                            properties = @ExtensionProperty(
                                    name = "permissions",
                                    value = "[\"System.View\", \"System.Read\"]",
                                    parseValue = true
                            )),
                    @Extension(name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    )
                            }
                    )
            }
    )
    @ApiResponses({
            // The 200 body is documented as a VvolFaultDomainInfoDrResponseList. The 400, 403 and
            // 500 entries declare a ResponseError body, while 401 and 404 declare no content, so
            // clients generated from the spec get no schema for those bodies. These entries
            // describe the API only; the status actually sent depends on how the implementation
            // resumes the AsyncResponse.
            @ApiResponse(
                    responseCode = "200",
                    description = "Get information about all VMware vSphere Virtual Volumes (vVols) "
                            + "fault domains that are part of a given pairing.",
                    content = {@Content(schema = @Schema(implementation = VvolFaultDomainInfoDrResponseList.class))}
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to invalid "
                            + "syntax or invalid request body content",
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
    void getAllVvolFaultDomains(@BeanParam ResultModifierParam resultModifierParam,
                                @BeanParam SrmApiParams srmApiParams,
                                @Suspended AsyncResponse asyncResponse);

    @GET
    @Path("/vvol/fault-domains/{domain_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Get details about a VMware vSphere Virtual Volumes (vVols) fault domain "
                    + "that is part of a given pairing.",
            description = "Get details about a VMware vSphere Virtual Volumes (vVols) fault domain "
                    + "that is part of a given pairing.",
            extensions = {
                    @Extension(name = "x-dr-permissions",
                            properties = @ExtensionProperty(
                                    name = "permissions",
                                    value = "[\"System.View\", \"System.Read\"]",
                                    parseValue = true
                            )),
                    @Extension(name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    )
                            }
                    )
            }
    )
    @ApiResponses({
            // The 200 body is a single VvolFaultDomainInfoDrResponseEntity rather than a list. The
            // error entries follow the same pattern as the list call: ResponseError on 400, 403
            // and 500, and no schema on 401 or 404.
            @ApiResponse(
                    responseCode = "200",
                    description = "Get details about a VMware vSphere Virtual Volumes fault domain "
                            + "that is part of a given pairing.",
                    content = {@Content(schema = @Schema(implementation = VvolFaultDomainInfoDrResponseEntity.class))}
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to invalid "
                            + "syntax or invalid request body content",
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
    void getVvolFaultDomain(@BeanParam VvolFaultDomainApiParams vvolFaultDomainApiParams,
                            @Suspended AsyncResponse asyncResponse);

    /**
     * Lists the replication groups inside one fault domain. It pairs ResultModifierParam, as the
     * other list calls do, with the same VvolFaultDomainApiParams bean that getVvolFaultDomain
     * uses, so both resolve the domain the same way. A template variable matches exactly one
     * segment ([^/]+ by default). For example, .../fault-domains/fd-1/replication-groups cannot be
     * captured by getVvolFaultDomain, whose template ends after {domain_id}; it can only reach
     * this method.
     */
    @GET
    @Path("/vvol/fault-domains/{domain_id}/replication-groups")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Get information about all replication groups that are part of a "
                    + "VMware vSphere Virtual Volumes fault domain.",
            description = "Get information about all replication groups that are part of a "
                    + "VMware vSphere Virtual Volumes fault domain.",
            extensions = {
                    @Extension(name = "x-dr-permissions",
                            properties = @ExtensionProperty(
                                    name = "permissions",
                                    value = "[\"System.View\", \"System.Read\"]",
                                    parseValue = true
                            )),
                    @Extension(name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    )
                            }
                    )
            }
    )
    @ApiResponses({
            // The 200 body is documented as a VvolReplicationGroupInfoDrResponseList. The error
            // entries repeat the shared set, with ResponseError on 400, 403 and 500 and no content
            // on 401 and 404.
            @ApiResponse(
                    responseCode = "200",
                    description = "Information about all replication groups within a given fault domain.",
                    content = {@Content(schema = @Schema(implementation = VvolReplicationGroupInfoDrResponseList.class))}
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to invalid "
                            + "syntax or invalid request body content",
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
    void getAllVvolFaultDomainReplicationGroups(@BeanParam ResultModifierParam resultModifierParam,
                              @BeanParam VvolFaultDomainApiParams vvolFaultDomainApiParams,
                              @Suspended AsyncResponse asyncResponse);

    @GET
    @Path("/vvol/fault-domains/{domain_id}/replication-groups/{replication_group_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Get information about a replication group that is part of a "
                    + "VMware Virtual Volumes fault domain.",
            description = "Get information about a replication group that is part of a "
                    + "VMware Virtual Volumes fault domain.",
            extensions = {
                    @Extension(name = "x-dr-permissions",
                            properties = @ExtensionProperty(
                                    name = "permissions",
                                    value = "[\"System.View\", \"System.Read\"]",
                                    parseValue = true
                            )),
                    @Extension(name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    )
                            }
                    )
            }
    )
    @ApiResponses({
            // The 200 body is a single VvolReplicationGroupInfoDrResponseEntity. The 400, 403 and
            // 500 entries carry ResponseError, and 401 and 404 declare no body.
            @ApiResponse(
                    responseCode = "200",
                    description = "Information about a replication group within a given fault domain.",
                    content = {@Content(schema = @Schema(implementation = VvolReplicationGroupInfoDrResponseEntity.class))}
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to invalid "
                            + "syntax or invalid request body content",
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
    void getVvolFaultDomainReplicationGroup(@BeanParam VvolFaultDomainApiParams vvolFaultDomainApiParams,
            @Parameter(
                in = ParameterIn.PATH,
                description = "The ID of a VMware Virtual Volumes replication group.",
                required = true
            )
            @PathParam("replication_group_id")
            String replicationGroupId,
            @Suspended AsyncResponse asyncResponse);


    /**
     * Lists the array-based replicated array pairs of the pairing. It has the same parameter shape
     * as getAllVvolFaultDomains: result modifiers, the SrmApiParams bean and the AsyncResponse.
     * The literal /abr and /vvol segments keep the two families of paths apart, so no template
     * here can capture a path from the other family.
     */
    @GET
    @Path("/abr/array-pairs")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Get information about replicated array pairs that are part of a given pairing.",
            description = "Get information about replicated array pairs that are part of a given pairing.",
            extensions = {
                    @Extension(name = "x-dr-permissions",
                            properties = @ExtensionProperty(
                                    name = "permissions",
                                    value = "[\"System.View\", \"System.Read\"]",
                                    parseValue = true
                            )),
                    @Extension(name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    )
                            }
                    )
            }
    )
    @ApiResponses({
            // The 200 body is documented as a ReplicatedArrayPairDrResponseList. The error entries
            // are the shared set, with ResponseError on 400, 403 and 500 and no content on 401 and
            // 404.
            @ApiResponse(
                    responseCode = "200",
                    description = "Get information about replicated array pairs that are part of a given pairing.",
                    content = {@Content(schema = @Schema(implementation = ReplicatedArrayPairDrResponseList.class))}
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to invalid "
                            + "syntax or invalid request body content",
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
    void getReplicatedArrayPairs(@BeanParam ResultModifierParam resultModifierParam,
                                 @BeanParam SrmApiParams srmApiParams,
                                 @Suspended AsyncResponse asyncResponse);

    @GET
    @Path("/abr/array-pairs/{array_pair_id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Get information about a replicated array pair that is part of a given pairing.",
            description = "Get information about a replicated array pair that is part of a given pairing.",
            extensions = {
                    @Extension(name = "x-dr-permissions",
                            properties = @ExtensionProperty(
                                    name = "permissions",
                                    value = "[\"System.View\", \"System.Read\"]",
                                    parseValue = true
                            )),
                    @Extension(name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    )
                            }
                    )
            }
    )
    @ApiResponses({
            // The 200 body is a single ReplicatedArrayPairDrResponseEntity. The 400, 403 and 500
            // entries declare ResponseError, while 401 and 404 declare no content.
            @ApiResponse(
                    responseCode = "200",
                    description = "Get information about a replicated array pair that is part of a given pairing.",
                    content = {@Content(schema = @Schema(implementation = ReplicatedArrayPairDrResponseEntity.class))}
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to invalid "
                            + "syntax or invalid request body content",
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
    void getReplicatedArrayPair(@BeanParam SrmApiParams srmApiParams,
                                @Parameter(
                                    in = ParameterIn.PATH,
                                    description = "The ID of a replicated array pair.",
                                    required = true
                                )
                                @PathParam("array_pair_id")
                                @MoRef(inUrl = true, types = "DrStorageReplicatedArrayPair")
                                String arrayPairId,
                                @Suspended AsyncResponse asyncResponse);

    @POST
    @Path("/abr/array-pairs/{array_pair_id}/actions/retrieve-unassigned-datastore-groups")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "Retrieve the unassigned datastore groups that are part of a replicated array pair. These "
                    + "datastore groups could be included in the Array-Based Replication protection groups.",
            description = "Retrieve the unassigned datastore groups that are part of a replicated array pair. These "
                    + "datastore groups could be included in the Array-Based Replication protection groups.",
            extensions = {
                    @Extension(name = "x-dr-permissions",
                            properties = @ExtensionProperty(
                                    name = "permissions",
                                    value = "[\"System.View\", \"System.Read\"]",
                                    parseValue = true
                            )),
                    @Extension(name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "DEPENDS_ON_PROVIDED_PARAMS"
                                    )
                            }
                    )
            }
    )
    @ApiResponses({
            // The 200 body is documented as a DatastoreGroupInfoDrResponseList, the same
            // list-shaped response as the other calls that take result modifiers. The 400, 403 and
            // 500 entries carry ResponseError, and 401 and 404 carry no schema.
            @ApiResponse(
                    responseCode = "200",
                    description = "Information about the unassigned datastore groups that are part of "
                            + "a replicated array pair.",
                    content = {@Content(schema = @Schema(implementation = DatastoreGroupInfoDrResponseList.class))}
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to invalid "
                            + "syntax or invalid request body content",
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
    void retrieveUnassignedDatastoreGroups(@BeanParam ResultModifierParam resultModifierParam,
                                           @BeanParam SrmApiParams srmApiParams,
                                           @Parameter(
                                                   in = ParameterIn.PATH,
                                                   description = "The ID of a replicated array pair.",
                                                   required = true)
                                           @PathParam("array_pair_id")
                                           @MoRef(inUrl = true, types = "DrStorageReplicatedArrayPair")
                                           String arrayPairId,
                                           @Parameter(
                                                   in = ParameterIn.QUERY,
                                                   name = "",
                                                   description = "If you want VMs info, this will lead to slower and bigger API response."
                                           )
                                           @DefaultValue("false")
                                           @QueryParam("include_vms_info")
                                           boolean includeVmsInfo,
                                           @Suspended AsyncResponse asyncResponse);

}
