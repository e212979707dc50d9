/*
 * Builds the Jersey application for the HBR configuration endpoints. The constructor first calls
 * the two registrar init methods, then registers the OpenAPI definition and five resource
 * implementations. The class-level annotations add security schemes and tag descriptions to the
 * generated OpenAPI document. The overrides report API version V2 and the product name configure.
 */
package com.vmware.dr.restapi.config.v2.setup;

import com.vmware.dr.restapi.config.v2.handlers.DrRequestHandlerRegistrar;
import com.vmware.dr.restapi.config.v2.impl.ApplianceApiImpl;
import com.vmware.dr.restapi.config.v2.impl.ServicesApiImpl;
import com.vmware.dr.restapi.config.v2.impl.SessionApiImpl;
import com.vmware.dr.restapi.config.v2.impl.SupportBundlesApiImpl;
import com.vmware.dr.restapi.config.v2.impl.TasksApiImpl;
import com.vmware.dr.restapi.config.v2.models.DrResponseFactoryRegistrar;
import com.vmware.dr.restapi.infrastructure.jersey.BaseResourceConfig;
import com.vmware.dr.restapi.infrastructure.versioning.ApiVersion;

import io.swagger.v3.oas.annotations.enums.SecuritySchemeIn;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.security.SecurityScheme;
import io.swagger.v3.oas.annotations.security.SecuritySchemes;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

/**
 * Two alternative schemes are advertised: HTTP basic under the name BasicAuth, and an API key read
 * from the x-dr-session request header under SessionHeader.
 */
@SecuritySchemes({
   @SecurityScheme(
      type = SecuritySchemeType.HTTP,
      name = "BasicAuth",
      scheme = "basic"
   ),
   @SecurityScheme(
      type = SecuritySchemeType.APIKEY,
      in = SecuritySchemeIn.HEADER,
      name = "SessionHeader",
      paramName = "x-dr-session"
   )
})
@Tags({
   // The HMS and SRM configs use the same tag names, and only the descriptions differ.
   @Tag(name = "authentication", description = "APIs related to the authentication mechanism"),
   @Tag(name = "certificates", description = "APIs related to the vSphere Replication Server " +
                                             "appliance certificates management"),
   @Tag(name = "configuration", description = "APIs related to the configuration of " +
                                              "vSphere Replication Server service functionality"),
   @Tag(name = "network", description = "APIs related to the vSphere Replication Server " +
                                        "appliance network management"),
   @Tag(name = "appliance", description = "APIs related to the base vSphere Replication Server " +
                                          "appliance settings management"),
   @Tag(name = "updates", description = "APIs related to the vSphere Replication Server " +
                                        "appliance updates management"),
   @Tag(name = "services", description = "APIs related to the services management"),
   @Tag(name = "support-bundles", description = "APIs related to support bundle management"),
   @Tag(name = "tasks", description = "APIs related to the tasks management")
})
/**
 * ResourceConfig for the HBR endpoints.
 */
public class HbrConfigV2ResourceConfig extends BaseResourceConfig {
   public HbrConfigV2ResourceConfig() {
      // Both init calls run on every construction and before any register call, so the registrars
      // have run by the time the resources below are added.
      DrRequestHandlerRegistrar.init();
      DrResponseFactoryRegistrar.init();

      // Registering the definition class adds this product's OpenAPI document, with its own title,
      // to the application.
      register(HbrConfigApiDefinitionImpl.class);
      register(ApplianceApiImpl.class);
      register(SessionApiImpl.class);
      register(ServicesApiImpl.class);
      register(SupportBundlesApiImpl.class);
      register(TasksApiImpl.class);
   }

   @Override
   public ApiVersion getVersion() {
      return ApiVersion.V2;
   }

   @Override
   public String getProduct() {
      // All three config classes return the same product value and V2, so these overrides do not
      // tell them apart.
      return "configure";
   }
}
