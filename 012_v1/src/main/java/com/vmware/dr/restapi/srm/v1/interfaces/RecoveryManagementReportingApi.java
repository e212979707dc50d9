/*
 * Declares the REST contract for fetching recovery history reports of one pairing over a time
 * window. The single operation is asynchronous twice over: the JAX-RS method returns void and
 * completes through the suspended AsyncResponse, and the documented 202 reply is a task entity
 * whose eventual result is the report list. The window arrives as two optional query strings in
 * epoch milliseconds, and the pairing id is carried by a bean param.
 */
package com.vmware.dr.restapi.srm.v1.interfaces;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v1.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v1.models.ResponseError;
import com.vmware.dr.restapi.srm.v1.models.TaskDrResponseEntity;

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
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

/**
 * Route root for recovery reporting; the method path is appended to it, giving history-reports
 * under the pairing. pairing_id from this template is read through PairingIdParam, since no method
 * declares it directly.
 */
@Path("/pairings/{pairing_id}/recovery-management")
@Tag(name = "recovery")
@SecurityRequirement(name = "SessionHeader")
public interface RecoveryManagementReportingApi {
   /**
    * The permissions extension here has no parseValue, so System.View is emitted as a plain
    * string, not as an array as in the protection API. Both dates are String rather than long, so
    * an implementation must parse them and handle non-numeric input itself. When neither date is
    * given, the description promises the last seven days, which is 604,800,000 ms before now. The
    * documented examples span 1508484583300 minus 1508482583300 = 2,000,000 ms, about 33 minutes.
    * The connectivity extension records FULL_DATA for both conditions.
    */
   @GET
   @Path("/history-reports")
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(
      summary = "Get a list of all history reports for recovery runs in a given timeframe in a given pairing.",
      description = "If no <code>start_date</code> and <code>end_date</code> are specified, then the last seven days of data will be returned.",
      extensions = {
         @Extension(name = "x-dr-permissions",
                    properties = {
                          @ExtensionProperty(name = "permissions", value = "System.View")
                    }),
         @Extension(name = "x-dr-remote-site-connectivity-contract",
                    properties = {
                          @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                          @ExtensionProperty(name = "server-down", value = "FULL_DATA")
                    })
      })
   @ApiResponses(value = {
      @ApiResponse(responseCode = "202",
                   description = "A task to monitor the generation of the history list. Result is of type HistoryReport.",
                   content = @Content(schema = @Schema(
                      implementation = TaskDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description =
         "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401",
                   description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description =
         "Forbidden - not sufficient access rights to fulfill the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the requested in URL resource"),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   void getAllPlanHistoryRecords(@BeanParam ResultModifierParam resultModifier, @BeanParam PairingIdParam pairingId,
                                 @Parameter(in = ParameterIn.QUERY, description =
                                    "Start date of the desired timeframe in milliseconds since the standard base time known as \"the epoch\", since January 1, 1970, 00:00:00 GMT.\n "
                                       + "Default value: current time minus 7 days in milliseconds.",
                                            example = "\"1508482583300\"")
                                 @QueryParam("start_date") String startDate,
                                 @Parameter(in = ParameterIn.QUERY, description =
                                    "End date of the desired timeframe in milliseconds since the standard base time known as \"the epoch\", since January 1, 1970, 00:00:00 GMT.\n "
                                       + "Default value: current time in milliseconds.",
                                            example = "\"1508484583300\"")
                                 @QueryParam("end_date") String endDate, @Suspended AsyncResponse asyncResponse);
}
