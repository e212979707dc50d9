/*
 * Declares read-only JAX-RS endpoints for listing the servers of a pairing, fetching one of them,
 * and listing the issues of one, all nested under /pairings/{pairing_id}/srms. Path values and
 * result modifiers arrive through @BeanParam objects rather than individual parameters, and each
 * method hands its result back by resuming the suspended AsyncResponse. Every operation carries
 * two vendor extensions in the OpenAPI document: the permissions it requires and a contract for
 * what the caller gets when the remote site is not authenticated or is down. The class-level
 * SessionHeader requirement means a session must be obtained before any of these calls.
 */
package com.vmware.dr.restapi.srm.v2.interfaces;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.SrmApiParams;
import com.vmware.dr.restapi.srm.v2.models.IssueInfoDrResponseList;
import com.vmware.dr.restapi.srm.v2.models.ResponseError;
import com.vmware.dr.restapi.srm.v2.models.SrmInfoDrResponseEntity;
import com.vmware.dr.restapi.srm.v2.models.SrmInfoDrResponseList;

import io.swagger.v3.oas.annotations.Operation;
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
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

@Path("/pairings/{pairing_id}/srms")
@Tag(name = "pairing")
@SecurityRequirement(name = "SessionHeader")
public interface SrmManagementApi {

   /**
    * The list operation takes two beans: ResultModifierParam, which the tasks list also uses, for
    * result modifiers, and PairingIdParam for the pairing. The permissions value is written as a
    * JSON array literal, and parseValue = true makes Swagger emit it as an array of two strings
    * instead of one string. Both connectivity failure cases are marked PARTIAL_DATA, unlike the
    * single-server operations below.
    */
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get a list of all Site Recovery Manager servers in the pairing.",
         description = "Get a list of all Site Recovery Manager servers in the pairing.",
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
         }
   )
   @ApiResponses({
         // A 404 is documented even for the list because the URL names a pairing that may not
         // exist. 401 and 404 carry no body schema, while 400, 403 and 500 use ResponseError.
         @ApiResponse(responseCode = "200", description = "A list of all Site Recovery Manager servers in the pairing.",
               content = @Content(schema = @Schema(implementation = SrmInfoDrResponseList.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void getSrms(@BeanParam final ResultModifierParam resultModifierParam,
                @BeanParam final PairingIdParam pairingIdParam,
                @Suspended final AsyncResponse asyncResponse);

   /**
    * The method path is appended to the class path, giving /pairings/{pairing_id}/srms/{srm_id}. A
    * single SrmApiParams bean takes the place of PairingIdParam, so any pairing or server ID the
    * implementation reads comes from that bean. Both connectivity cases are
    * DEPENDS_ON_PROVIDED_PARAMS, so the annotation ties the outcome to the given parameters
    * instead of fixing it at PARTIAL_DATA as the list does.
    */
   @GET
   @Path("/{srm_id}")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get information about a Site Recovery Manager server, which is part of a given pairing.",
         description = "Get information about a Site Recovery Manager server, which is part of a given pairing.",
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
         // The 200 body is an entity type rather than the list type used by getSrms, while the
         // error codes and their schemas are the same as for the list.
         @ApiResponse(responseCode = "200", description = "Information about a Site Recovery Manager server.",
               content = @Content(schema = @Schema(implementation = SrmInfoDrResponseEntity.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void getSrm(@BeanParam final SrmApiParams srmApiParams, @Suspended final AsyncResponse asyncResponse);

   /**
    * Issues sit one level below a single server, at /pairings/{pairing_id}/srms/{srm_id}/issues,
    * and this is the only operation that pairs SrmApiParams with ResultModifierParam, so the
    * modifiers apply to the issue list. Its permissions and connectivity contract are identical to
    * those of getSrm.
    */
   @GET
   @Path("/{srm_id}/issues")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
         summary = "Get a list of all Site Recovery Manager server issues for a given Site Recovery Manager server.",
         description = "Get a list of all Site Recovery Manager server issues for a given Site Recovery Manager server.",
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
         // The 200 body is IssueInfoDrResponseList. A 404 here can come from either the pairing ID
         // or the server ID, since both are in the URL.
         @ApiResponse(responseCode = "200", description = "A list of all Site Recovery Manager server issues for a given Site Recovery Manager server.",
               content = @Content(schema = @Schema(implementation = IssueInfoDrResponseList.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void getSrmIssues(@BeanParam final ResultModifierParam resultModifierParam,
                     @BeanParam final SrmApiParams srmApiParams,
                     @Suspended final AsyncResponse asyncResponse);

}
