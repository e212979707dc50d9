/*
 * The Jersey configuration of the vr API, version 1: runs the version 1 handler and response
 * factory registrars and mounts the version 1 endpoints with the API definition, in the form of
 * the version 2 configuration.
 */
package com.vmware.dr.restapi.hms.v1.setup;

import com.vmware.dr.restapi.hms.v1.handlers.DrRequestHandlerRegistrar;
import com.vmware.dr.restapi.hms.v1.impl.InfoApiImpl;
import com.vmware.dr.restapi.hms.v1.impl.PairingsApiImpl;
import com.vmware.dr.restapi.hms.v1.impl.ReplicationServersApiImpl;
import com.vmware.dr.restapi.hms.v1.impl.SessionApiImpl;
import com.vmware.dr.restapi.hms.v1.impl.TasksApiImpl;
import com.vmware.dr.restapi.hms.v1.models.DrResponseFactoryRegistrar;
import com.vmware.dr.restapi.infrastructure.jersey.BaseResourceConfig;
import com.vmware.dr.restapi.infrastructure.versioning.ApiVersion;

import io.swagger.v3.oas.annotations.enums.SecuritySchemeIn;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.security.SecurityScheme;
import io.swagger.v3.oas.annotations.security.SecuritySchemes;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

/**
 * Operations tagged with one of these names are grouped under it in the generated OpenAPI
 * document, with this description.
 */
@Tags({
   @Tag(name = "authentication", description = "Describes APIs related to authentication."),
   @Tag(name = "pairing", description = "To use vSphere Replication between two sites that are managed by different vCenter Servers, you must pair the sites. This will ensure that a connection is established between the vSphere Replication appliances. Using this API, you can perform all required configurations for enabling pairing."),
   @Tag(name = "server", description = "Describes APIs related to local server functionality."),
   @Tag(name = "tasks", description = "Describes APIs related to tasks polling and monitoring."),
   @Tag(name = "replication", description = "Describes APIs for monitoring and managing virtual machine replication.")
})
@SecuritySchemes({
   // This declares two HTTP basic schemes and one API-key scheme, which is sent in the
   // x-dr-session request header. Operations pick a scheme by its name.
   @SecurityScheme(type = SecuritySchemeType.HTTP, name = "BasicAuth", scheme = "basic"),
   @SecurityScheme(type = SecuritySchemeType.HTTP, name = "RemoteLoginBasicAuth", scheme = "basic"),
   @SecurityScheme(type = SecuritySchemeType.APIKEY, in = SecuritySchemeIn.HEADER, name = "SessionHeader",
                   paramName = "x-dr-session")
})
public class HmsV1ResourceConfig extends BaseResourceConfig {

   public HmsV1ResourceConfig() {
      // Both registrars run while the configuration is built. This means the registry lookups that
      // resource classes such as InfoApiImpl make at request time, for example for "getVrInfo",
      // find their handlers.
      DrRequestHandlerRegistrar.init();
      DrResponseFactoryRegistrar.init();
      // The definition class is registered alongside the endpoint classes, but its @Hidden
      // annotation keeps it out of the generated document.
      register(ApiDefinitionImpl.class);
      register(InfoApiImpl.class);
      register(SessionApiImpl.class);
      register(PairingsApiImpl.class);
      register(ReplicationServersApiImpl.class);
      register(TasksApiImpl.class);
   }

   // This configuration serves version 1 only. Version 2 has a configuration of its own.
   @Override
   public ApiVersion getVersion() {
      return ApiVersion.V1;
   }

   @Override
   public String getProduct() {
      // This product name is the same "vr" module named in the ApiEndpointHandler annotations of
      // this version's handlers.
      return "vr";
   }
}
