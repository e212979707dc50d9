/*
 * Declares the JAX-RS contract for listing the appliance's services, reading one service, and
 * starting, stopping or restarting a service by ID. Every method returns void and takes a
 * suspended AsyncResponse. The request thread therefore returns at once, and the implementing
 * class must resume or cancel that response itself, or the client waits until a timeout. The
 * Swagger annotations only feed the generated OpenAPI description. The HTTP status and body
 * actually sent are whatever the implementation resumes with.
 */
package com.vmware.dr.restapi.config.v1.interfaces;

import com.vmware.dr.restapi.config.v1.models.ResponseError;
import com.vmware.dr.restapi.config.v1.models.ServiceInfoDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.ServiceInfoDrResponseList;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import javax.ws.rs.BeanParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;

/**
 * All paths below are relative to /services under the application root. The class-level
 * SessionHeader requirement marks every operation in this interface as needing a session header,
 * and any method added here inherits both. Changing this path segment moves every endpoint at
 * once, which breaks clients built against the published spec.
 */
@Path("/services")
@SecurityRequirement(name = "SessionHeader")
public interface ServicesApi {

    /**
     * Maps GET /services with no further path segment. JAX-RS fills the ResultModifierParam bean
     * from the request according to the annotations inside that class, so the query or header
     * names it reads are defined there, not here. The documented 200 body is a
     * ServiceInfoDrResponseList. The 400, 403 and 500 responses carry a ResponseError, and 401 is
     * listed without a body schema.
     */
    @GET
    @Operation(summary = "Get information about all services.", description = "Get information about all services.", tags = { "services" })
    @ApiResponses(value = { @ApiResponse(responseCode = "200", description = "A list of all services this virtual appliance has configured.", content = @Content(schema = @Schema(implementation = ServiceInfoDrResponseList.class))),    @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),    @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @Produces({ "application/json" })
    public void getAllServices(@BeanParam ResultModifierParam resultModifierParam, @Suspended final AsyncResponse asyncResponse);

    /**
     * Maps GET /services/{service_id}. The segment is bound as a raw String with no pattern or
     * conversion, and JAX-RS's default template variable stops at a slash. Any single non-empty
     * segment therefore reaches the implementation, which must turn an unknown ID into the
     * documented 404. Unlike the list endpoint, this method takes no ResultModifierParam, so
     * result modifiers sent with it are not bound.
     */
    @GET
    @Path("/{service_id}")
    @Operation(summary = "Get information about a specific service.", description = "Get information about a specific service.", tags = { "services" })
    @ApiResponses(value = { @ApiResponse(responseCode = "200", description = "Information about a service", content = @Content(schema = @Schema(implementation = ServiceInfoDrResponseEntity.class))),    @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),    @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),    @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @Produces({ "application/json" })
    public void getService(@Parameter(description = "The ID of a service.", in = ParameterIn.PATH, required = true) @PathParam("service_id") String serviceId, @Suspended final AsyncResponse asyncResponse);

    /**
     * Maps POST /services/{service_id}/actions/restart. There is no entity parameter, so any
     * request body is left unbound. The documented success is 204 with no content, so the JSON
     * media type only matters for the ResponseError bodies of the failure codes. The same ID
     * binding rules as getService apply.
     */
    @POST
    @Path("/{service_id}/actions/restart")
    @Operation(summary = "Restart the service", description = "Restart the service.", tags = { "services" })
    @ApiResponses(value = { @ApiResponse(responseCode = "204", description = "The service has successfully restarted."),    @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),    @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),    @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @Produces({ "application/json" })
    public void restartService(@Parameter(description = "The ID of a service", in = ParameterIn.PATH, required = true) @PathParam("service_id") String serviceId, @Suspended final AsyncResponse asyncResponse);

    /**
     * Maps POST /services/{service_id}/actions/start, with the same shape as restart: a path ID
     * only, no bound body, and 204 on success. The contract says nothing about a service that is
     * already running, so whether a repeated call succeeds or fails is up to the implementation.
     */
    @POST
    @Path("/{service_id}/actions/start")
    @Operation(summary = "Start the service", description = "Start the service.", tags = { "services" })
    @ApiResponses(value = { @ApiResponse(responseCode = "204", description = "Service has successfully started."),    @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),    @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),    @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @Produces({ "application/json" })
    public void startService(@Parameter(description = "The ID of a service.", in = ParameterIn.PATH, required = true) @PathParam("service_id") String serviceId, @Suspended final AsyncResponse asyncResponse);

    /**
     * Maps POST /services/{service_id}/actions/stop and mirrors start. Start, stop and restart are
     * separate sub-resources under actions rather than one endpoint with a verb parameter. A new
     * action therefore needs its own method and path here, plus matching handling in the
     * implementing class.
     */
    @POST
    @Path("/{service_id}/actions/stop")
    @Operation(summary = "Stop the service", description = "Stop the service.", tags = { "services" })
    @ApiResponses(value = { @ApiResponse(responseCode = "204", description = "The service has successfully stopped."),    @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),    @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content = @Content(schema = @Schema(implementation = ResponseError.class))),    @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),    @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    @Produces({ "application/json" })
    public void stopService(@Parameter(description = "The ID of a service.", in = ParameterIn.PATH, required = true) @PathParam("service_id") String serviceId, @Suspended final AsyncResponse asyncResponse);
}
