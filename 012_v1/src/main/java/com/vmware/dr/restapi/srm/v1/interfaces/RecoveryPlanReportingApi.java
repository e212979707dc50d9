/*
 * Declares the JAX-RS contract for reading recovery-run history reports of one recovery plan
 * within a pairing, with OpenAPI metadata for each operation. Both methods return void and finish
 * through a suspended AsyncResponse that the implementation resumes. The list read takes a time
 * window as epoch-millisecond strings and answers 202 with a task whose result holds the reports.
 * The single read takes a report ID and answers 200 with the report entity directly in the reply.
 */
package com.vmware.dr.restapi.srm.v1.interfaces;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.srm.v1.interfaces.params.RecoveryPlanApiParams;
import com.vmware.dr.restapi.srm.v1.models.HistoryReportDrResponseEntity;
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

import javax.validation.Valid;
import javax.ws.rs.BeanParam;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

@Path("/pairings/{pairing_id}/recovery-management/plans/{plan_id}/history-reports")
@Tag(name = "recovery")
@SecurityRequirement(name = "SessionHeader")
public interface RecoveryPlanReportingApi {
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(
            summary = "Get a list of all history reports for recovery runs in a given timeframe of a recovery plan in a given pairing.",
            description = "If no <code>start_date</code> and <code>end_date</code> are specified, then the last seven days of data will be returned.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "System.View")),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                            @ExtensionProperty(name = "server-down", value = "FULL_DATA")})
            }
    )
    @ApiResponses({
                    // Unlike the single-report read, this list answers 202 with a task rather than
                    // with the reports, and the task's result is described as a HistoryReport. The
                    // two example timestamps in the parameters below are 2000000 ms apart, about
                    // 33 minutes, which gives a short sample window.
                    @ApiResponse(responseCode = "202",
                            description = "A task to monitor the generation of the history list. Result is of type HistoryReport.",
                            content = @Content(
                                    schema = @Schema(implementation = TaskDrResponseEntity.class))),
                    @ApiResponse(responseCode = "400",
                            description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                            content = @Content(schema = @Schema(implementation = ResponseError.class))),
                    @ApiResponse(responseCode = "401",
                            description = "Unauthorized - the client must authenticate itself to get the requested response"),
                    @ApiResponse(responseCode = "403",
                            description = "Forbidden - not sufficient access rights to fulfill the request",
                            content = @Content(schema = @Schema(implementation = ResponseError.class))),
                    @ApiResponse(responseCode = "404",
                            description = "Not Found - server cannot find the requested in URL resource"),
                    @ApiResponse(responseCode = "500",
                            description = "Internal server error - unexpected condition prevents fulfilling the request",
                            content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    public void getPlanHistoryRecords(
            @BeanParam ResultModifierParam resultModifierParam,
            @BeanParam @Valid RecoveryPlanApiParams recoveryPlanApiParams,
            @Parameter(
                    in = ParameterIn.QUERY,
                    description = "Start date of the desired timeframe in milliseconds since the standard base time known" +
                        " as \"the epoch\", since January 1, 1970, 00:00:00 GMT.\n" +
                        " Default value: current time minus 7 days in milliseconds.",
                    example = "\"1508482583300\"")
                    @QueryParam("start_date") String startDate,
            @Parameter(
                        in = ParameterIn.QUERY,
                        description = "End date of the desired timeframe in milliseconds since the standard base time known" +
                            " as \"the epoch\", since January 1, 1970, 00:00:00 GMT.\n" +
                            " Default value: current time in milliseconds.",
                        example = "\"1508484583300\"")
                        @QueryParam("end_date") String endDate,
            @Suspended AsyncResponse connection);

    /**
     * This reads one report at /{report_id} and answers 200 with the report itself, so no task is
     * involved. reportId carries no MoRef marking, unlike the folder IDs in the folders interface.
     * This read takes no ResultModifierParam, while the list read does.
     */
    @GET
    @Path("/{report_id}")
    @Produces({MediaType.APPLICATION_JSON})
    @Operation(
            summary = "Get information about the history report for a recovery run of a recovery plan in a given pairing.",
            description = "Get information about the history report for a recovery run of a recovery plan in a given pairing.",
            extensions = {
                    @Extension(name = "x-dr-permissions", properties = @ExtensionProperty(name = "permissions", value = "System.View")),
                    @Extension(name = "x-dr-remote-site-connectivity-contract", properties = {
                            @ExtensionProperty(name = "not-authenticated", value = "FULL_DATA"),
                            @ExtensionProperty(name = "server-down", value = "FULL_DATA")})
            }
    )
    @ApiResponses({
                    // HistoryReportDrResponseEntity is returned directly in the reply here,
                    // whereas the list read delivers its reports only as a task result. Clients
                    // must therefore handle the two reads differently even though they share the
                    // permission and connectivity settings.
                    @ApiResponse(responseCode = "200",
                            description = "Information about the recovery run history report.",
                            content = @Content(
                                    schema = @Schema(implementation = HistoryReportDrResponseEntity.class))),
                    @ApiResponse(responseCode = "400",
                            description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
                            content = @Content(schema = @Schema(implementation = ResponseError.class))),
                    @ApiResponse(responseCode = "401",
                            description = "Unauthorized - the client must authenticate itself to get the requested response"),
                    @ApiResponse(responseCode = "403",
                            description = "Forbidden - not sufficient access rights to fulfill the request",
                            content = @Content(schema = @Schema(implementation = ResponseError.class))),
                    @ApiResponse(responseCode = "404",
                            description = "Not Found - server cannot find the requested in URL resource"),
                    @ApiResponse(responseCode = "500",
                            description = "Internal server error - unexpected condition prevents fulfilling the request",
                            content = @Content(schema = @Schema(implementation = ResponseError.class)))
    })
    public void getPlanHistoryRecord(
            @BeanParam @Valid RecoveryPlanApiParams recoveryPlanApiParams,
            @Parameter(in = ParameterIn.PATH, description = "The ID of the history report.", required = true) @PathParam("report_id") String reportId,
            @Suspended AsyncResponse connection);
}
