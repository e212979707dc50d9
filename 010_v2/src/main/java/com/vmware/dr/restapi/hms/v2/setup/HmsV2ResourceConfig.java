/*
 * Sets up the version 2 REST application. The constructor initializes the request-handler and
 * response-factory registrars, then registers the API definition and five resource implementations
 * through the base resource config. The class-level annotations give the OpenAPI document five
 * tags and three security schemes, and the overrides report version V2 and product "vr".
 */
package com.vmware.dr.restapi.hms.v2.setup;

import com.vmware.dr.restapi.hms.v2.handlers.DrRequestHandlerRegistrar;
import com.vmware.dr.restapi.hms.v2.impl.InfoApiImpl;
import com.vmware.dr.restapi.hms.v2.impl.PairingsApiImpl;
import com.vmware.dr.restapi.hms.v2.impl.ReplicationServersApiImpl;
import com.vmware.dr.restapi.hms.v2.impl.SessionApiImpl;
import com.vmware.dr.restapi.hms.v2.impl.TasksApiImpl;
import com.vmware.dr.restapi.hms.v2.models.DrResponseFactoryRegistrar;
import com.vmware.dr.restapi.infrastructure.jersey.BaseResourceConfig;
import com.vmware.dr.restapi.infrastructure.versioning.ApiVersion;

import io.swagger.v3.oas.annotations.enums.SecuritySchemeIn;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.security.SecurityScheme;
import io.swagger.v3.oas.annotations.security.SecuritySchemes;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

@Tags({
   @Tag(name = "authentication", description = "Describes APIs related to authentication."),
   @Tag(name = "pairing", description = "To use vSphere Replication between two sites that are managed by different vCenter Servers, you must pair the sites. This will ensure that a connection is established between the vSphere Replication appliances. Using this API, you can perform all required configurations for enabling pairing."),
   @Tag(name = "server", description = "Describes APIs related to local server functionality."),
   @Tag(name = "tasks", description = "Describes APIs related to tasks polling and monitoring."),
   @Tag(name = "replication", description = "Describes APIs for monitoring and managing virtual machine replication.")
})
@SecuritySchemes({
   // The two HTTP basic schemes have identical settings and differ only by name, so operations can
   // refer to each one separately; the third scheme reads a key from the x-dr-session request
   // header.
   @SecurityScheme(type = SecuritySchemeType.HTTP, name = "BasicAuth", scheme = "basic"),
   @SecurityScheme(type = SecuritySchemeType.HTTP, name = "RemoteLoginBasicAuth", scheme = "basic"),
   @SecurityScheme(type = SecuritySchemeType.APIKEY, in = SecuritySchemeIn.HEADER, name = "SessionHeader",
                   paramName = "x-dr-session")
})
public class HmsV2ResourceConfig extends BaseResourceConfig {

   public HmsV2ResourceConfig() {
      // Both static init calls run before any class is registered, and they run again each time
      // this config is constructed.
      DrRequestHandlerRegistrar.init();
      DrResponseFactoryRegistrar.init();
      // The API definition is registered in the same application as the resources whose packages
      // it scans, even though @Hidden keeps it out of the document itself.
      register(ApiDefinitionImpl.class);
      register(InfoApiImpl.class);
      register(SessionApiImpl.class);
      register(PairingsApiImpl.class);
      register(ReplicationServersApiImpl.class);
      register(TasksApiImpl.class);
   }

   @Override
   public ApiVersion getVersion() {
      return ApiVersion.V2;
   }

   @Override
   public String getProduct() {
      return "vr";
   }
}
