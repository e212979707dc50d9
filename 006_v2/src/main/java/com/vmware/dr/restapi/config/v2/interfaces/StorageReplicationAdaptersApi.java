/*
 * Declares the JAX-RS resource contract for storage replication adapters under one base path. It
 * covers listing adapters, uploading an adapter archive, copying or resetting an adapter's
 * configuration, reloading or deleting an adapter, and moving its configuration archive to and
 * from the server. Every method returns void and takes a suspended AsyncResponse, so the container
 * hands the request to an implementation that completes it later. Operations on one adapter
 * address it by the repository_tag_id path segment. The Swagger annotations only shape the
 * generated OpenAPI document and add no runtime behaviour.
 */
package com.vmware.dr.restapi.config.v2.interfaces;

import com.vmware.dr.restapi.config.v2.models.ResponseError;
import com.vmware.dr.restapi.config.v2.models.StorageReplicationAdapterInfo;
import com.vmware.dr.restapi.config.v2.models.TaskDrResponseEntity;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;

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
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;

@Tag(name = "storage-replication-adapters")
@Path("/storage-replication-adapters")
@SecurityRequirement(name = "SessionHeader")
public interface StorageReplicationAdaptersApi {

   @GET
   @Path("/hidden-bc8eb4e9-7a70-444b-995f-26f8c794c08f-hidden")
   @Operation(
         summary = "Hidden endpoint in order to generate non-referenced API models, returned in task.result.",
         extensions = {
            @Extension(properties = {@ExtensionProperty(name = "type", value = "NONE")},
               name = "x-dr-deployment")
         }
   )
   @ApiResponses({
            // A 200 with only a schema and no description; no error responses are declared, so the
            // generated document lists nothing else for this operation.
            @ApiResponse(
                  responseCode = "200",
                  content = @Content(schema = @Schema(implementation = StorageReplicationAdapterInfo.class))
            )
   })
   void hiddenEndpoint(@Suspended final AsyncResponse asyncResponse);

   /**
    * Accepts POST on the bare base path with an application/x-tar request body. However, the
    * signature binds no entity parameter, only the AsyncResponse, so JAX-RS does not pass the
    * archive to the method as an argument. Under JAX-RS matching, a request whose Content-Type is
    * not application/x-tar does not select this method.
    */
   @POST
   @Produces("application/json")
   @Operation(
         summary = "Create a new storage replication adapter by uploading an installation archive to the"
               + " server.",
         description = "Create a new storage replication adapter by uploading an installation archive"
               + " to the server.",
         extensions = {
            @Extension(properties = {@ExtensionProperty(name = "type", value = "SRM")},
               name = "x-dr-deployment")
         }
   )
   @ApiResponses({
              // Success is a plain 200 with no body schema, so the upload returns no task, unlike
              // the list operation. The 403 and 500 responses carry a ResponseError body, while
              // 401 and 404 document none.
              @ApiResponse(
                  responseCode = "200",
                  description = "Successfully uploaded storage replication adapter installation " +
                                "archive to the server."),
              @ApiResponse(responseCode = "401",
                  description = "Unauthorized - the client must authenticate itself to get the requested "
                                + "response"),
              @ApiResponse(
                  responseCode = "403",
                  description = "Forbidden - not sufficient access rights to fulfill the request",
                  content = @Content(schema = @Schema(implementation = ResponseError.class))),
              @ApiResponse(responseCode = "404",
                  description = "Not Found - server cannot find the requested in URL resource"),
              @ApiResponse(
                  responseCode = "500",
                  description = "Internal server error - unexpected condition prevents fulfilling "
                              + "the request",
                  content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   @Consumes({"application/x-tar"})
   void create(@Suspended final AsyncResponse asyncResponse);

   /**
    * Serves GET on the bare base path, which it shares with create, and is selected by HTTP method
    * alone. It takes no filter, paging or result-modifier parameter, so every call asks for the
    * whole list.
    */
   @GET
   @Produces("application/json")
   @Operation(
         summary = "Get all storage replication adapters available on the server.",
         description = "Get all storage replication adapters available on the server.",
         extensions = {
            @Extension(properties = {@ExtensionProperty(name = "type", value = "SRM")},
               name = "x-dr-deployment")
         }
      )
   @ApiResponses({
                  // The success code is 202 rather than 200 because the response body is a
                  // TaskDrResponseEntity. The adapter list arrives later as that task's result,
                  // whose type the description names as StorageReplicationAdapterInfo. A client
                  // therefore has to follow the task to completion rather than read adapters from
                  // this response.
                  @ApiResponse(
                      responseCode = "202",
                      description = "A task to monitor the retrieval of the storage "
                                  + "replication adapters list. "
                                  + "Result is of "
                                  + "type StorageReplicationAdapterInfo.",
                      content = @Content(
                      schema = @Schema(implementation = TaskDrResponseEntity.class))),
                  @ApiResponse(
                      responseCode = "400",
                      description = "Bad request - the server could not understand the request due"
                                  + " to invalid syntax or invalid request body "
                                  + "content",
                      content = @Content(
                          schema = @Schema(implementation = ResponseError.class))),
                  @ApiResponse(
                      responseCode = "401",
                      description = "Unauthorized - the client must authenticate itself to get the"
                                  + " requested response"),
                  @ApiResponse(
                      responseCode = "403",
                      description = "Forbidden - not sufficient access rights to fulfill the "
                                 + "request",
                      content = @Content(schema = @Schema(implementation = ResponseError.class))),
                  @ApiResponse(
                      responseCode = "500",
                      description = "Internal server error - unexpected condition prevents "
                          + "fulfilling the request",
                      content = @Content(
                          schema = @Schema(implementation = ResponseError.class)))
   })
   void getStorageReplicationAdapters(@Suspended final AsyncResponse asyncResponse);

   @POST
   @Path("/{repository_tag_id}/actions/copy-configuration")
   @Consumes("application/json")
   @Produces("application/json")
   @Operation(
         summary = "Configuration from the given storage replication adapter is copied over to a specified"
               + " storage replication adapter.",
         description = "Configuration from the given storage replication adapter is " +
               "copied over to a specified storage replication adapter.<p>" +
               "Any currently running operations affecting storage arrays controlled by the storage "
               + "replication adapter will be interrupted. This includes but is not limited to, "
               + "Recover, Test, Cleanup, and Reprotect.<p>" +
               "This operation overwrites the configuration of the target storage replication adapter"
               + " and all its customizations will be lost.",
         extensions = {@Extension(properties = {@ExtensionProperty(name = "type", value = "SRM")},
             name = "x-dr-deployment")})
   @ApiResponses({@ApiResponse(
               responseCode = "204",
               description = "Configuration of storage replication adapter successfully copied."),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to" +
                             " invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the" +
                             " requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling" +
                             " the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
         })
   void copyConfiguration(
         @Parameter(description = "Repository tag ID of the source storage replication adapter.",
               in = ParameterIn.PATH, required = true)
         @PathParam("repository_tag_id") final String sourceRepositoryTagId,
         @NotNull @Valid
         @Parameter(description = "Repository tag ID of the target storage replication adapter.",
               in = ParameterIn.DEFAULT, required = true)
         final StringDrData targetRepositoryTagId,
         @Suspended final AsyncResponse asyncResponse);

   @POST
   @Path("/{repository_tag_id}/actions/reset-configuration")
   @Produces("application/json")
   @Operation(
         summary = "Reset configuration of a given storage replication adapter.",
         description = "Reset configuration of a given storage replication adapter to its default" +
               " settings. All customizations will be lost." +
               "<p>Any currently running operations affecting storage arrays controlled by the" +
               " storage replication adapter will be interrupted. This includes but is not" +
               " limited to, Recover, Test, Cleanup, and Reprotect.",
         extensions = {@Extension(properties = {@ExtensionProperty(name = "type", value = "SRM")},
             name = "x-dr-deployment")})
   @ApiResponses({@ApiResponse(
               responseCode = "204",
               description = "Configuration of storage replication adapter successfully reset."),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to" +
                             " invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the" +
                             " requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling" +
                             " the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
         })
   void resetConfiguration(
         @Parameter(description = "Repository tag ID of a storage replication adapter.",
               in = ParameterIn.PATH, required = true)
         @PathParam("repository_tag_id") final String repositoryTagId,
         @Suspended final AsyncResponse asyncResponse);

   /**
    * Same shape as reset-configuration: a POST with no body, keyed only by repository_tag_id,
    * returning 204 on success. Each action follows the /actions/ sub-path convention. Adding
    * another action therefore means a new method with its own /actions/ path, not a flag on an
    * existing one.
    */
   @POST
   @Path("/{repository_tag_id}/actions/reload")
   @Produces("application/json")
   @Operation(
         summary = "Reload a given storage replication adapter.",
         description = "Reload a given storage replication adapter. Stop and then delete the containers which "
               + "were instantiated from the given image. Call this operation when storage "
               + "replication adapter Docker image is stuck and new ones are created. Before "
               + "calling this operation be advised by a KB article or a VMware representative."
               + "<p>Any currently running operations affecting storage arrays controlled by "
               + "the storage replication adapter will be interrupted. This includes but is not limited to,"
               + " Recover, Test, Cleanup, and Reprotect.",
         extensions = {@Extension(properties = {@ExtensionProperty(name = "type", value = "SRM")},
             name = "x-dr-deployment")})
   @ApiResponses({@ApiResponse(
               responseCode = "204",
               description = "Storage replication adapter successfully reloaded."),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to" +
                             " invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the" +
                             " requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling" +
                             " the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
         })
   void reload(
         @Parameter(description = "Repository tag ID of a storage replication adapter.",
               in = ParameterIn.PATH, required = true)
         @PathParam("repository_tag_id") final String repositoryTagId,
         @Suspended final AsyncResponse asyncResponse);

   /**
    * The only DELETE in the interface, applied to /{repository_tag_id} itself rather than an
    * /actions/ sub-path. No GET is declared on that exact path, so the item URL answers only
    * DELETE here. Success is 204 with no body, and JSON is declared as produced for the
    * ResponseError bodies of the error codes.
    */
   @DELETE
   @Path("/{repository_tag_id}")
   @Produces("application/json")
   @Operation(
         summary = "Delete a given storage replication adapter.",
         description = "Delete a given storage replication adapter. Stop and then delete the containers"
               + " instantiated from the given image. Afterwards, deletes the image itself. After deletion"
               + " it is not possible to recover any VMs which are on storage arrays controlled by this"
               + " adapter.<p>Any currently running operations affecting storage arrays controlled by the"
               + " storage replication adapter will be interrupted. This includes but is not limited to,"
               + " Recover, Test, Cleanup, and Reprotect.",
         extensions = {@Extension(properties = {@ExtensionProperty(name = "type", value = "SRM")},
             name = "x-dr-deployment")})
   @ApiResponses({@ApiResponse(
               responseCode = "204",
               description = "Storage replication adapter successfully deleted."),
         @ApiResponse(
               responseCode = "400",
               description = "Bad request - the server could not understand the request due to" +
                             " invalid syntax or invalid request body content",
               content = @Content(
                     schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the" +
                             " requested response"),
         @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling" +
                             " the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
         })
   void delete(
         @Parameter(description = "Repository tag ID of a storage replication adapter.",
               in = ParameterIn.PATH, required = true)
         @PathParam("repository_tag_id") final String repositoryTagId,
         @Suspended final AsyncResponse asyncResponse);

   /**
    * Produces application/x-tar, so the client's Accept header must allow that type, or be absent,
    * for JAX-RS to select this method. The 200 response declares no schema because the body is the
    * raw archive rather than a JSON model, while 403 and 500 describe ResponseError models.
    */
   @GET
   @Path("/{repository_tag_id}/actions/download-config")
   @Produces("application/x-tar")
   @Operation(
         summary = "Download configuration archive for a given storage replication adapter from the server.",
         description = "Download configuration archive for a given storage replication adapter from the server.",
         extensions = {@Extension(properties = {@ExtensionProperty(name = "type", value = "SRM")},
             name = "x-dr-deployment")})
   @ApiResponses({@ApiResponse(
               responseCode = "200",
               description = "Successfully downloaded storage replication adapter configuration"
                           + " archive from the server."),
           @ApiResponse(responseCode = "401",
               description = "Unauthorized - the client must authenticate itself to get the "
                           + "requested response"),
           @ApiResponse(
               responseCode = "403",
               description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
           @ApiResponse(responseCode = "404",
               description = "Not Found - server cannot find the requested in URL resource"),
         @ApiResponse(
               responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling"
                           + " the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)))
         })
   void downloadConfiguration(
         @Parameter(description = "Repository tag ID of a storage replication adapter.",
               in = ParameterIn.PATH, required = true)
         @PathParam("repository_tag_id") final String repositoryTagId,
         @Suspended final AsyncResponse asyncResponse);

   /**
    * The counterpart of download-config: consumes application/x-tar and produces JSON. As with
    * create, no entity parameter is declared, so the archive is not passed as an argument. The
    * only inputs JAX-RS binds are the repository tag from the path and the AsyncResponse. A 200
    * with no schema marks success.
    */
   @POST
   @Path("/{repository_tag_id}/actions/upload-config")
   @Consumes({"application/x-tar"})
   @Produces("application/json")
   @Operation(
         summary = "Upload configuration archive for a given storage replication adapter to the server.",
         description = "Upload configuration archive for a given storage replication adapter to the server.",
         extensions = {
           @Extension(properties = {@ExtensionProperty(name = "type", value = "SRM")},
               name = "x-dr-deployment")}
   )
   @ApiResponses({@ApiResponse(
               responseCode = "200",
                  description = "Successfully uploaded storage replication adapter "
                              + "configuration archive to the server."),
        @ApiResponse(responseCode = "401",
                   description = "Unauthorized - the client must authenticate itself to get the "
                               + "requested response"),
              @ApiResponse(
                  responseCode = "403",
                  description = "Forbidden - not sufficient access rights to fulfill the request",
                  content = @Content(schema = @Schema(implementation = ResponseError.class))),
              @ApiResponse(responseCode = "404",
                  description = "Not Found - server cannot find the requested in URL resource"),
            @ApiResponse(
                  responseCode = "500",
                  description = "Internal server error - unexpected condition prevents fulfilling"
                              + " the request",
                  content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void uploadConfiguration(
          @Parameter(description = "Repository tag ID of a storage replication adapter.",
                in = ParameterIn.PATH, required = true)
          @PathParam("repository_tag_id") final String repositoryTagId,
          @Suspended final AsyncResponse asyncResponse);
}
