/*
 * Builds the resource configuration for version 1 of the srm REST API, which ServletInitializer
 * mounts in an SRM deployment. The constructor first runs the request-handler and
 * response-factory registrars, then registers the OpenAPI definition class, then every v1
 * endpoint implementation. The tags and security schemes on the class declare, once, the names
 * that the v1 operations refer to. getVersion and getProduct identify this configuration by the
 * fixed values ApiVersion.V1 and "srm".
 */
package com.vmware.dr.restapi.srm.v1.setup;

import com.vmware.dr.restapi.infrastructure.jersey.BaseResourceConfig;
import com.vmware.dr.restapi.infrastructure.versioning.ApiVersion;
import com.vmware.dr.restapi.srm.v1.handlers.DrRequestHandlerRegistrar;
import com.vmware.dr.restapi.srm.v1.impl.ProtectionGroupsApiImpl;
import com.vmware.dr.restapi.srm.v1.impl.RecoveryManagementReportingApiImpl;
import com.vmware.dr.restapi.srm.v1.impl.RecoveryPlanReportingApiImpl;
import com.vmware.dr.restapi.srm.v1.impl.RecoveryPlanVmsApiImpl;
import com.vmware.dr.restapi.srm.v1.impl.ReplicationManagementApiImpl;
import com.vmware.dr.restapi.srm.v1.impl.ServerApiImpl;
import com.vmware.dr.restapi.srm.v1.impl.SessionApiImpl;
import com.vmware.dr.restapi.srm.v1.impl.SrmManagementApiImpl;
import com.vmware.dr.restapi.srm.v1.impl.TasksApiImpl;
import com.vmware.dr.restapi.srm.v1.models.DrResponseFactoryRegistrar;

import io.swagger.v3.oas.annotations.enums.SecuritySchemeIn;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.security.SecurityScheme;
import io.swagger.v3.oas.annotations.security.SecuritySchemes;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

/**
 * Operations that carry one of these tag names are grouped under it in the spec, with the
 * description given here.
 */
@Tags(value = {
         @Tag(name = "authentication", description = "APIs related to the authentication mechanism"),
         @Tag(name = "pairing", description = "APIs related to the pairing functionality"),
         @Tag(name = "server", description = "APIs related to the local server functionality"),
         @Tag(name = "tasks", description = "APIs related to the tasks management"),
         @Tag(name = "replication", description = "APIs related to the replication management"),
         @Tag(name = "protection", description = "APIs related to the protection management"),
         @Tag(name = "recovery", description = "APIs related to the recovery management") })
@SecuritySchemes(value = {
         @SecurityScheme(type = SecuritySchemeType.HTTP, name = "BasicAuth", scheme = "basic"),
         @SecurityScheme(type = SecuritySchemeType.APIKEY, in = SecuritySchemeIn.HEADER,
                  name = "SessionHeader", paramName = "x-dr-session") })
public class SrmV1ResourceConfig extends BaseResourceConfig {

   public SrmV1ResourceConfig() {
      // The two registrar init calls come first, so whatever they set up is already in place
      // before any endpoint class is registered.
      DrRequestHandlerRegistrar.init();
      DrResponseFactoryRegistrar.init();

      // Registered in the same way as an endpoint; it points spec scanning at the v1 package.
      register(ApiDefinitionImpl.class);

      // Endpoints are registered as classes, so the container creates the instances; a v1 endpoint
      // missing from this list is not served.
      register(ProtectionGroupsApiImpl.class);
      register(RecoveryManagementReportingApiImpl.class);
      register(RecoveryPlanReportingApiImpl.class);
      register(RecoveryPlanVmsApiImpl.class);
      register(ReplicationManagementApiImpl.class);
      register(ServerApiImpl.class);
      register(SessionApiImpl.class);
      register(SrmManagementApiImpl.class);
      register(TasksApiImpl.class);
   }

   // Fixed to V1 no matter which endpoints are registered above.
   @Override
   public ApiVersion getVersion() {
      return ApiVersion.V1;
   }

   @Override
   public String getProduct() {
      return "srm";
   }
}
