/*
 * Declares the JAX-RS contract for the appliance management REST surface rooted at /appliance,
 * covering certificates, network, time, syslog, updates and configuration. Every method returns
 * void and takes a suspended AsyncResponse, so the implementing class gets the request and must
 * later resume or cancel that response itself; what it resumes with decides the real status and
 * body. Routing comes from the verb and @Path annotations, and the request body is the one
 * parameter with no JAX-RS parameter annotation. List endpoints also receive a ResultModifierParam
 * bean. The Swagger annotations only feed the generated OpenAPI description and enforce nothing at
 * runtime.
 */
package com.vmware.dr.restapi.config.v2.interfaces;

import com.vmware.dr.restapi.config.v2.models.ApplianceDiskDrResponseList;
import com.vmware.dr.restapi.config.v2.models.ApplianceInfoDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.ApplianceX509CertificateDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.CaCertificateInfo;
import com.vmware.dr.restapi.config.v2.models.CaX509CertificateDrResponseList;
import com.vmware.dr.restapi.config.v2.models.CertificateSigningRequestDataDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.CertificateSigningRequestInputData;
import com.vmware.dr.restapi.config.v2.models.CheckExtensionKeyRegistrationSpec;
import com.vmware.dr.restapi.config.v2.models.ConfigurationInfo;
import com.vmware.dr.restapi.config.v2.models.ConfigurationInfoDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.Credentials;
import com.vmware.dr.restapi.config.v2.models.DnsInfo;
import com.vmware.dr.restapi.config.v2.models.DnsInfoDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.InstallCertificateSpec;
import com.vmware.dr.restapi.config.v2.models.ListVcServicesSpec;
import com.vmware.dr.restapi.config.v2.models.NetworkInfoDataDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.NetworkInterfaceInfoDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.NetworkInterfaceInfoDrResponseList;
import com.vmware.dr.restapi.config.v2.models.ProbeSslSpec;
import com.vmware.dr.restapi.config.v2.models.ReconfigureRequiredDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.ReplicationServerSettings;
import com.vmware.dr.restapi.config.v2.models.ReplicationServerSettingsDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.ResponseError;
import com.vmware.dr.restapi.config.v2.models.SyslogServerInfo;
import com.vmware.dr.restapi.config.v2.models.SyslogServerInfoDrResponseList;
import com.vmware.dr.restapi.config.v2.models.Task;
import com.vmware.dr.restapi.config.v2.models.TestMessage;
import com.vmware.dr.restapi.config.v2.models.TimeSettingsDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.TimeZoneDrResponseList;
import com.vmware.dr.restapi.config.v2.models.UpdateDbPasswordSpec;
import com.vmware.dr.restapi.config.v2.models.UpdateInfo;
import com.vmware.dr.restapi.config.v2.models.UpdateNetworkInterfaceInfoSpec;
import com.vmware.dr.restapi.config.v2.models.UpdatePasswordSpec;
import com.vmware.dr.restapi.config.v2.models.UpdateTimeSettingsSpec;
import com.vmware.dr.restapi.config.v2.models.UpdatesRepository;
import com.vmware.dr.restapi.config.v2.models.UpdatesRepositoryDrResponseEntity;
import com.vmware.dr.restapi.config.v2.models.VcConnectionSpec;
import com.vmware.dr.restapi.config.v2.models.VcInfoDrResponseList;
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

/**
 * The security requirement attaches the SessionHeader scheme to every operation in the generated
 * OpenAPI document; it documents the requirement and does not itself check a session. The
 * interface-level path is prefixed to every method path below, so "/certificates/ca" resolves to
 * /appliance/certificates/ca relative to the application root. Under the JAX-RS
 * annotation-inheritance rule, an implementing method that adds any JAX-RS annotation of its own
 * loses all of the annotations declared here for that method.
 */
@SecurityRequirement(name = "SessionHeader")
@Path("/appliance")
public interface ApplianceApi {

   @POST
   @Path("/certificates/ca")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
      summary = "Add certificate authorities (CA) certificates.",
      description = "Add certificate authorities (CA) certificates.",
      tags = {"certificates"}
   )
   @ApiResponses({
      // A 204 success carries no entity, so the implementation is expected to resume the
      // AsyncResponse without a body. 401 is the only error listed with no ResponseError schema,
      // and the same pattern holds for every operation that lists error codes.
      @ApiResponse(responseCode = "204", description = "CA certificates got added."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void addCaCertificates(@Parameter(in = ParameterIn.DEFAULT, description = "CA certificates to be added.")
      @NotEmpty @Valid List<CaCertificateInfo> caCertificates, @Suspended AsyncResponse asyncResponse);

   /**
    * PUT on the same path that getUpdatesRepository serves with GET, so the full repository
    * description travels in the body. Unlike the CA certificate lists, the UpdatesRepository
    * parameter has no validation annotations, so any checks on its contents happen in the
    * implementation.
    */
   @PUT
   @Path("/update-manager/repository")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
      summary = "Change the current Updates Repository.",
      description = "Change the current Updates Repository.",
      tags = {"updates"}
   )
   @ApiResponses({
      // Only a bodiless 204 is documented for success, so a caller learns of the change only from
      // the absence of an error status. Nothing in this declaration promises that the new
      // repository is reachable.
      @ApiResponse(responseCode = "204", description = "The Updates Repository is updated."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void changeUpdatesRepository(@Parameter(in = ParameterIn.DEFAULT) UpdatesRepository updatesRepository,
      @Suspended AsyncResponse asyncResponse);

   @POST
   @Path("/configuration-manager/actions/check-extension-key-registration")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
         summary = "Check whether the given extension key is already registered in SSO, lookup service, and as VC extension."
               + "",
         description = "Check whether the given extension key is already registered in SSO, lookup service, and as VC "
               + "extension.",
         extensions = { @Extension(name = "x-dr-deployment", properties =
                  @ExtensionProperty(name = "type", value = "HMS, SRM")) },
         tags = { "configuration" }
   )
   @ApiResponses({
         // The 200 body is typed as StringDrData rather than a list type, yet the method still
         // accepts the ResultModifierParam bean that the list endpoints take.
         @ApiResponse(responseCode = "200", description = "Hostname of the registered server, if any.",
               content = @Content(schema = @Schema(implementation = StringDrData.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
         @ApiResponse(responseCode = "500", description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void checkExtensionKey(
         @BeanParam ResultModifierParam resultModifierParam,
         @Parameter(in = ParameterIn.DEFAULT, description = "Check whether the extension key is already registered in SSO, lookup service, "
               + "and as VC extension.") CheckExtensionKeyRegistrationSpec checkExtensionKeyRegistrationSpec,
         @Suspended AsyncResponse asyncResponse);

   @POST
   @Path("/certificates/ca/actions/remove")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
      summary = "Delete certificate authorities (CA) certificates.",
      description = "Delete certificate authorities (CA) certificates.",
      tags = {"certificates"}
   )
   @ApiResponses({
      // As with adding, success is a bodiless 204, so the documented response carries no
      // per-certificate outcome for the entries in the list.
      @ApiResponse(responseCode = "204", description = "CA certificates are removed."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void deleteCaCertificates(@Parameter(in = ParameterIn.DEFAULT, description = "CA certificates to be removed.")
      @NotEmpty @Valid List<CaCertificateInfo> caCertificates, @Suspended AsyncResponse asyncResponse);

   /**
    * Unconfiguring is a POST action whose body is a Credentials object, so the request carries
    * that data in the entity. The GET and PUT on /configuration-manager/configuration read and
    * replace the configuration, while this literal subpath removes it. The extension limits the
    * documented scope to HMS and SRM deployments.
    */
   @POST
   @Path("/configuration-manager/configuration/actions/remove")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
      summary = "Remove current configuration.",
      description = "Remove current configuration.",
      extensions = {@Extension(name = "x-dr-deployment", properties =
      @ExtensionProperty(name = "type", value = "HMS, SRM"))},
      tags = {"configuration"}
   )
   @ApiResponses({
      // 202 with a Task body means the call returns once the work is accepted, not necessarily
      // once the appliance is unconfigured, so callers follow the task to learn the outcome. No
      // 404 is documented here, unlike getConfiguration on the parent path.
      @ApiResponse(responseCode = "202", description = "Unconfigure the appliance task."
         , content = @Content(schema = @Schema(implementation = Task.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)))
   })
   public void deleteConfiguration(@Parameter(in = ParameterIn.DEFAULT, description = "A spec for cleaning the current configuration.")
   Credentials credentials, @Suspended AsyncResponse asyncResponse);

   /**
    * Generating a CSR is a POST that answers with a 200 entity rather than a Task, so the
    * generated request comes back within this single call. The CertificateSigningRequestInputData
    * body carries no validation annotations at this level.
    */
   @POST
   @Path("/certificates/actions/generate-csr")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
      summary = "Generate a new key and certificate signing request (CSR) " +
         "and return it for signing.",
      description = "Generate a new key and certificate signing request (CSR) " +
         "and return it for signing.",
      tags = {"certificates"}
   )
   @ApiResponses({
      // 200 with CertificateSigningRequestDataDrResponseEntity is the only success listed. A
      // failure to generate therefore surfaces as one of the error codes with a ResponseError
      // body, except 401, which documents none.
      @ApiResponse(responseCode = "200", description = "Generated certificate signing request (CSR)."
         , content = @Content(schema = @Schema(implementation =
         CertificateSigningRequestDataDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void generateCsr(@Parameter(in = ParameterIn.DEFAULT, description = "Certificate signing request settings.")
      CertificateSigningRequestInputData certificateSigningRequestInputData, @Suspended AsyncResponse asyncResponse);

   @GET
   @Path("/settings/network/interfaces")
   @Produces("application/json")
   @Operation(
      summary = "Get all network interface settings.",
      description = "Get all network interface settings.",
      tags = {"network"}
   )
   @ApiResponses({
      // Success returns the list type NetworkInterfaceInfoDrResponseList, while
      // getNetworkInterfaceSettings returns the single NetworkInterfaceInfoDrResponseEntity, so
      // the two routes have separate response models.
      @ApiResponse(responseCode = "200", description = "All network interfaces settings."
      , content = @Content(schema = @Schema(implementation = NetworkInterfaceInfoDrResponseList.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
      content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
      content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getAllNetworkInterfacesSettings(@BeanParam ResultModifierParam resultModifierParam,
      @Suspended AsyncResponse asyncResponse);

   /**
    * GET on /settings/network itself, the parent of the dns and interfaces subpaths. It takes no
    * ResultModifierParam because it returns a single entity. Its response type,
    * NetworkInfoDataDrResponseEntity, is separate from the DNS and interface response types.
    */
   @GET
   @Path("/settings/network")
   @Produces("application/json")
   @Operation(
      summary = "Current appliance network settings.",
      description = "Current appliance network settings.",
      tags = {"network"}
   )
   @ApiResponses({
      // No 404 is documented here, so a missing setting has no distinct documented status. It
      // would come back as 400 or 500, depending on what the implementation resumes with.
      @ApiResponse(responseCode = "200", description = "The current network settings."
      , content = @Content(schema = @Schema(implementation = NetworkInfoDataDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
      content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
      content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getAllNetworkSettings(@Suspended AsyncResponse asyncResponse);

   @GET
   @Path("/certificates/ca")
   @Produces("application/json")
   @Operation(
      summary = "Get the installed certificate authorities (CA) certificates " +
         "used to validate other server's certificates.",
      description = "Get the installed certificate authorities (CA) " +
         "certificates used to validate other server's certificates.",
      tags = {"certificates"}
   )
   @ApiResponses({
      // Returns CaX509CertificateDrResponseList. No 404 is documented, so an appliance without
      // installed CA certificates has no distinct documented status.
      @ApiResponse(responseCode = "200", description = "The CA certificate infos.",
         content = @Content(schema = @Schema(implementation = CaX509CertificateDrResponseList.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500",
         description = "Internal server error - unexpected condition prevents fulfilling the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getApplianceCaCertificates(@BeanParam ResultModifierParam resultModifierParam,
      @Suspended AsyncResponse asyncResponse);

   /**
    * GET /certificates/server returns the appliance's own certificate, while the POST on the same
    * path (updateApplianceCertificate) replaces it. The two methods share the path and differ only
    * by verb.
    */
   @GET
   @Path("/certificates/server")
   @Produces("application/json")
   @Operation(
      summary = "Get the appliance certificate info.",
      description = "Get the appliance certificate info.",
      tags = {"certificates"}
   )
   @ApiResponses({
      // ApplianceX509CertificateDrResponseEntity is also the documented 200 type of probeSsl, so a
      // change to that model alters both responses in the generated spec.
      @ApiResponse(responseCode = "200", description = "The appliance certificate info."
         , content = @Content(schema = @Schema(implementation = ApplianceX509CertificateDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getApplianceCertificate(@Suspended AsyncResponse asyncResponse);

   /**
    * Disk information is a list endpoint and so takes the ResultModifierParam bean. It is tagged
    * "appliance", which groups it with getApplianceInfo and the syslog and time operations in the
    * generated documentation.
    */
   @GET
   @Path("/disks")
   @Produces("application/json")
   @Operation(
      summary = "Get information about the virtual appliance's disks.",
      description = "Get information about the virtual appliance's disks.",
      tags = {"appliance"}
   )
   @ApiResponses({
      // Returns ApplianceDiskDrResponseList directly in a 200, with no Task and no 404 documented,
      // so the data is expected within this request.
      @ApiResponse(responseCode = "200", description = "Information about the virtual appliance's " +
         "disks.", content = @Content(schema = @Schema(implementation = ApplianceDiskDrResponseList.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getApplianceDisks(@BeanParam ResultModifierParam resultModifierParam,
      @Suspended AsyncResponse asyncResponse);

   @GET
   @Produces("application/json")
   @Operation(
      summary = "Get information about the virtual appliance.",
      description = "Get information about the virtual appliance.",
      tags = {"appliance"}
   )
   @ApiResponses({
      // The single entity response is ApplianceInfoDrResponseEntity. No ResultModifierParam is
      // accepted because nothing is listed.
      @ApiResponse(responseCode = "200", description = "Information about the virtual appliance."
         , content = @Content(schema = @Schema(implementation = ApplianceInfoDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getApplianceInfo(@Suspended AsyncResponse asyncResponse);

   /**
    * GET counterpart of updateConfiguration (PUT) on the same path. Reading needs no body and
    * produces ConfigurationInfoDrResponseEntity, and the extension limits the documented scope to
    * HMS and SRM.
    */
   @GET
   @Path("/configuration-manager/configuration")
   @Produces("application/json")
   @Operation(
      summary = "Get the appliance configuration info.",
      description = "Error Not Found is returned if the appliance is not configured.",
      extensions = {@Extension(name = "x-dr-deployment", properties =
      @ExtensionProperty(name = "type", value = "HMS, SRM"))},
      tags = {"configuration"}
   )
   @ApiResponses({
      // This is one of the few operations documenting 404. Like 401, its 404 entry has no
      // ResponseError schema, so the generated spec gives clients no error body model for the
      // unconfigured case.
      @ApiResponse(responseCode = "200", description = "The appliance configuration info."
         , content = @Content(schema = @Schema(implementation = ConfigurationInfoDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the " +
         "requested in URL resource"),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getConfiguration(@Suspended AsyncResponse asyncResponse);

   @GET
   @Path("/configuration-manager/replication-server-settings")
   @Produces("application/json")
   @RequiredHmsOrHbrDeployment
   @Operation(
      summary = "Get vSphere Replication Server settings.",
      description = "Get vSphere Replication Server settings.",
      extensions = {@Extension(name = "x-dr-deployment", properties =
      @ExtensionProperty(name = "type", value = "HMS, HBR"))},
      tags = {"configuration"}
   )
   @ApiResponses({
      // The GET returns ReplicationServerSettingsDrResponseEntity, while the PUT on the same path
      // consumes ReplicationServerSettings, so read and write use different declared types.
      @ApiResponse(responseCode = "200", description = "Current settings for vSphere Replication Server."
         , content = @Content(schema =
         @Schema(implementation = ReplicationServerSettingsDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getReplicationServerSettings(@Suspended AsyncResponse asyncResponse);

   /**
    * GET side of /settings/network/dns. It returns DnsInfoDrResponseEntity, while
    * updateNetworkDnsSettings on the same path takes a DnsInfo body.
    */
   @GET
   @Path("/settings/network/dns")
   @Produces("application/json")
   @Operation(
      summary = "Get the DNS settings.",
      description = "Get the DNS settings.",
      tags = {"network"}
   )
   @ApiResponses({
      // Only a 200 entity is documented for success. There is no list form of the DNS settings, so
      // no ResultModifierParam is taken.
      @ApiResponse(responseCode = "200", description = "DNS settings."
      , content = @Content(schema = @Schema(implementation = DnsInfoDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
      content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
      content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getNetworkDnsSettings(@Suspended AsyncResponse asyncResponse);

   /**
    * {interface_name} is a JAX-RS path template with the default segment pattern, so it matches
    * exactly one non-empty path segment. For example, /settings/network/interfaces/eth0 binds
    * "eth0", while a name containing '/' never reaches this method. required = true only marks the
    * parameter in the OpenAPI spec; the template already guarantees a value.
    */
   @GET
   @Path("/settings/network/interfaces/{interface_name}")
   @Produces("application/json")
   @Operation(
      summary = "Get network interface settings.",
      description = "Get network interface settings.",
      tags = {"network"}
   )
   @ApiResponses({
      // 404 is listed for the case where the resource named by the URL is not found, and the
      // interface name is the only variable part of that URL. Like the other 404 entries, it has
      // no ResponseError schema attached.
      @ApiResponse(responseCode = "200", description = "The network interface settings."
      , content = @Content(schema = @Schema(implementation = NetworkInterfaceInfoDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
      content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
      content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the " +
      "requested in URL resource"),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getNetworkInterfaceSettings(@PathParam(value = "interface_name") @Parameter(in = ParameterIn.PATH, required = true,
      description = "The name of the network interface.") String interfaceName,
      @Suspended AsyncResponse asyncResponse);

   /**
    * A read-only GET at /configuration-manager/reconfigure-required, scoped by the extension to
    * HMS and SRM. It takes no parameters besides the AsyncResponse.
    */
   @GET
   @Path("/configuration-manager/reconfigure-required")
   @Produces("application/json")
   @Operation(
         summary = "Check if the reconfigure operation is required after the upgrade.",
         description = "Check if the reconfigure operation is required after the upgrade.",
         extensions = { @Extension(name = "x-dr-deployment", properties =
                  @ExtensionProperty(name = "type", value = "HMS, SRM")) },
         tags = { "configuration" }
   )
   @ApiResponses({
         // Only 200 is documented for success, so both outcomes arrive as a
         // ReconfigureRequiredDrResponseEntity. The answer is in the content of that entity, not
         // in the status code.
         @ApiResponse(responseCode = "200", description = "Appliance reconfiguration is required.",
               content = @Content(schema = @Schema(implementation = ReconfigureRequiredDrResponseEntity.class) )),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
         @ApiResponse(responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getReconfigureRequired(@Suspended AsyncResponse asyncResponse);

   /**
    * GET on /settings/syslog-servers. The PUT on the same path (updateSyslogServers) replaces the
    * list, and send-test-message is a literal subpath beneath it, routed separately. As a list
    * read, it takes the ResultModifierParam bean.
    */
   @GET
   @Path("/settings/syslog-servers")
   @Produces("application/json")
   @Operation(
      summary = "A list of all configured syslog servers.",
      description = "A list of all configured syslog servers.",
      tags = {"appliance"}
   )
   @ApiResponses({
      // Returns SyslogServerInfoDrResponseList, whereas the PUT side accepts a bare
      // List<SyslogServerInfo>, so read and write shapes differ.
      @ApiResponse(responseCode = "200", description = "All configured syslog servers."
         , content = @Content(schema = @Schema(implementation =
         SyslogServerInfoDrResponseList.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getSyslogServers(@BeanParam ResultModifierParam resultModifierParam,
      @Suspended AsyncResponse asyncResponse);

   /**
    * GET side of /settings/time. It returns TimeSettingsDrResponseEntity, a type distinct from the
    * UpdateTimeSettingsSpec that updateTimeSettings writes through on the same path.
    */
   @GET
   @Path("/settings/time")
   @Produces("application/json")
   @Operation(
      summary = "Information about the current time settings.",
      description = "Information about the current time settings.",
      tags = {"appliance"}
   )
   @ApiResponses({
      // Returned as one entity, so it takes no ResultModifierParam. The list of supported zones is
      // served separately at the /zones subpath.
      @ApiResponse(responseCode = "200", description = "The current time settings."
         , content = @Content(schema = @Schema(implementation = TimeSettingsDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getTimeSettings(@Suspended AsyncResponse asyncResponse);

   /**
    * /settings/time/zones is a literal child of /settings/time, so JAX-RS routes it here rather
    * than to getTimeSettings. As a list read, it takes the ResultModifierParam bean.
    */
   @GET
   @Path("/settings/time/zones")
   @Produces("application/json")
   @Operation(
      summary = "Information about supported time zones.",
      description = "Information about supported time zones.",
      tags = {"appliance"}
   )
   @ApiResponses({
      // TimeZoneDrResponseList is the list response type, and no 404 is documented for this route.
      @ApiResponse(responseCode = "200", description = "The supported time zones."
      , content = @Content(schema = @Schema(implementation = TimeZoneDrResponseList.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
      content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
      content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getTimeZones(@BeanParam ResultModifierParam resultModifierParam,
      @Suspended AsyncResponse asyncResponse);

   @POST
   @Path("/update-manager/actions/retrieve-updates")
   @Produces("application/json")
   @Operation(
      summary = "Get all available updates in the repository.",
      description = "Get all available updates in the repository.",
      tags = {"updates"}
   )
   @ApiResponses({
      // Because the documented 202 body is only Task, the spec does not tie the model of the
      // task's result to this operation. UpdateInfo is referenced only by the hidden endpoint at
      // the end of the interface.
      @ApiResponse(responseCode = "202", description = "A task to track the progress " +
         "of the operation. List of the available updates will be returned in the result field of the task," +
         " once completed."
      , content = @Content(schema = @Schema(implementation = Task.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getUpdates(@Suspended AsyncResponse asyncResponse);

   /**
    * GET side of /update-manager/repository. It returns UpdatesRepositoryDrResponseEntity, while
    * changeUpdatesRepository PUTs a plain UpdatesRepository to the same path.
    */
   @GET
   @Path("/update-manager/repository")
   @Produces("application/json")
   @Operation(
      summary = "Get information about the current Updates Repository.",
      description = "Get information about the current Updates Repository.",
      tags = {"updates"}
   )
   @ApiResponses({
      // No parameters and a single entity, with no 404 documented, so an unset repository has no
      // distinct documented status.
      @ApiResponse(responseCode = "200", description = "Information about the current Updates Repository.",
      content = @Content(schema = @Schema(implementation = UpdatesRepositoryDrResponseEntity.class))),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema =
            @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void getUpdatesRepository(@Suspended AsyncResponse asyncResponse);

   @POST
   @Path("/update-manager/updates/{update_version}/actions/install")
   @Produces("application/json")
   @Operation(
      summary = "Install the update.",
      description = "Install the update.",
      tags = {"updates"}
   )
   @ApiResponses({
      // Since monitoring may be lost, a client that cannot reach the task afterwards has no
      // documented way through this response to tell success from failure. 404 is listed for a URL
      // whose only variable part is the version segment.
      @ApiResponse(responseCode = "202", description = "A task to monitor the update. " +
         "Since an update might restart any service and/or the appliance, it's possible to " +
         "not be able to monitor the progress of the resulted task."
      , content = @Content(schema = @Schema(implementation = Task.class)) ),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
      content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
      content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
      @ApiResponse(responseCode = "404", description = "Not Found - server cannot find " +
      "the requested in URL resource"),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content =
         @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void installUpdate(@PathParam(value = "update_version") @Parameter(in = ParameterIn.PATH, required = true,
      description = "The version of an update to be installed.") String version, @Suspended AsyncResponse asyncResponse);

   /**
    * Although it only lists, this is a POST taking a ListVcServicesSpec body. It also takes the
    * ResultModifierParam bean like the GET list endpoints, and the extension scopes it to HMS and
    * SRM.
    */
   @POST
   @Path("/configuration-manager/actions/list-vc-services")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(summary = "List all vCenter Servers in the VMware Platform Services Controller (PSC).",
         description = "List all vCenter Servers in the VMware Platform Services Controller (PSC).",
         extensions = { @Extension(name = "x-dr-deployment", properties =
                  @ExtensionProperty(name = "type", value = "HMS, SRM")) },
         tags = { "configuration" }
   )
   @ApiResponses({
         // Returns VcInfoDrResponseList directly in a 200, not a Task, so the listing completes
         // within this request.
         @ApiResponse(responseCode = "200", description = "A list of the registered vCenter Server "
               + "services.", content = @Content(schema = @Schema(implementation = VcInfoDrResponseList.class))),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
         @ApiResponse(responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void listVcServices(@BeanParam ResultModifierParam resultModifierParam,
         @Parameter(in = ParameterIn.DEFAULT, description = "The specification to list the vCenter Server services.") ListVcServicesSpec info,
         @Suspended AsyncResponse asyncResponse);

   @POST
   @Produces("application/json")
   @Consumes("application/json")
   @Path("/certificates/server/actions/probe-ssl-connection")
   @Operation(summary = "Check if the appliance can establish a successful SSL connection with the specified endpoint.",
         description = "Check if the appliance can establish a successful SSL connection with the specified " + "endpoint.",
         extensions = { @Extension(name = "x-dr-deployment", properties =
                  @ExtensionProperty(name = "type", value = "HMS, SRM")) },
         tags = { "certificates" }
   )
   @ApiResponses({
         // Reuses ApplianceX509CertificateDrResponseEntity, the same 200 type as
         // getApplianceCertificate, here describing the probed endpoint's certificate rather than
         // the appliance's own.
         @ApiResponse(responseCode = "200", description = "Structure that describes if this appliance can "
               + "validate the certificate coming from the specified endpoint.",
               content = @Content(schema = @Schema(implementation = ApplianceX509CertificateDrResponseEntity.class)) ),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
         @ApiResponse(responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void probeSsl(@Parameter(in = ParameterIn.DEFAULT, description = "URI of the endpoint to be probed.") ProbeSslSpec probeSslInfo,
         @Suspended AsyncResponse asyncResponse);

   @POST
   @Path("/actions/restart")
   @Produces("application/json")
   @Operation(
      summary = "Restart the virtual appliance.",
      description = "Restart the virtual appliance.",
      tags = {"appliance"}
   )
   @ApiResponses({
      // Unlike the update operations, no Task is returned, so the 204 is the last status a caller
      // gets about the restart from this call.
      @ApiResponse(responseCode = "204", description = "The appliance is restarting."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void restartAppliance(@Suspended AsyncResponse asyncResponse);

   /**
    * A literal subpath of /settings/syslog-servers, routed separately from the GET and PUT on the
    * parent. The TestMessage body has no validation annotations at this level.
    */
   @POST
   @Path("/settings/syslog-servers/actions/send-test-message")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
      summary = "Send test message to all syslog servers.",
      description = "Send test message to all syslog servers.",
      tags = {"appliance"}
   )
   @ApiResponses({
      // Success is a bodiless 204, so per-server delivery results are not part of the documented
      // response.
      @ApiResponse(responseCode = "204", description = "Syslog servers are updated."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void sendSyslogTestMessage(@Parameter(in = ParameterIn.DEFAULT, description = "The test message to be sent to " +
      "all syslog servers.") TestMessage info, @Suspended AsyncResponse asyncResponse);

   /**
    * Shutdown has the same shape as restartAppliance: a POST on an actions subpath, no body, and
    * 204 on success. Once the appliance is down, no later call to this API can be answered until
    * it is started by other means.
    */
   @POST
   @Path("/actions/stop")
   @Produces("application/json")
   @Operation(
      summary = "Shut down the virtual appliance.",
      description = "Shut down the virtual appliance.",
      tags = {"appliance"}
   )
   @ApiResponses({
      // No Task is returned, so the 204 is the only confirmation and there is nothing to poll
      // afterwards.
      @ApiResponse(responseCode = "204", description = "The appliance is shutting down."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void shutdownAppliance(@Suspended AsyncResponse asyncResponse);

   /**
    * The POST on /certificates/server replaces the certificate that getApplianceCertificate reads
    * from the same path. The InstallCertificateSpec body has no validation annotations, so its
    * contents are checked by the implementation.
    */
   @POST
   @Path("/certificates/server")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
      summary = "Update the appliance certificate.",
      description = "Update the appliance certificate.",
      tags = {"certificates"}
   )
   @ApiResponses({
      // The documented 204 returns no certificate details. A client wanting to confirm the change
      // reads it back with the GET on the same path.
      @ApiResponse(responseCode = "204", description = "Appliance certificate is updated."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void updateApplianceCertificate(@Parameter(in = ParameterIn.DEFAULT, description = "The appliance certificate to be updated.")
      InstallCertificateSpec installCertificateSpec, @Suspended AsyncResponse asyncResponse);

   /**
    * Password change under /settings/access, the sibling of the database-password action. The
    * UpdatePasswordSpec body is the whole input and carries no validation annotations here.
    */
   @POST
   @Path("/settings/access/password")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
      summary = "Update the appliance password.",
      description = "Update the appliance password.",
      tags = {"appliance"}
   )
   @ApiResponses({
      // A bodiless 204 on success, and rejected input is documented as a 400 with a ResponseError
      // body, like the other writes.
      @ApiResponse(responseCode = "204", description = "Appliance password was updated."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void updateAppliancePassword(@Parameter(in = ParameterIn.DEFAULT, description = "The appliance password to be updated.")
      UpdatePasswordSpec info, @Suspended AsyncResponse asyncResponse);

   /**
    * PUT on /configuration-manager/configuration replaces the configuration read by
    * getConfiguration and removed through the actions/remove subpath. The ConfigurationInfo body
    * type differs from the ConfigurationInfoDrResponseEntity returned by the GET.
    */
   @PUT
   @Path("/configuration-manager/configuration")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
         summary = "Update the appliance configuration.", description = "Update the appliance configuration.",
         extensions = { @Extension(name = "x-dr-deployment", properties =
                  @ExtensionProperty(name = "type", value = "HMS, SRM")) },
         tags = { "configuration" }
   )
   @ApiResponses({
         // Answers 202 with a Task, like deleteConfiguration, so configuring may still be running
         // when the response arrives and its success is known only from the task.
         @ApiResponse(responseCode = "202", description = "Configure the appliance task.",
               content = @Content(schema = @Schema(implementation = Task.class)) ),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class))),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
         @ApiResponse(responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void updateConfiguration(@Parameter(in = ParameterIn.DEFAULT, description = "The appliance configuration to be updated.")
      ConfigurationInfo info, @Suspended AsyncResponse asyncResponse);

   @POST
   @Path("/settings/access/database-password")
   @Produces("application/json")
   @Consumes("application/json")
   @RequiredSrmDeployment
   @Operation(summary = "Update the database password.",
      description = "Update the database password.",
      extensions = { @Extension(name = "x-dr-deployment", properties =
         @ExtensionProperty(name = "type", value = "SRM")) },
      tags = {"appliance"}
   )
   @ApiResponses({
      // Success is a bodiless 204, and the UpdateDbPasswordSpec body has no validation annotations
      // at this level.
      @ApiResponse(responseCode = "204", description = "Database password is updated."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void updateDatabasePassword(@Parameter(in = ParameterIn.DEFAULT, description = "The database password to be updated.")
      UpdateDbPasswordSpec info, @Suspended AsyncResponse asyncResponse);

   @PUT
   @Path("/configuration-manager/replication-server-settings")
   @Produces("application/json")
   @Consumes("application/json")
   @RequiredHmsOrHbrDeployment
   @Operation(
      summary = "Update the vSphere Replication Server settings.",
      description = "Update the vSphere Replication Server settings.",
      extensions = {@Extension(name = "x-dr-deployment", properties =
      @ExtensionProperty(name = "type", value = "HMS, HBR"))},
      tags = {"configuration"}
   )
   @ApiResponses({
      // Unlike updateConfiguration, this write answers 204 rather than 202, so no Task is involved
      // and the update is documented as done when the response arrives.
      @ApiResponse(responseCode = "204", description = "vSphere Replication Server settings " +
         "successfully updated."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
         content = @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void updateReplicationServerSettings(
      @Parameter(in = ParameterIn.DEFAULT, description = "The vSphere Replication Server settings to be updated.")
      ReplicationServerSettings replicationServerSettings, @Suspended AsyncResponse asyncResponse);

   /**
    * PUT on /settings/network/dns replaces the settings that the GET there returns. The DnsInfo
    * body is not the DnsInfoDrResponseEntity type the GET produces.
    */
   @PUT
   @Path("/settings/network/dns")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
      summary = "Update the DNS settings.",
      description = "Update the DNS settings.",
      tags = {"network"}
   )
   @ApiResponses({
      // A bodiless 204 on success. No 404 is documented because this path has no variable part.
      @ApiResponse(responseCode = "204", description = "The DNS settings are updated."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void updateNetworkDnsSettings(@Parameter(in = ParameterIn.DEFAULT, description = "The DNS settings to be updated.")
      DnsInfo info, @Suspended AsyncResponse asyncResponse);

   /**
    * This is a POST on the same templated path as getNetworkInterfaceSettings, while the other
    * settings writes, such as DNS and time, use PUT. interface_name is bound from a single
    * segment, and UpdateNetworkInterfaceInfoSpec is the body.
    */
   @POST
   @Path("/settings/network/interfaces/{interface_name}")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
      summary = "Update network interface settings. " +
         "Changing the appliance IP address disconnects the current REST API connection.",
      description = "Update network interface settings. " +
         "Changing the appliance IP address disconnects the current REST API connection.",
      tags = {"network"}
   )
   @ApiResponses({
      // 404 is documented for a path whose interface name matches nothing, as on the GET, and the
      // 404 entry again carries no error schema.
      @ApiResponse(responseCode = "204", description = "Network interface settings updated."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "404", description = "Not Found - server cannot find the " +
      "requested in URL resource"),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void updateNetworkInterfaceSettings(
         @PathParam(value = "interface_name") @Parameter(in = ParameterIn.PATH, required = true, description = "The name of the network "
               + "interface.") String interfaceName,
         @Parameter(in = ParameterIn.DEFAULT, description = "The network interface settings to be updated.") UpdateNetworkInterfaceInfoSpec info,
         @Suspended AsyncResponse asyncResponse);

   @PUT
   @Path("/settings/syslog-servers")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
      summary = "Update configured syslog servers.",
      description = "Update configured syslog servers.",
      tags = {"appliance"}
   )
   @ApiResponses({
      // Success is a bodiless 204. The stored list can be read back with getSyslogServers and
      // exercised with sendSyslogTestMessage.
      @ApiResponse(responseCode = "204", description = "The syslog servers are updated."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void updateSyslogServers(@Parameter(in = ParameterIn.DEFAULT, description = "Update the list of syslog servers with the " +
      "given one.") List<SyslogServerInfo> info, @Suspended AsyncResponse asyncResponse);

   /**
    * PUT on /settings/time writes through UpdateTimeSettingsSpec, a different type from the
    * TimeSettingsDrResponseEntity that the GET on the same path reads.
    */
   @PUT
   @Path("/settings/time")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(
      summary = "Update the current time settings.",
      description = "Update the current time settings.",
      tags = {"appliance"}
   )
   @ApiResponses({
      // A bodiless 204 on success with no Task, so the change is documented as applied by the time
      // the response arrives.
      @ApiResponse(responseCode = "204", description = "The time settings are updated."),
      @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
      @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request", content =
      @Content(schema = @Schema(implementation = ResponseError.class))),
      @ApiResponse(responseCode = "500", description =
         "Internal server error - unexpected condition prevents fulfilling the request", content = @Content(schema = @Schema(implementation =
         ResponseError.class)))
   })
   public void updateTimeSettings(@Parameter(in = ParameterIn.DEFAULT, description = "The time settings to be updated.")
      UpdateTimeSettingsSpec info, @Suspended AsyncResponse asyncResponse);

   @POST
   @Path("/configuration-manager/actions/validate-connection")
   @Produces("application/json")
   @Consumes("application/json")
   @Operation(summary = "Validates connections to the vSphere infrastructure.",
         description = "If there is no explicit and valid vcInstanceId in the connection spec, no vCenter Server "
               + "validation will be done. Only the infra node will be validated.",
         extensions = { @Extension(name = "x-dr-deployment", properties =
                  @ExtensionProperty(name = "type", value = "HMS, SRM")) },
         tags = { "configuration" }
   )
   @ApiResponses({
         // Success is a bodiless 204, so a passed validation returns nothing to inspect. A failed
         // check comes back as one of the error statuses, with a ResponseError body for every
         // status except 401.
         @ApiResponse(responseCode = "204", description = "The connection is validated " +
               "successfully."),
         @ApiResponse(responseCode = "400", description = "Bad request - the server could not understand the request due to invalid syntax or invalid request body content",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
         @ApiResponse(responseCode = "401", description = "Unauthorized - the client must authenticate itself to get the requested response"),
         @ApiResponse(responseCode = "403", description = "Forbidden - not sufficient access rights to fulfill the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) ),
         @ApiResponse(responseCode = "500",
               description = "Internal server error - unexpected condition prevents fulfilling the request",
               content = @Content(schema = @Schema(implementation = ResponseError.class)) )
   })
   public void validateConnection(@Parameter(in = ParameterIn.DEFAULT, description = "The connection specification to be validated.")
         @Valid VcConnectionSpec spec, @Suspended AsyncResponse asyncResponse);

   /**
    * Hidden endpoint that exists only so that API models which are not referenced by any other endpoint,
    * such as those returned in task.result, are generated.
    */
   @GET
   @Path("/hidden-33fa9b5b-e1a4-39e7-84ca-5b038f71c73f-hidden")
   @Operation(
         summary = "Hidden endpoint in order to generate non-referenced API models, returned in task.result.",
         extensions = { @Extension(name = "x-dr-deployment", properties =
                  @ExtensionProperty(name = "type", value = "NONE")) } )
   @ApiResponses( @ApiResponse(responseCode = "200", content = @Content(schema =
         @Schema(implementation = UpdateInfo.class)) ))
   public void hiddenEndpoint(@Suspended AsyncResponse asyncResponse);
}
