/*
 * Declares the JAX-RS contract and OpenAPI description for the /services resource: listing all
 * services, reading one by id, and the start, stop and restart actions. Every method is void and
 * takes a @Suspended AsyncResponse, so the implementation answers asynchronously, setting status
 * and body when it resumes that response. The @ApiResponses entries only document the codes; the
 * implementing handlers must actually produce them.
 */
package com.vmware.dr.restapi.config.v2.interfaces;

import com.vmware.dr.restapi.config.v2.models.ResponseError;
import com.vmware.dr.restapi.config.v2.models.ServiceInfoDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.ServiceInfoDrResponseList;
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
import javax.ws.rs.core.MediaType;

/**
 * Every method path below is relative to /services; for example, stopService answers POST
 * /services/{service_id}/actions/stop. The class-level SessionHeader requirement documents all
 * five operations as needing a session, unlike SessionApi, which sets security per method.
 */
@Path("/services")
@SecurityRequirement(name = "SessionHeader")
public interface ServicesApi {

    @GET
    @Produces({ MediaType.APPLICATION_JSON})
    @Operation(summary = "Get information about all services.", description = "Get information about all services.", tags={ "services" })
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "A list of all services this virtual appliance has configured.", content = @Content(schema = @Schema(implementation = ServiceInfoDrResponseList.class))),
        
        @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        
        @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
        
        @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    void getAllServices(@BeanParam ResultModifierParam resultModifierParam, @Suspended final AsyncResponse asyncResponse);
    
    @GET
    @Path("/{service_id}")
    @Produces({ MediaType.APPLICATION_JSON })
    @Operation(summary = "Get information about a specific service.", description = "Get information about a specific service.", tags={ "services" })
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Information about a service.", content = @Content(schema = @Schema(implementation = ServiceInfoDrResponseEntity.class))),
        
        @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        
        @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
        
        @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        
        @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
        
        @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    void getService(@PathParam("service_id") @Parameter(in = ParameterIn.PATH, description = "The ID of a service.", required=true) String serviceId, @Suspended final AsyncResponse asyncResponse);
    
    @POST
    @Path("/{service_id}/actions/restart")
    @Produces({ MediaType.APPLICATION_JSON})
    @Operation(summary = "Restart the service.", description = "Restart the service.", tags={ "services" })
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "204", description = "The service has successfully restarted."),
        
        @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        
        @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
        
        @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        
        @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
        
        @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    void restartService(@PathParam("service_id") @Parameter(in = ParameterIn.PATH, description = "The ID of a service.", required=true) String serviceId, @Suspended final AsyncResponse asyncResponse);
    
    /**
     * Start follows the same shape as restart and stop: the same path variable, the same
     * documented error codes and a 204 on success. Only the action segment and summary differ, so
     * a change to one of the three usually belongs in all of them.
     */
    @POST
    @Path("/{service_id}/actions/start")
    @Produces({ MediaType.APPLICATION_JSON})
    @Operation(summary = "Start the service.", description = "Start the service.", tags={ "services" })
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "204", description = "Service has successfully started."),
        
        @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        
        @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
        
        @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        
        @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
        
        @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    void startService(@PathParam("service_id") @Parameter(in = ParameterIn.PATH, description = "The ID of a service.", required=true) String serviceId, @Suspended final AsyncResponse asyncResponse);
    
    /**
     * Stop is the last of the three actions. As with the others, a 404 is documented for an
     * unknown service_id, and the 204 has no body.
     */
    @POST
    @Path("/{service_id}/actions/stop")
    @Produces({ MediaType.APPLICATION_JSON})
    @Operation(summary = "Stop the service.", description = "Stop the service.", tags={ "services" })
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "204", description = "The service has successfully stopped."),
        
        @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        
        @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
        
        @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        
        @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
        
        @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))) })
    void stopService(@PathParam("service_id") @Parameter(in = ParameterIn.PATH, description = "The ID of a service.", required=true) String serviceId, @Suspended final AsyncResponse asyncResponse);
}
