/*
 * Builds the Jersey application for the HMS configuration endpoints. The constructor runs the two
 * registrar init methods, then registers the HMS OpenAPI definition and five resource
 * implementations. The class annotations add security schemes and tag descriptions to the
 * generated document. The overrides give API version V2 and the product name configure, exactly as
 * the HBR config does.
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
 * Advertises two alternative schemes: HTTP basic as BasicAuth, and an API key carried in the
 * x-dr-session request header as SessionHeader.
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
   // Tag names match the HBR config one for one; only the description wording differs.
   @Tag(name = "authentication", description = "APIs related to the authentication mechanism"),
   @Tag(name = "certificates", description = "APIs related to the vSphere Replication " +
                                             "appliance certificates management"),
   @Tag(name = "configuration", description = "APIs related to the configuration of " +
                                              "vSphere Replication Management Server service functionality"),
   @Tag(name = "network", description = "APIs related to the vSphere Replication " +
                                        "appliance network management"),
   @Tag(name = "appliance", description = "APIs related to the base vSphere Replication " +
                                          "appliance settings management"),
   @Tag(name = "updates", description = "APIs related to the vSphere Replication " +
                                        "appliance updates management"),
   @Tag(name = "services", description = "APIs related to the services management"),
   @Tag(name = "support-bundles", description = "APIs related to support bundle management"),
   @Tag(name = "tasks", description = "APIs related to the tasks management")
})
/**
 * ResourceConfig for the HMS endpoints.
 */
public class HmsConfigV2ResourceConfig extends BaseResourceConfig {
   public HmsConfigV2ResourceConfig() {
      // Both init calls come before any register call and repeat on every construction of this
      // class.
      DrRequestHandlerRegistrar.init();
      DrResponseFactoryRegistrar.init();

      // The only registration that differs from the HBR config: it selects the HMS title for the
      // OpenAPI document.
      register(HmsConfigApiDefinitionImpl.class);
      register(ApplianceApiImpl.class);
      register(SessionApiImpl.class);
      register(ServicesApiImpl.class);
      register(SupportBundlesApiImpl.class);
      register(TasksApiImpl.class);
   }

   // Returns the same version and product as the other two configs, so neither value distinguishes
   // HMS.
   @Override
   public ApiVersion getVersion() {
      return ApiVersion.V2;
   }

   @Override
   public String getProduct() {
      return "configure";
   }
}
