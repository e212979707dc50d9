/*
 * Declares the JAX-RS contract for the /pairings resource: create, list, read, reconnect and
 * delete pairings with a remote server, list a pairing's issues, and open or inspect a login
 * session to that remote server. Every method returns void and takes a suspended AsyncResponse, so
 * an implementing class answers each request later by resuming that object, and the HTTP exchange
 * stays open until it does. Request data arrives through bean parameters (PairingIdParam on each
 * route with a {pairing_id} segment, ResultModifierParam on the two listing routes) or through a
 * JSON PairingSpec body. The Swagger annotations only feed the generated OpenAPI document; JAX-RS
 * ignores them when dispatching.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.models.IssueInfoDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.PairingDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.PairingDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.PairingSpec;
import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.SessionInfo;
import com.vmware.dr.restapi.srm.v2.models.Task;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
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
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

@Path("/pairings")
@Tag(name = "pairing")
@SecurityRequirement(name = "SessionHeader")
public interface PairingsApi {

    /**
     * Handles DELETE /pairings/{pairing_id}. The permission value here is a single plain string
     * and has no parseValue, so the OpenAPI extension carries it as text, unlike the read
     * operations below, which parse a JSON array. Both connectivity cases are marked ERROR, the
     * strictest value used in this interface. A 202 carrying a Task documents that the deletion is
     * reported as a task rather than finished within the request. The caller's connection stays
     * open until the implementation resumes asyncResponse.
     */
    @DELETE
    @Path("/{pairing_id}")
    @Operation(summary = "Delete existing pairing with remote Site Recovery Manager server.",
            description = "Delete existing pairing with remote Site Recovery Manager server.",
            extensions = {
                    @Extension(
                            name = "x-dr-permissions",
                            properties = {
                                    @ExtensionProperty(
                                            name = "permissions",
                                            value = "VcDr.RemoteSite.com.vmware.vcDr.Edit"
                                    )
                            }
                    ),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "ERROR"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "ERROR"
                                    )
                            }
                    )
            })
    @ApiResponses({
            // Documents the codes the implementation is expected to resume with. 202 carries a
            // Task. 400, 403 and 500 carry a ResponseError body. 401 and 404 declare no content,
            // so clients should not expect a body from them. JAX-RS does not check any of this at
            // runtime, so a status the implementation returns outside this list would still be
            // sent but would be missing from the published contract. A 404 here covers a
            // pairing_id that names no existing pairing.
            @ApiResponse(
                    responseCode = "202",
                    description = "Delete pairing task.",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = Task.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class

                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the requested response"
            ),
            @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "404",
                    description = "Not Found - server cannot find the requested in URL resource"
            ),
            @ApiResponse(
                    responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            )
    })
    @Produces(MediaType.APPLICATION_JSON)
    void deletePairing(
            @BeanParam final PairingIdParam id,
            @Suspended final AsyncResponse asyncResponse);

    /**
     * Handles GET /pairings/{pairing_id}. JAX-RS matches {pairing_id} with its default pattern
     * [^/]+, so it covers exactly one path segment. For example, GET /pairings/p1/issues cannot
     * match this template and goes to getPairingIssues instead. With parseValue = true, Swagger
     * parses the permissions value as JSON, so the extension holds an array of two strings rather
     * than one string. Both connectivity cases are PARTIAL_DATA, which documents that an
     * unreachable or unauthenticated remote site still yields a reply.
     */
    @GET
    @Path("/{pairing_id}")
    @Operation(summary = "Get information about the pairing.",
            description = "Get information about the pairing.",
            extensions = {
                    @Extension(
                            name = "x-dr-permissions",
                            properties = {
                                    @ExtensionProperty(
                                            name = "permissions",
                                            value = "[\"System.View\", \"System.Read\"]",
                                            parseValue = true
                                    )
                            }
                    ),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "PARTIAL_DATA"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "PARTIAL_DATA"
                                    )
                            }
                    )
            })
    @ApiResponses({
            // A 200 response carries a single PairingDrResponseEntity. The error entries below
            // match the delete operation's list, with ResponseError bodies on 400, 403 and 500 and
            // no body on 401 and 404. Under the PARTIAL_DATA contract, remote connectivity
            // problems fall under this 200 entry rather than under an error code. If the
            // implementation reports such problems as errors instead, this entry and the
            // connectivity extension above should change with it.
            @ApiResponse(
                    responseCode = "200",
                    description = "Information about a configured pairing with this Site Recovery Manager server.",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = PairingDrResponseEntity.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the requested response"
            ),
            @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "404",
                    description = "Not Found - server cannot find the requested in URL resource"
            ),
            @ApiResponse(
                    responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            )
    })
    @Produces(MediaType.APPLICATION_JSON)
    void getPairing(
            @BeanParam PairingIdParam pairingIdParam,
            @Suspended AsyncResponse asyncResponse
    );

    /**
     * Handles GET /pairings/{pairing_id}/issues. It takes two bean parameters. JAX-RS fills each
     * of them on its own, so their order in the signature does not affect binding, and
     * ResultModifierParam can be reordered or removed without changing how the pairing id is read.
     * Permissions and connectivity contract repeat those of getPairing, so this listing also
     * allows partial data when the remote site is down or not authenticated.
     */
    @GET
    @Path("/{pairing_id}/issues")
    @Operation(summary = "Get all issues for the pairing.",
            description = "Get all issues for the pairing.",
            extensions = {
                    @Extension(
                            name = "x-dr-permissions",
                            properties = {
                                    @ExtensionProperty(
                                            name = "permissions",
                                            value = "[\"System.View\", \"System.Read\"]",
                                            parseValue = true
                                    )
                            }
                    ),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "PARTIAL_DATA"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "PARTIAL_DATA"
                                    )
                            }
                    )
            })
    @ApiResponses({
            // A 200 response carries an IssueInfoDrResponseList. Its description is the bare word
            // "OK", while the sibling read operations describe their payload in a sentence. The
            // generated document shows whatever text is written here. The error entries match the
            // other pairing-scoped reads, with 404 applying when the pairing_id in the path names
            // no pairing.
            @ApiResponse(
                    responseCode = "200",
                    description = "OK",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = IssueInfoDrResponseList.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class

                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the requested response"
            ),
            @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "404",
                    description = "Not Found - server cannot find the requested in URL resource"
            ),
            @ApiResponse(
                    responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            )
    })
    @Produces(MediaType.APPLICATION_JSON)
    void getPairingIssues(
            @BeanParam ResultModifierParam resultModifierParam,
            @BeanParam PairingIdParam pairingIdParam,
            @Suspended AsyncResponse asyncResponse
    );

    /**
     * Handles GET /pairings. It takes no PairingIdParam, because there is no {pairing_id} in this
     * route, and ResultModifierParam is its only request input besides the AsyncResponse. The
     * permission array and PARTIAL_DATA contract match the single-pairing reads, so one pairing
     * with an unreachable remote site is documented not to fail the whole listing. Because this
     * method and createPairing share the same path, JAX-RS tells them apart only by the HTTP
     * method.
     */
    @GET
    @Operation(summary = "Get a list of all existing pairings.",
            description = "Get a list of all existing pairings.",
            extensions = {
                    @Extension(
                            name = "x-dr-permissions",
                            properties = {
                                    @ExtensionProperty(
                                            name = "permissions",
                                            value = "[\"System.View\", \"System.Read\"]",
                                            parseValue = true
                                    )
                            }
                    ),
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "PARTIAL_DATA"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "PARTIAL_DATA"
                                    )
                            }
                    )
            })
    @ApiResponses({
            // A 200 response carries a PairingDrResponseList. A 404 is listed even though this
            // route has no identifier, because the error entries are repeated unchanged across all
            // operations in this interface. A client that receives an empty list should treat it
            // as no configured pairings rather than as an error, since no separate status for that
            // case is declared.
            @ApiResponse(
                    responseCode = "200",
                    description = "A list of all pairings this Site Recovery Manager server has configured.",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = PairingDrResponseList.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the requested response"
            ),
            @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "404",
                    description = "Not Found - server cannot find the requested in URL resource"
            ),
            @ApiResponse(
                    responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            )
    })
    @Produces(MediaType.APPLICATION_JSON)
    void getPairings(
            @BeanParam final ResultModifierParam resultModifierParam,
            @Suspended final AsyncResponse asyncResponse);

    @POST
    @Operation(summary = "Pair to remote Site Recovery Manager server.",
            description = "Pair to remote Site Recovery Manager server."
    )
    @ApiResponses({
            // The list has no 404 entry, since creation targets the collection itself and there is
            // no pairing_id to miss. A 202 carries the Task for the pairing work. A malformed or
            // incomplete PairingSpec falls under 400 with a ResponseError body. Adding a 404 here
            // would only be correct if the implementation actually resumes with it, for example
            // when it cannot find the remote server.
            @ApiResponse(
                    responseCode = "202",
                    description = "Pairing task.",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = Task.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class

                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the requested response"
            ),
            @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            )
    })
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces(MediaType.APPLICATION_JSON)
    void createPairing(
            @Parameter(
                    description = "Remote Site Recovery Manager server spec to pair to.",
                    required = true
            )
            final PairingSpec pairingSpec,
            @Suspended final AsyncResponse asyncResponse);

    /**
     * Handles POST /pairings/{pairing_id}/actions/reconnect. JAX-RS allows only one unannotated
     * entity parameter, which here is the PairingSpec body. The pairing to reconnect comes
     * separately through PairingIdParam, so the spec describes the remote server to reconnect to
     * rather than which pairing is meant. The literal actions/reconnect segments keep this route
     * apart from the POST on remote-session. Like createPairing, it declares no permissions or
     * connectivity-contract extension.
     */
    @POST
    @Path("/{pairing_id}/actions/reconnect")
    @Operation(summary = "Reconnect existing pairing to remote Site Recovery Manager server.",
            description = "Reconnect existing pairing to remote Site Recovery Manager server."
    )
    @ApiResponses({
            // Responses match createPairing, adding 404 because the pairing_id may not exist. A
            // 202 carries the reconnect Task. 400 covers both syntax errors and invalid body
            // content, so a bad PairingSpec and a bad request share one documented code. Clients
            // must check the ResponseError body to tell those two cases apart.
            @ApiResponse(
                    responseCode = "202",
                    description = "Reconnect pairing task.",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = Task.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class

                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the requested response"
            ),
            @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "404",
                    description = "Not Found - server cannot find the requested in URL resource"
            ),
            @ApiResponse(
                    responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            )
    })
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces(MediaType.APPLICATION_JSON)
    void reconnectPairing(
            @Parameter(
                    description = "Remote Site Recovery Manager server spec to reconnect to.",
                    required = true
            )
            final PairingSpec pairingSpec,
            @BeanParam PairingIdParam pairingIdParam,
            @Suspended final AsyncResponse asyncResponse);

    /**
     * Handles POST /pairings/{pairing_id}/remote-session with no request body. On top of the
     * class-level SessionHeader requirement, it names the RemoteLoginBasicAuth scheme. The
     * connectivity contract marks not-authenticated as OK, the only operation here to do so,
     * because its purpose is to establish that authentication. An unreachable remote server is
     * still ERROR. No x-dr-permissions extension is declared.
     */
    @POST
    @Path("/{pairing_id}/remote-session")
    @Operation(summary = "Creates a session to the remote Site Recovery Manager server.",
            description = "Creates a session to the remote Site Recovery Manager server.",
            extensions = {
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "OK"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "ERROR"
                                    )
                            }
                    )
            })
    @ApiResponses({
            // A 204 declares no content, so a successful login returns only the status and the
            // client must not expect a SessionInfo from this call. To see the resulting session,
            // the client follows up with GET on the same path. The error entries match the rest of
            // the interface, with 404 applying when the pairing_id names no pairing.
            @ApiResponse(
                    responseCode = "204",
                    description = "Successfully logged into the remote server."
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class

                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the requested response"
            ),
            @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "404",
                    description = "Not Found - server cannot find the requested in URL resource"
            ),
            @ApiResponse(
                    responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            )
    })
    @Produces(MediaType.APPLICATION_JSON)
    @SecurityRequirement(name = "RemoteLoginBasicAuth")
    void createRemoteSession(
            @BeanParam PairingIdParam pairingIdParam,
            @Suspended AsyncResponse asyncResponse);

    /**
     * Handles GET /pairings/{pairing_id}/remote-session. It shares its path with
     * createRemoteSession, and JAX-RS selects between the two by HTTP method alone. Both
     * connectivity cases are ERROR, so an unauthenticated remote site is documented to fail here
     * rather than return partial data. The usual order for a client is to POST to this path first
     * and then read the session. No x-dr-permissions extension is declared.
     */
    @GET
    @Path("/{pairing_id}/remote-session")
    @Operation(summary = "Returns information about the current session to the remote Site Recovery Manager server, " +
            "if any.",
            description = "Returns information about the current session to the remote Site Recovery Manager server, " +
                    "if any.",
            extensions = {
                    @Extension(
                            name = "x-dr-remote-site-connectivity-contract",
                            properties = {
                                    @ExtensionProperty(
                                            name = "not-authenticated",
                                            value = "ERROR"
                                    ),
                                    @ExtensionProperty(
                                            name = "server-down",
                                            value = "ERROR"
                                    )
                            }
                    )
            })
    @ApiResponses({
            // A 200 carries SessionInfo for the currently authenticated remote session. The
            // summary's "if any" allows for no session existing. With not-authenticated set to
            // ERROR above, that case is documented to surface as one of the error statuses below
            // rather than as an empty 200. The remaining entries follow the pattern used
            // throughout: ResponseError bodies on 400, 403 and 500, and none on 401 and 404.
            @ApiResponse(
                    responseCode = "200",
                    description = "Returns information about the currently authenticated remote session.",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = SessionInfo.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Bad request - the server could not understand the request due to " +
                            "invalid syntax or invalid request body content",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class

                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "401",
                    description = "Unauthorized - the client must authenticate itself to get the requested response"
            ),
            @ApiResponse(
                    responseCode = "403",
                    description = "Forbidden - not sufficient access rights to fulfill the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            ),
            @ApiResponse(
                    responseCode = "404",
                    description = "Not Found - server cannot find the requested in URL resource"
            ),
            @ApiResponse(
                    responseCode = "500",
                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                    content = {
                            @Content(
                                    schema = @Schema(
                                            implementation = ResponseError.class
                                    )
                            )
                    }
            )
    })
    @Produces(MediaType.APPLICATION_JSON)
    void getRemoteSession(
            @BeanParam PairingIdParam pairingIdParam,
            @Suspended AsyncResponse asyncResponse);
}
