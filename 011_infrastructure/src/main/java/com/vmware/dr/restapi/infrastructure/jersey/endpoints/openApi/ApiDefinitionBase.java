/*
 * Serves the generated OpenAPI document. On each request getOpenApi stores the subclass's resource
 * packages and a new SwaggerConfiguration in the fields inherited from BaseOpenApiResource, then
 * the base class scans the packages and renders the document. The configuration combines a base
 * OpenAPI model built from subclass hooks, DeploymentTypeFilter to drop or trim items per
 * deployment, and JacksonObjectMapperProvider for naming. Subclasses must supply the packages and
 * the description resource.
 */
package com.vmware.dr.restapi.infrastructure.jersey.endpoints.openApi;

import com.vmware.dr.restapi.infrastructure.jersey.JacksonObjectMapperProvider;

import io.swagger.v3.jaxrs2.integration.resources.BaseOpenApiResource;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.integration.SwaggerConfiguration;
import io.swagger.v3.oas.integration.api.OpenAPIConfiguration;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.info.License;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.container.Suspended;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type path parameter matches only json or yaml. For example, /open-api.yaml gives type yaml,
 * which the base class uses to choose the output format.
 */
@Path("/open-api.{type:json|yaml}")
public abstract class ApiDefinitionBase extends BaseOpenApiResource {
  private static final Logger LOGGER = LoggerFactory.getLogger(ApiDefinitionBase.class);

  /**
   * Injected from the request context and passed to the base class when the document is built.
   */
  @Context
  ServletConfig config;

  @Context
  Application app;


  protected abstract Set<String> getOpenApiResourcePackages();
  protected abstract String getOpenApiDescriptionFile();
  protected String getOpenApiTitle() {
    return "";
  }

  protected String getApiVersion() {
    return "1.0.0";
  }

  protected String getContactURL() {
    return "https://docs.vmware.com/en/Site-Recovery-Manager/8.6/rn/vmware-site"
        + "-recovery-manager-86-release-notes/index.html";
  }

  @GET
  @Produces({"application/json", "application/yaml"})
  @Operation(hidden = true) // keep the spec endpoint itself out of the generated spec
  public void getOpenApi(
      @Context HttpHeaders headers,
      @Context UriInfo uriInfo,
      @PathParam("type") String type,
      @Suspended final AsyncResponse asyncResponse) throws Exception {
    // Both inherited fields are reset on every call before the base class reads them, so values
    // from the subclass hooks always take effect.
    this.resourcePackages = getOpenApiResourcePackages();
    this.openApiConfiguration = getOpenApiConfigurationInt();

    // The base class scans the resource packages, applies the configured filter and serialises the
    // document in the format chosen by type.
    Response r = super.getOpenApi(headers, config, app, uriInfo, type);

    // Completes the suspended request, using the built document as the response body.
    asyncResponse.resume(r.getEntity());
  }

  private OpenAPIConfiguration getOpenApiConfigurationInt() {
    // A new configuration is built on each request. The filter, mapper processor and scanner are
    // given by class name for the Swagger runtime to instantiate.
    OpenAPIConfiguration oAC = new SwaggerConfiguration()
        .openAPI(this.getOpenApi())
        .filterClass(DeploymentTypeFilter.class.getName())
        .objectMapperProcessorClass(JacksonObjectMapperProvider.class.getName())
        .prettyPrint(true)
        .resourcePackages(this.getOpenApiResourcePackages())
        .scannerClass(DrJaxrsScanner.class.getName());
    return oAC;
  }

  private OpenAPI getOpenApi() {
    OpenAPI openAPI = new OpenAPI();
    Info info = new Info();
    // If the description resource is missing or unreadable, the description is empty rather than
    // failing; see readFile.
    info.setDescription(readFile(getOpenApiDescriptionFile()));
    info.setTitle(getOpenApiTitle());
    info.setContact(getContact());

    License l = new License();
    l.setName("Apache 2.0");
    l.setUrl("https://www.apache.org/licenses/LICENSE-2.0.html");
    info.setLicense(l);
    info.setVersion(getApiVersion());
    openAPI.setInfo(info);
    return openAPI;
  }


  /**
   * Loads a classpath resource as UTF-8 text. A missing resource or a read error is logged and
   * turned into an empty string, so document generation continues.
   */
  protected static String readFile(String fileName) {
    ClassLoader loader = ApiDefinitionBase.class.getClassLoader();
    InputStream input = loader.getResourceAsStream(fileName);

    if (input == null) {
      LOGGER.warn("Cannot read {} to generate getting-started page.", fileName);
      return "";
    }

    // Try-with-resources closes the stream whether the copy succeeds or throws.
    try (InputStream io = input) {
      StringWriter writer = new StringWriter();
      IOUtils.copy(io, writer, "UTF-8");
      return writer.toString();
    } catch (IOException e) {
      LOGGER.warn("Cannot read {} to generate getting-started page.", fileName, e);
      return "";
    }
  }

  private Contact getContact() {
    Contact contact = new Contact();
    contact
        .name("CSDP - DR UI")
        .url(getContactURL());
    return contact;
  }



}
