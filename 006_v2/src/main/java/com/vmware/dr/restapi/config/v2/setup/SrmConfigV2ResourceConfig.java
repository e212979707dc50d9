/*
 * Builds the Jersey application for the SRM configuration endpoints. The constructor calls the two
 * registrar init methods, then registers the SRM OpenAPI definition and six resource
 * implementations. The class annotations add security schemes and tag descriptions to the
 * generated document. The overrides report API version V2 and the product name configure.
 */
package com.vmware.dr.restapi.config.v2.setup;

import com.vmware.dr.restapi.config.v2.handlers.DrRequestHandlerRegistrar;
import com.vmware.dr.restapi.config.v2.impl.ApplianceApiImpl;
import com.vmware.dr.restapi.config.v2.impl.ServicesApiImpl;
import com.vmware.dr.restapi.config.v2.impl.SessionApiImpl;
import com.vmware.dr.restapi.config.v2.impl.StorageReplicationAdaptersImpl;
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
 * Two alternative schemes: HTTP basic named BasicAuth, and an API key in the x-dr-session header
 * named SessionHeader.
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
   // Same tags as the HBR and HMS configs plus storage-replication-adapters, which matches the
   // extra resource registered only here.
   @Tag(name = "authentication", description = "APIs related to the authentication mechanism"),
   @Tag(name = "certificates", description = "APIs related to the Site Recovery Manager appliance certificates management"),
   @Tag(name = "configuration", description = "APIs related to the configuration of Site Recovery Manager service functionality"),
   @Tag(name = "network", description = "APIs related to the Site Recovery Manager appliance network management"),
   @Tag(name = "appliance", description = "APIs related to the base Site Recovery Manager appliance settings management"),
   @Tag(name = "updates", description = "APIs related to the Site Recovery Manager appliance updates management"),
   @Tag(name = "services", description = "APIs related to the services management"),
   @Tag(name = "support-bundles", description = "APIs related to support bundle management"),
   @Tag(name = "storage-replication-adapters", description = "APIs related to storage replication adapters management"),
   @Tag(name = "tasks", description = "APIs related to the tasks management")
})
/**
 * ResourceConfig for the SRM endpoints.
 */
public class SrmConfigV2ResourceConfig extends BaseResourceConfig {
   public SrmConfigV2ResourceConfig() {
      // The init calls run before any register call, on every construction.
      DrRequestHandlerRegistrar.init();
      DrResponseFactoryRegistrar.init();

      register(SrmConfigApiDefinitionImpl.class);
      register(ApplianceApiImpl.class);
      register(SessionApiImpl.class);
      register(ServicesApiImpl.class);
      register(SupportBundlesApiImpl.class);
      // Registered only in this config, so the storage replication adapter endpoints exist for SRM
      // alone.
      register(StorageReplicationAdaptersImpl.class);
      register(TasksApiImpl.class);
   }

   // Shares version V2 and product configure with the HBR and HMS configs.
   @Override
   public ApiVersion getVersion() {
      return ApiVersion.V2;
   }

   @Override
   public String getProduct() {
      return "configure";
   }
}
