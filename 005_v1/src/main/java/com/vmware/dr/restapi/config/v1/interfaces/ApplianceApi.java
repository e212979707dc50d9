/*
 * Declares the JAX-RS contract for the appliance management REST resource. It covers certificates
 * and the CA trust store, appliance info and power actions, network, DNS, syslog, time and
 * password settings, configuration-manager operations and the update repository. Every operation
 * is a void method whose last parameter is a suspended AsyncResponse. The runtime therefore keeps
 * each HTTP request open until the implementation resumes it with an entity, an error or an empty
 * result. JAX-RS annotations alone decide routing, media types and parameter binding, while the
 * swagger annotations only shape the generated OpenAPI document. Long-running operations answer
 * 202 with a Task that the client follows for the outcome.
 */
package com.vmware.dr.restapi.config.v1.interfaces;

import com.vmware.dr.restapi.config.v1.models.ApplianceDiskDrResponseList;
import com.vmware.dr.restapi.config.v1.models.ApplianceInfoDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.ApplianceX509CertificateDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.CaCertificateInfo;
import com.vmware.dr.restapi.config.v1.models.CaX509CertificateDrResponseList;
import com.vmware.dr.restapi.config.v1.models.CertificateSigningRequestDataDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.CertificateSigningRequestInputData;
import com.vmware.dr.restapi.config.v1.models.CheckExtensionKeyRegistrationSpec;
import com.vmware.dr.restapi.config.v1.models.ConfigurationInfo;
import com.vmware.dr.restapi.config.v1.models.ConfigurationInfoDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.Credentials;
import com.vmware.dr.restapi.config.v1.models.DnsInfo;
import com.vmware.dr.restapi.config.v1.models.DnsInfoDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.InstallCertificateSpec;
import com.vmware.dr.restapi.config.v1.models.ListVcServicesSpec;
import com.vmware.dr.restapi.config.v1.models.NetworkInfoDataDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfoDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfoDrResponseList;
import com.vmware.dr.restapi.config.v1.models.ProbeSslSpec;
import com.vmware.dr.restapi.config.v1.models.ReconfigureRequiredDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.ReplicationServerSettings;
import com.vmware.dr.restapi.config.v1.models.ReplicationServerSettingsDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.ResponseError;
import com.vmware.dr.restapi.config.v1.models.SyslogServerInfo;
import com.vmware.dr.restapi.config.v1.models.SyslogServerInfoDrResponseList;
import com.vmware.dr.restapi.config.v1.models.Task;
import com.vmware.dr.restapi.config.v1.models.TestMessage;
import com.vmware.dr.restapi.config.v1.models.TimeSettingsDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.TimeZoneDrResponseList;
import com.vmware.dr.restapi.config.v1.models.UpdateDbPasswordSpec;
import com.vmware.dr.restapi.config.v1.models.UpdateInfo;
import com.vmware.dr.restapi.config.v1.models.UpdateNetworkInterfaceInfoSpec;
import com.vmware.dr.restapi.config.v1.models.UpdatePasswordSpec;
import com.vmware.dr.restapi.config.v1.models.UpdateTimeSettingsSpec;
import com.vmware.dr.restapi.config.v1.models.UpdatesRepository;
import com.vmware.dr.restapi.config.v1.models.UpdatesRepositoryDrResponseEntity;
import com.vmware.dr.restapi.config.v1.models.VcConnectionSpec;
import com.vmware.dr.restapi.config.v1.models.VcInfoDrResponseList;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.jersey.annotations.RequiredHmsOrHbrDeployment;
import com.vmware.dr.restapi.infrastructure.jersey.annotations.RequiredSrmDeployment;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;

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

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.MediaType;

/**
 * Every method path below resolves relative to /appliance, so /disks is served at /appliance/disks
 * under whatever application path the runtime is deployed at. An implementing class inherits these
 * method annotations only while its overriding methods carry no JAX-RS annotations of their own.
 * Adding even one such annotation to an implementation method makes the runtime ignore this
 * interface's annotations for that method. The SessionHeader requirement is written into the
 * OpenAPI document for every operation here. As an annotation it describes the scheme and performs
 * no check by itself.
 */
@Path("/appliance")
@SecurityRequirement(name = "SessionHeader")
public interface ApplianceApi {

  // CERTIFICATES

  @GET
  @Path("/certificates/server")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get the appliance certificate info.", tags = {"certificates"},
             description = "Get the appliance certificate info.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "200",
                     description = "The appliance certificate info.",
                     content = @Content(
                             schema = @Schema(
                                     implementation = ApplianceX509CertificateDrResponseEntity.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getApplianceCertificate(@Suspended AsyncResponse asyncResponse);

  // Hidden endpoint in order to generate non-referenced API models, returned in task.result.
  @GET
  @Path("/hidden-33fa9b5b-e1a4-39e7-84ca-5b038f71c73f-hidden")
  @Operation(summary = "Hidden endpoint in order to generate non-referenced API models, returned in task.result.",
             extensions = { @Extension(name = "x-dr-deployment", properties = { @ExtensionProperty(name = "type", value = "NONE") })})
  @ApiResponses(@ApiResponse(responseCode = "200",
          content = @Content(
                  schema = @Schema(
                          implementation = UpdateInfo.class))))
  void hiddenEndpoint(@Suspended AsyncResponse asyncResponse);

  @POST
  @Path("/certificates/server")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Update the appliance certificate.", tags = {"certificates"},
             description = "Update the appliance certificate.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "204",
                     description = "Appliance certificate is updated."),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void updateApplianceCertificate(@Parameter(
                                       in = ParameterIn.DEFAULT,
                                       description = "Updated the appliance certificate.")
                                       InstallCertificateSpec spec,
      @Suspended AsyncResponse asyncResponse);

  /**
   * The literal actions/probe-ssl-connection suffix is longer than /certificates/server, so JAX-RS
   * routes it here and never to the POST above. The x-dr-deployment extension with value HMS, SRM
   * is vendor metadata in the generated OpenAPI document and does not by itself change dispatch.
   * The body is read into ProbeSslSpec with no bean validation requested at this layer. The 200
   * response reuses the ApplianceX509CertificateDrResponseEntity schema of the appliance
   * certificate GET, so a client can parse both results with the same model.
   */
  @POST
  @Path("/certificates/server/actions/probe-ssl-connection")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Check if the appliance can establish a successful SSL connection with the specified endpoint.",
          extensions = { @Extension(name = "x-dr-deployment", properties = { @ExtensionProperty(name = "type", value = "HMS, SRM") })},
          tags = { "certificates" }, description = "Check if the appliance can establish a successful SSL connection with the specified endpoint.")
  @ApiResponses(value = {
                      @ApiResponse(responseCode = "200",
                              description = "Structure that describes if this appliance can "
                              + "validate the certificate coming from the specified endpoint.",
                              content = @Content(
                                      schema = @Schema(
                                              implementation = ApplianceX509CertificateDrResponseEntity.class))),
                      @ApiResponse(responseCode = "400",
                              description = "Bad request - the server could not understand the request due to invalid "
                              + "syntax or invalid request body content",
                              content = @Content(schema = @Schema(implementation = ResponseError.class))),
                      @ApiResponse(responseCode = "401",
                              description = "Unauthorized - the client must authenticate itself to get the requested response"),
                      @ApiResponse(responseCode = "403",
                              description = "Forbidden - not sufficient access rights to fulfill the request",
                              content = @Content(schema = @Schema(implementation = ResponseError.class))),
                      @ApiResponse(responseCode = "500",
                              description = "Internal server error - unexpected condition prevents fulfilling the request",
                              content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void probeSsl(@Parameter(
          in = ParameterIn.DEFAULT,
          description = "URI of the endpoint to be probed.") ProbeSslSpec spec,
          @Suspended AsyncResponse asyncResponse);

  /**
   * Paired with addCaCertificates on the same /certificates/ca path: GET reads the store and POST
   * adds to it. The runtime builds the ResultModifierParam bean from whatever query or header
   * parameters that class declares before calling this method. Changing how the list can be shaped
   * therefore means editing that class, not this signature. The 200 body is documented as
   * CaX509CertificateDrResponseList, a list type of its own rather than a bare JSON array. Clients
   * must read the entries out of that wrapper.
   */
  @GET
  @Path("/certificates/ca")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get the installed certificate authorities (CA) certificates used to "
          + "validate other server's certificates.", tags = { "certificates" }, description = "Get the "
          + "installed certificate authorities (CA) certificates used to validate other server's certificates.")
  @ApiResponses(
          value = {
                      @ApiResponse(responseCode = "200",
                              description = "The CA certificate infos",
                              content = @Content(
                                      schema = @Schema(
                                              implementation = CaX509CertificateDrResponseList.class))),
                      @ApiResponse(responseCode = "400",
                              description = "Bad request - the server could not understand the request due to invalid "
                              + "syntax or invalid request body content",
                              content = @Content(schema = @Schema(implementation = ResponseError.class))),
                      @ApiResponse(responseCode = "401",
                              description = "Unauthorized - the client must authenticate itself to get the requested response"),
                      @ApiResponse(responseCode = "403",
                              description = "Forbidden - not sufficient access rights to fulfill the request",
                              content = @Content(schema = @Schema(implementation = ResponseError.class))),
                      @ApiResponse(responseCode = "500",
                              description = "Internal server error - unexpected condition prevents fulfilling the request",
                              content = @Content(schema = @Schema(implementation = ResponseError.class)))
          })
  void getApplianceCaCertificates(@BeanParam ResultModifierParam resultModifier,
                                  @Suspended AsyncResponse asyncResponse);

  @POST
  @Path("/certificates/ca")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Add certificate authorities (CA) certificates.", tags = {"certificates"},
             description = "Add certificate authorities (CA) certificates.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "204",
                     description = "CA certificates got added."),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void addCaCertificates(@Parameter(in = ParameterIn.DEFAULT,
                                    description = "CA certificates to be added.") @NotEmpty
                         @Valid List<CaCertificateInfo> caCertificates,
                         @Suspended AsyncResponse asyncResponse);

  @POST
  @Path("/certificates/ca/actions/remove")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Delete certificate authorities (CA) certificates.", tags = {"certificates"},
             description = "Delete certificate authorities (CA) certificates.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "204",
                     description = "CA certificates are removed."),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void deleteCaCertificates(@Parameter(in = ParameterIn.DEFAULT,
                                    description = "CA certificates to be removed.") @NotEmpty
                            @Valid List<CaCertificateInfo> caCertificates,
                            @Suspended AsyncResponse asyncResponse);

  @POST
  @Path("/certificates/actions/generate-csr")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Generate a new key and certificate signing request (CSR) and return it for signing.",
          tags = { "certificates" }, description = "Generate a new key and certificate signing request (CSR) "
          + "and return it for signing.")
  @ApiResponses(value = {
                      @ApiResponse(responseCode = "200",
                              description = "Generated certificate signing request (CSR).",
                              content = @Content(
                                      schema = @Schema(
                                              implementation = CertificateSigningRequestDataDrResponseEntity.class))),
                      @ApiResponse(responseCode = "400",
                              description = "Bad request - the server could not understand the request due to invalid "
                              + "syntax or invalid request body content",
                              content = @Content(schema = @Schema(implementation = ResponseError.class))),
                      @ApiResponse(responseCode = "401",
                              description = "Unauthorized - the client must authenticate itself to get the requested response"),
                      @ApiResponse(responseCode = "403",
                              description = "Forbidden - not sufficient access rights to fulfill the request",
                              content = @Content(schema = @Schema(implementation = ResponseError.class))),
                      @ApiResponse(responseCode = "500",
                              description = "Internal server error - unexpected condition prevents fulfilling the request",
                              content = @Content(schema = @Schema(implementation = ResponseError.class)))
          })
  void generateCsr(@Parameter(
          in = ParameterIn.DEFAULT,
          description = "Certificate signing request settings.") CertificateSigningRequestInputData inputData,
          @Suspended AsyncResponse asyncResponse);

  // APPLIANCE

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get information about the virtual appliance.", tags = {"appliance"},
             description = "Get information about the virtual appliance.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "200",
                     description = "Information about the virtual appliance.",
                     content = @Content(
                             schema = @Schema(
                                     implementation = ApplianceInfoDrResponseEntity.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getApplianceInfo(@Suspended AsyncResponse asyncResponse);

  /**
   * Resolves to GET /appliance/disks and answers with an ApplianceDiskDrResponseList.
   * ResultModifierParam is bound exactly as for the CA certificate list. If the implementation
   * never resumes the AsyncResponse, the standard JAX-RS suspend sets no timeout, and the client
   * waits until its own connection limit ends the call. Every method in this interface shares that
   * rule, so each code path in an implementation, including failures, has to resume or cancel the
   * response.
   */
  @GET
  @Path("/disks")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get information about the virtual appliance's disks.", tags = {"appliance"},
             description = "Get information about the virtual appliance's disks.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "200",
                     description = "Information about the virtual appliance's disks.",
                     content = @Content(
                             schema = @Schema(
                                     implementation = ApplianceDiskDrResponseList.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getApplianceDisks(@BeanParam ResultModifierParam resultModifier,
      @Suspended AsyncResponse asyncResponse);

  @POST
  @Path("/actions/restart")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Restart the virtual appliance.", tags = {"appliance"},
             description = "Restart the virtual appliance.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "204",
                     description = "The appliance is restarting."),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void restartAppliance(@Suspended AsyncResponse asyncResponse);

  /**
   * Same shape as restartAppliance and differs only in the literal actions/stop segment, so both
   * routes sit side by side under /appliance/actions. Ordering matters more here, because nothing
   * comes back up afterwards. The 204 is only sent if the implementation resumes the AsyncResponse
   * before shutdown closes the socket. Otherwise the client sees a dropped connection instead of a
   * status code.
   */
  @POST
  @Path("/actions/stop")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Shut down the virtual appliance.", tags = {"appliance"},
             description = "Shut down the virtual appliance.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "204",
                     description = "The appliance is shutting down."),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void shutdownAppliance(@Suspended AsyncResponse asyncResponse);

  /**
   * Parent of the /interfaces and /dns routes below. JAX-RS prefers the longest literal match, so
   * GET /appliance/settings/network lands here, while deeper paths go to their own methods. The
   * 200 body is a single NetworkInfoDataDrResponseEntity with no ResultModifierParam. Nothing in
   * this call can shape the result, unlike the interface list.
   */
  @GET
  @Path("/settings/network")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Current appliance network settings.", tags = {"network"},
             description = "Current appliance network settings.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "200",
                     description = "The current network settings.",
                     content = @Content(
                             schema = @Schema(
                                     implementation = NetworkInfoDataDrResponseEntity.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getAllNetworkSettings(@Suspended AsyncResponse asyncResponse);

  /**
   * The {interface_name} template matches exactly one path segment, and its value is URL-decoded
   * before it is bound to interfaceName. For example, GET
   * /appliance/settings/network/interfaces/eth0 binds "eth0", while the bare .../interfaces with
   * no segment routes to getAllNetworkInterfacesSettings instead. A name containing a slash cannot
   * be matched by this template. The documented 404 covers a name that no interface carries.
   */
  @GET
  @Path("/settings/network/interfaces/{interface_name}")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get network interface settings.", tags = {"network"},
             description = "Get network interface settings.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "200",
                     description = "The network interface settings.",
                     content = @Content(
                             schema = @Schema(
                                     implementation = NetworkInterfaceInfoDrResponseEntity.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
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
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getNetworkInterfaceSettings(@Parameter(
                                        in = ParameterIn.PATH,
                                        description = "The name of the network interface.",
                                        required = true) @PathParam("interface_name") String interfaceName,
                                    @Suspended AsyncResponse asyncResponse);

  /**
   * Literal counterpart of the templated interface route. It returns every interface as a
   * NetworkInterfaceInfoDrResponseList, whereas the templated route returns a single
   * NetworkInterfaceInfoDrResponseEntity. ResultModifierParam is bound from the request before the
   * method runs, as on the other list endpoints.
   */
  @GET
  @Path("/settings/network/interfaces")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get all network interface settings.", tags = {"network"},
             description = "Get all network interface settings.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "200",
                     description = "All network interfaces settings.",
                     content = @Content(
                             schema = @Schema(
                                     implementation = NetworkInterfaceInfoDrResponseList.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getAllNetworkInterfacesSettings(@BeanParam ResultModifierParam resultModifier,
                                @Suspended AsyncResponse asyncResponse);

  /**
   * The interface is chosen by the path segment and the new settings come from the JSON body,
   * bound to UpdateNetworkInterfaceInfoSpec as the one unannotated parameter. No bean validation
   * is requested on that spec here. This update uses POST while the DNS, syslog and time updates
   * use PUT. Because JAX-RS answers 405 when a path matches but the HTTP method does not, a PUT to
   * this path never reaches the method. The documented 404 applies to an unknown interface name.
   */
  @POST
  @Path("/settings/network/interfaces/{interface_name}")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Update network interface settings. Changing the appliance IP address "
          + "disconnects the current REST API connection.", tags = { "network" }, description = "Update "
          + "network interface settings. Changing the appliance IP address disconnects the current "
          + "REST API connection.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "204",
                     description = "Network interface settings updated."),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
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
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void updateNetworkInterfaceSettings(@Parameter(
                                          in = ParameterIn.PATH,
                                          description = "The name of the network interface",
                                          required = true) @PathParam("interface_name") String interfaceName,
      @Parameter(in = ParameterIn.DEFAULT,
                 description = "Updated the network interface settings.")
          UpdateNetworkInterfaceInfoSpec spec,
      @Suspended AsyncResponse asyncResponse);

  /**
   * Read half of the DNS pair; updateNetworkDnsSettings writes to the same path with PUT. The read
   * is documented as DnsInfoDrResponseEntity while the write takes DnsInfo. Since these are
   * distinct types, a GET response body is not by definition an acceptable PUT body. Clients that
   * round-trip settings must map between the two.
   */
  @GET
  @Path("/settings/network/dns")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get the DNS settings", tags = {"network"},
      description = "Get the DNS settings.")
  @ApiResponses(value = {
      @ApiResponse(responseCode = "200",
          description = "DNS settings",
          content = @Content(
              schema = @Schema(
                  implementation = DnsInfoDrResponseEntity.class))),
      @ApiResponse(responseCode = "400",
          description = "Bad request - the server could not understand the request due to invalid "
              + "syntax or invalid request body content",
          content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401",
          description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403",
          description = "Forbidden - not sufficient access rights to fulfill the request",
          content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500",
          description = "Internal server error - unexpected condition prevents fulfilling the request",
          content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getNetworkDnsSettings(@Suspended AsyncResponse asyncResponse);

  /**
   * PUT on the same path as getNetworkDnsSettings. HTTP treats PUT as idempotent, so clients and
   * intermediaries may resend it, and the same DnsInfo can arrive more than once. The body must be
   * application/json and binds to dnsInfo with no bean validation at this layer. Success is
   * documented as 204 with no body, so the applied values are seen only through a later GET.
   */
  @PUT
  @Path("/settings/network/dns")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Update the DNS settings", tags = {"network"},
          description = "Update the DNS settings.")
  @ApiResponses(value = {
                            @ApiResponse(responseCode = "204",
                                    description = "The DNS settings are updated."),
                            @ApiResponse(responseCode = "400",
                                    description = "Bad request - the server could not understand the request due to invalid "
                                    + "syntax or invalid request body content",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "401",
                                    description = "Unauthorized - the client must authenticate itself to get the requested response"),
                            @ApiResponse(responseCode = "403",
                                    description = "Forbidden - not sufficient access rights to fulfill the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "500",
                                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void updateNetworkDnsSettings(@Parameter(in = ParameterIn.DEFAULT,
                                        description = "Updated the DNS settings.") DnsInfo dnsInfo,
                                @Suspended AsyncResponse asyncResponse);

  /**
   * Read half of the syslog pair and documented as a SyslogServerInfoDrResponseList.
   * ResultModifierParam is bound from the request as on the other list reads. The
   * send-test-message action below lives under this path on a longer literal segment. JAX-RS
   * routes it separately and never confuses it with this GET or the PUT below.
   */
  @GET
  @Path("/settings/syslog-servers")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "A list of all configured syslog servers.", tags = {"appliance"},
             description = "A list of all configured syslog servers.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "200",
                     description = "All configured syslog servers.",
                     content = @Content(
                             schema = @Schema(
                                     implementation = SyslogServerInfoDrResponseList.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getSyslogServers(@BeanParam ResultModifierParam resultModifier,
                        @Suspended AsyncResponse asyncResponse);

  @PUT
  @Path("/settings/syslog-servers")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Update configured syslog servers",
          tags = { "appliance" }, description = "Update configured syslog servers.")
  @ApiResponses(value = {
                            @ApiResponse(responseCode = "204",
                                    description = "The syslog servers are updated."),
                            @ApiResponse(responseCode = "400",
                                    description = "Bad request - the server could not understand the request due to invalid "
                                    + "syntax or invalid request body content",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "401",
                                    description = "Unauthorized - the client must authenticate itself to get the requested response"),
                            @ApiResponse(responseCode = "403",
                                    description = "Forbidden - not sufficient access rights to fulfill the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "500",
                                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void updateSyslogServers(@Parameter(
          in = ParameterIn.DEFAULT,
          description = "Update the list of syslog servers with the given one.") List<SyslogServerInfo> syslogServers,
                              @Suspended AsyncResponse asyncResponse);

  /**
   * POST on a literal actions/send-test-message segment beneath the syslog servers path, so it
   * does not collide with the GET and PUT on the parent. The TestMessage body binds without bean
   * validation. The documented result is 204 with no body. A caller gets no per-server outcome
   * from this response and can only learn that the request as a whole did not fail.
   */
  @POST
  @Path("/settings/syslog-servers/actions/send-test-message")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Send test message to all syslog servers.", tags = {"appliance"},
             description = "Send test message to all syslog servers.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "204",
                     description = "Syslog servers are updated."),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void sendSyslogTestMessage(@Parameter(in = ParameterIn.DEFAULT,
                                        description = "The test message to be sent to all syslog servers.") TestMessage testMessage,
                             @Suspended AsyncResponse asyncResponse);

  /**
   * Read half of the time settings pair, documented as TimeSettingsDrResponseEntity. The supported
   * zones are not part of this body; they come from the separate /settings/time/zones route. Its
   * longer literal path keeps that route apart from this GET.
   */
  @GET
  @Path("/settings/time")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Information about the current time settings.", tags = {"appliance"},
             description = "Information about the current time settings.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "200",
                     description = "The current time settings.",
                     content = @Content(schema = @Schema(
                             implementation = TimeSettingsDrResponseEntity.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getTimeSettings(@Suspended AsyncResponse asyncResponse);

  @PUT
  @Path("/settings/time")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Update the current time settings",
          tags = { "appliance" }, description = "Update the current time settings.")
  @ApiResponses(value = {
                            @ApiResponse(responseCode = "204",
                                    description = "The time settings are updated."),
                            @ApiResponse(responseCode = "400",
                                    description = "Bad request - the server could not understand the request due to invalid "
                                    + "syntax or invalid request body content",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "401",
                                    description = "Unauthorized - the client must authenticate itself to get the requested response"),
                            @ApiResponse(responseCode = "403",
                                    description = "Forbidden - not sufficient access rights to fulfill the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "500",
                                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void updateTimeSettings(@Parameter(in = ParameterIn.DEFAULT) UpdateTimeSettingsSpec spec,
                          @Suspended AsyncResponse asyncResponse);

  /**
   * Literal /zones segment under /settings/time, so GET /appliance/settings/time/zones reaches
   * here and not getTimeSettings. The result is a TimeZoneDrResponseList shaped by the
   * ResultModifierParam bean, like the other list reads.
   */
  @GET
  @Path("/settings/time/zones")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Information about supported time zones.", tags = {"appliance"},
             description = "Information about supported time zones.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "200",
                     description = "The supported time zones.",
                     content = @Content(
                             schema = @Schema(
                              implementation = TimeZoneDrResponseList.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getTimeZones(@BeanParam ResultModifierParam resultModifier,
                    @Suspended AsyncResponse asyncResponse);

  /**
   * Unlike the other settings writes, which use PUT, this one is a POST, and a client must use
   * exactly this method or JAX-RS answers 405. The UpdatePasswordSpec body is bound from
   * application/json without bean validation at this layer. The documented result is 204 with no
   * body. No deployment annotation is attached, so this route is declared the same way for every
   * deployment type.
   */
  @POST
  @Path("/settings/access/password")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Update the appliance password.", tags = {"appliance"},
             description = "Update the appliance password.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "204",
                     description = "Appliance password was updated."),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void updateAppliancePassword(@Parameter(in = ParameterIn.DEFAULT) UpdatePasswordSpec spec,
      @Suspended AsyncResponse asyncResponse);

  @POST
  @Path("/settings/access/database-password")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Update the database password.",
          extensions = { @Extension(name = "x-dr-deployment", properties = { @ExtensionProperty(name = "type", value = "SRM") })},
          tags = { "appliance" }, description = "Update the database password.")
  @RequiredSrmDeployment
  @ApiResponses(value = {
                            @ApiResponse(responseCode = "204",
                                    description = "Database password is updated."),
                            @ApiResponse(responseCode = "400",
                                    description = "Bad request - the server could not understand the request due to invalid "
                                    + "syntax or invalid request body content",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "401",
                                    description = "Unauthorized - the client must authenticate itself to get the requested response"),
                            @ApiResponse(responseCode = "403",
                                    description = "Forbidden - not sufficient access rights to fulfill the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "500",
                                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void updateDatabasePassword(@Parameter(in = ParameterIn.DEFAULT) UpdateDbPasswordSpec spec,
                              @Suspended AsyncResponse asyncResponse);

  // CONFIGURATION MANAGER

  @GET
  @Path("/configuration-manager/configuration")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get the appliance configuration info.",
  extensions = { @Extension(name = "x-dr-deployment", properties = { @ExtensionProperty(name = "type", value = "HMS, SRM") })},
  tags = {"configuration"},
  description = "Error Not Found is returned if the appliance is not configured.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "200",
                     description = "The appliance configuration info.",
                     content = @Content(
                             schema = @Schema(
                                     implementation = ConfigurationInfoDrResponseEntity.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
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
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getConfiguration(@Suspended AsyncResponse asyncResponse);

  /**
   * Write half of the configuration pair on the same path as getConfiguration. Unlike the settings
   * writes it answers 202 with a Task body. The implementation resumes with that Task while the
   * configuration work carries on after the response. The final outcome is read from the task, not
   * from this HTTP status. The ConfigurationInfo body binds without bean validation at this layer.
   */
  @PUT
  @Path("/configuration-manager/configuration")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Update the appliance configuration.",
          extensions = { @Extension(name = "x-dr-deployment", properties = { @ExtensionProperty(name = "type", value = "HMS, SRM") })},
          tags = { "configuration" }, description = "Update the appliance configuration.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "202",
                     description = "Configure the appliance task.",
                     content = @Content(schema = @Schema(implementation = Task.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void updateConfiguration(@Parameter(
                          in = ParameterIn.DEFAULT,
                          description = "Updated the appliance configuration.") ConfigurationInfo configurationInfo,
                          @Suspended AsyncResponse asyncResponse);

  /**
   * Removal is a POST on a literal actions/remove segment so the request can carry a Credentials
   * body, which an HTTP DELETE on the configuration path would not conveniently allow. The longer
   * literal path keeps it apart from the GET and PUT on /configuration-manager/configuration. Like
   * the configure call, it returns 202 with a Task, so completion is tracked through that task.
   */
  @POST
  @Path("/configuration-manager/configuration/actions/remove")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Remove current configuration",
  extensions = { @Extension(name = "x-dr-deployment", properties = { @ExtensionProperty(name = "type", value = "HMS, SRM") })},
  tags = { "configuration" }, description = "Remove current configuration.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "202",
                     description = "Unconfigure the appliance task.",
                     content = @Content(schema = @Schema(implementation = Task.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void deleteConfiguration(@Parameter(in = ParameterIn.DEFAULT,
                                      description = "A spec for cleaning the current configuration.") Credentials credentials,
                           @Suspended AsyncResponse asyncResponse);

  /**
   * A plain GET with no parameters beyond the AsyncResponse, answering 200 with a
   * ReconfigureRequiredDrResponseEntity. Its extension lists HMS, SRM like the other
   * configuration-manager routes, but no deployment annotation is attached. The x-dr-deployment
   * value alone does not alter how the runtime dispatches this request.
   */
  @GET
  @Path("/configuration-manager/reconfigure-required")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Check if the reconfigure operation is required after the upgrade.",
  extensions = { @Extension(name = "x-dr-deployment", properties = { @ExtensionProperty(name = "type", value = "HMS, SRM") })},
  tags = { "configuration" },
  description = "Check if the reconfigure operation is required after the upgrade.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "200", description = "Appliance reconfiguration is required.",
                     content = @Content(
                             schema = @Schema(
                                     implementation = ReconfigureRequiredDrResponseEntity.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getReconfigureRequired(@Suspended AsyncResponse asyncResponse);

  @PUT
  @Path("/configuration-manager/replication-server-settings")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @RequiredHmsOrHbrDeployment
  @Operation(summary = "Update the vSphere Replication Server settings.",
          extensions = { @Extension(name = "x-dr-deployment", properties = { @ExtensionProperty(name = "type", value = "HMS, HBR") })},
          tags = { "configuration" }, description = "Update the vSphere Replication Server settings.")
  @ApiResponses(value = {
                            @ApiResponse(responseCode = "204",
                                    description = "vSphere Replication Server settings successfully updated."),
                            @ApiResponse(responseCode = "400",
                                    description = "Bad request - the server could not understand the request due to invalid "
                                    + "syntax or invalid request body content",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "401",
                                    description = "Unauthorized - the client must authenticate itself to get the requested response"),
                            @ApiResponse(responseCode = "403",
                                    description = "Forbidden - not sufficient access rights to fulfill the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "500",
                                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void updateReplicationServerSettings(@Parameter(in = ParameterIn.DEFAULT,
                                                  description = "Updated vSphere Replication Server settings.") ReplicationServerSettings settings,
                           @Suspended AsyncResponse asyncResponse);

  @GET
  @Path("/configuration-manager/replication-server-settings")
  @Produces(MediaType.APPLICATION_JSON)
  @RequiredHmsOrHbrDeployment
  @Operation(summary = "Get vSphere Replication Server settings.",
          extensions = { @Extension(name = "x-dr-deployment", properties = { @ExtensionProperty(name = "type", value = "HMS, HBR") })},
          tags = { "configuration" }, description = "Get vSphere Replication Server settings.")
  @ApiResponses(value = {
                            @ApiResponse(responseCode = "200",
                                    description = "Current settings for vSphere Replication Server.",
                                    content = @Content(
                                            schema = @Schema(
                                                    implementation = ReplicationServerSettingsDrResponseEntity.class))),
                            @ApiResponse(responseCode = "400",
                                    description = "Bad request - the server could not understand the request due to invalid "
                                    + "syntax or invalid request body content",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "401",
                                    description = "Unauthorized - the client must authenticate itself to get the requested response"),
                            @ApiResponse(responseCode = "403",
                                    description = "Forbidden - not sufficient access rights to fulfill the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "500",
                                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getReplicationServerSettings(@Suspended AsyncResponse asyncResponse);

  @POST
  @Path("/configuration-manager/actions/validate-connection")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Validates connections to the vSphere infrastructure",
  extensions = { @Extension(name = "x-dr-deployment", properties = { @ExtensionProperty(name = "type", value = "HMS, SRM") })},
  tags = { "configuration" },
  description = "If there is no explicit and valid vcInstanceId in the connection spec, "
            + "no vCenter Server validation will be done. Only the infra node will be validated.")
  @ApiResponses(value = {
      @ApiResponse(responseCode = "204",
                   description = "The connection is validated successfully."),
      @ApiResponse(responseCode = "400",
                   description = "Bad request - the server could not understand the request due to invalid "
                           + "syntax or invalid request body content",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401",
                   description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403",
                   description = "Forbidden - not sufficient access rights to fulfill the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500",
                   description = "Internal server error - unexpected condition prevents fulfilling the request",
                   content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void validateConnection(@Parameter(
          in = ParameterIn.DEFAULT,
          description = "The connection specification to be validated.") @Valid VcConnectionSpec spec,
                        @Suspended AsyncResponse asyncResponse);

  /**
   * Uses POST rather than GET because the lookup needs a ListVcServicesSpec body, and GET requests
   * carry no entity in JAX-RS practice. The ResultModifierParam bean comes from request parameters
   * while the spec comes from the JSON body, so both inputs arrive in one call. The 200 response
   * is a VcInfoDrResponseList.
   */
  @POST
  @Path("/configuration-manager/actions/list-vc-services")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "List all vCenter Servers in the VMware Platform Services Controller (PSC).",
  extensions = { @Extension(name = "x-dr-deployment", properties = { @ExtensionProperty(name = "type", value = "HMS, SRM") })},
  tags = { "configuration" }, description = "List all vCenter Servers in the VMware Platform Services Controller (PSC).")
  @ApiResponses(value = {
                            @ApiResponse(responseCode = "200",
                                    description = "A list of the registered vCenter Server services.",
                                    content = @Content(
                                            schema = @Schema(
                                                    implementation = VcInfoDrResponseList.class))),
                            @ApiResponse(responseCode = "400",
                                    description = "Bad request - the server could not understand the request due to invalid "
                                    + "syntax or invalid request body content",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "401",
                                    description = "Unauthorized - the client must authenticate itself to get the requested response"),
                            @ApiResponse(responseCode = "403",
                                    description = "Forbidden - not sufficient access rights to fulfill the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class))),
                            @ApiResponse(responseCode = "500",
                                    description = "Internal server error - unexpected condition prevents fulfilling the request",
                                    content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void listVcServices(@BeanParam ResultModifierParam resultModifier,
                      @Parameter(in = ParameterIn.DEFAULT,
                                 description = "The specification to list the vCenter Server services.") ListVcServicesSpec spec,
                        @Suspended AsyncResponse asyncResponse);

  /**
   * The 200 body uses StringDrData, taken from the infrastructure data package rather than the
   * config models used elsewhere in this interface. The CheckExtensionKeyRegistrationSpec comes
   * from the JSON body, while the ResultModifierParam bean is filled from request parameters. The
   * combination matches listVcServices, although the result here is a single value rather than a
   * list.
   */
  @POST
  @Path("/configuration-manager/actions/check-extension-key-registration")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Check whether the given extension key is already registered in SSO, lookup service, and as "
          + "VC extension.",
          extensions = { @Extension(name = "x-dr-deployment", properties = { @ExtensionProperty(name = "type", value = "HMS, SRM") })},
          tags = { "configuration" }, description = "Check whether the given extension key is already "
          + "registered in SSO, lookup service, and as VC extension.")
  @ApiResponses(value = {
                      @ApiResponse(responseCode = "200",
                              description = "Hostname of the registered server, if any.",
                              content = @Content(
                                      schema = @Schema(
                                              implementation = StringDrData.class))),
                      @ApiResponse(responseCode = "400",
                              description = "Bad request - the server could not understand the request due to invalid "
                              + "syntax or invalid request body content",
                              content = @Content(schema = @Schema(implementation = ResponseError.class))),
                      @ApiResponse(responseCode = "401",
                              description = "Unauthorized - the client must authenticate itself to get the requested response"),
                      @ApiResponse(responseCode = "403",
                              description = "Forbidden - not sufficient access rights to fulfill the request",
                              content = @Content(schema = @Schema(implementation = ResponseError.class))),
                      @ApiResponse(responseCode = "500",
                              description = "Internal server error - unexpected condition prevents fulfilling the request",
                              content = @Content(schema = @Schema(implementation = ResponseError.class)))
           })
  void checkExtensionKey(@BeanParam ResultModifierParam resultModifier,
                         @Parameter(in = ParameterIn.DEFAULT,
                                    description = "Check whether the extension key is already registered in "
                                        + "SSO, lookup service, and as VC extension.") CheckExtensionKeyRegistrationSpec spec,
                        @Suspended AsyncResponse asyncResponse);

  // UPDATE MANAGER

  @GET
  @Path("/update-manager/repository")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get information about the current Updates Repository.", tags = {"updates"},
             description = "Get information about the current Updates Repository.")
  @ApiResponses(value = {
        @ApiResponse(responseCode = "200",
                     description = "Information about the current Updates Repository.",
                     content = @Content(
                             schema = @Schema(
                                     implementation = UpdatesRepositoryDrResponseEntity.class))),
        @ApiResponse(responseCode = "400",
                     description = "Bad request - the server could not understand the request due to invalid "
                             + "syntax or invalid request body content",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "401",
                     description = "Unauthorized - the client must authenticate itself to get the requested response"),
        @ApiResponse(responseCode = "403",
                     description = "Forbidden - not sufficient access rights to fulfill the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class))),
        @ApiResponse(responseCode = "500",
                     description = "Internal server error - unexpected condition prevents fulfilling the request",
                     content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getUpdatesRepository(@Suspended AsyncResponse asyncResponse);

  /**
   * PUT on the same path as getUpdatesRepository. It takes an UpdatesRepository while the read is
   * documented with UpdatesRepositoryDrResponseEntity, so clients map between the two types. The
   * body binds from application/json without bean validation. Success is documented as 204 with no
   * body, and HTTP lets clients resend a PUT, so the same repository may be submitted twice.
   */
  @PUT
  @Path("/update-manager/repository")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Change the current Updates Repository.", tags = {"updates"},
          description = "Change the current Updates Repository.")
  @ApiResponses(value = {
      @ApiResponse(responseCode = "204",
          description = "The Updates Repository is updated."),
          @ApiResponse(responseCode = "400",
              description = "Bad request - the server could not understand the request due to invalid "
                  + "syntax or invalid request body content",
              content = @Content(schema = @Schema(implementation = ResponseError.class))),
          @ApiResponse(responseCode = "401",
              description = "Unauthorized - the client must authenticate itself to get the requested response"),
          @ApiResponse(responseCode = "403",
              description = "Forbidden - not sufficient access rights to fulfill the request",
              content = @Content(schema = @Schema(implementation = ResponseError.class))),
          @ApiResponse(responseCode = "500",
              description = "Internal server error - unexpected condition prevents fulfilling the request",
              content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void changeUpdatesRepository(
      @Parameter(in = ParameterIn.DEFAULT) UpdatesRepository updatesRepository,
      @Suspended AsyncResponse asyncResponse);

  @POST
  @Path("/update-manager/actions/retrieve-updates")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get all available updates in the repository.", tags = {"updates"},
             description = "Get all available updates in the repository.")
  @ApiResponses(value = {
      @ApiResponse(responseCode = "202",
          description = "A task to track the progress of the operation. List of the available updates "
                  + "will be returned in the result field of the task, once completed.",
          content = @Content(schema = @Schema(implementation = Task.class))),
      @ApiResponse(responseCode = "400",
          description = "Bad request - the server could not understand the request due to invalid "
                  + "syntax or invalid request body content",
          content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401",
          description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403",
          description = "Forbidden - not sufficient access rights to fulfill the request",
          content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500",
          description = "Internal server error - unexpected condition prevents fulfilling the request",
          content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void getUpdates(@Suspended AsyncResponse asyncResponse);

  @POST
  @Path("/update-manager/updates/{update_version}/actions/install")
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Install the update", tags = {"updates"},
             description = "Install the update.")
  @ApiResponses(value = {
      @ApiResponse(responseCode = "202",
          description = "A task to monitor the update. Since an update might restart any service "
                  + "and/or the appliance, it's possible to not be able to monitor the progress of the "
                  + "resulted task.",
              content = @Content(schema = @Schema(implementation = Task.class))),
      @ApiResponse(responseCode = "400",
          description = "Bad request - the server could not understand the request due to invalid "
                  + "syntax or invalid request body content",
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
          content = @Content(schema = @Schema(implementation = ResponseError.class)))})
  void installUpdate(@Parameter(in = ParameterIn.PATH,
                                description = "The version of an update.",
                                required = true) @PathParam("update_version") String updateVersion,
                     @Suspended AsyncResponse asyncResponse);

}
