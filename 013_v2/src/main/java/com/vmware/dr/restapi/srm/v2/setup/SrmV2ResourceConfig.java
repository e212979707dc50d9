/*
 * Builds the resource configuration for version 2 of the REST API. The constructor first runs the
 * request-handler and response-factory registrars, then registers the OpenAPI definition class,
 * then every v2 endpoint implementation. The tags and security schemes on the class declare, once,
 * the names that operations in the generated spec can refer to. getVersion and getProduct identify
 * this configuration by the fixed values ApiVersion.V2 and "srm".
 */
package com.vmware.dr.restapi.srm.v2.setup;

import com.vmware.dr.restapi.infrastructure.jersey.BaseResourceConfig;
import com.vmware.dr.restapi.infrastructure.versioning.ApiVersion;
import com.vmware.dr.restapi.srm.v2.handlers.DrRequestHandlerRegistrar;
import com.vmware.dr.restapi.srm.v2.impl.InventoryMappingsApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.PairingsImpl;
import com.vmware.dr.restapi.srm.v2.impl.ProtectionGroupFoldersApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.ProtectionGroupVmsApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.ProtectionGroupsApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.RecoveryManagementApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.RecoveryManagementReportingApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.RecoveryPlanFoldersApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.RecoveryPlanReportingApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.RecoveryPlanStepsApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.RecoveryPlanVmsApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.ReplicationManagementApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.ServerApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.SessionApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.SrmManagementApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.TasksApiImpl;
import com.vmware.dr.restapi.srm.v2.impl.VcApiImpl;
import com.vmware.dr.restapi.srm.v2.models.DrResponseFactoryRegistrar;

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
         @Tag(name = "vcenters", description = "APIs related to the vCenter Server functionality"),
         @Tag(name = "tasks", description = "APIs related to the tasks management"),
         @Tag(name = "replication", description = "APIs related to the replication management"),
         @Tag(name = "protection", description = "APIs related to the protection management"),
         @Tag(name = "recovery", description = "APIs related to the recovery management"),
         @Tag(name = "inventory-mappings", description = "APIs related to the inventory mappings functionality") })
@SecuritySchemes(value = {
         @SecurityScheme(type = SecuritySchemeType.HTTP, name = "BasicAuth", scheme = "basic"),
         @SecurityScheme(type = SecuritySchemeType.HTTP, name = "RemoteLoginBasicAuth", scheme = "basic"),
         @SecurityScheme(type = SecuritySchemeType.APIKEY, in = SecuritySchemeIn.HEADER,
                  name = "SessionHeader", paramName = "x-dr-session") })
public class SrmV2ResourceConfig extends BaseResourceConfig {

   public SrmV2ResourceConfig() {
      // The two registrar init calls come first, so whatever they set up is already in place
      // before any endpoint class is registered.
      DrRequestHandlerRegistrar.init();
      DrResponseFactoryRegistrar.init();

      // Registered in the same way as an endpoint; it points spec scanning at the v2 package.
      register(ApiDefinitionImpl.class);

      // Endpoints are registered as classes, so the container creates the instances; a v2 endpoint
      // missing from this list is not served.
      register(InventoryMappingsApiImpl.class);
      register(PairingsImpl.class);
      register(ProtectionGroupFoldersApiImpl.class);
      register(ProtectionGroupsApiImpl.class);
      register(ProtectionGroupVmsApiImpl.class);
      register(RecoveryManagementApiImpl.class);
      register(RecoveryManagementReportingApiImpl.class);
      register(RecoveryPlanFoldersApiImpl.class);
      register(RecoveryPlanReportingApiImpl.class);
      register(RecoveryPlanStepsApiImpl.class);
      register(RecoveryPlanVmsApiImpl.class);
      register(ReplicationManagementApiImpl.class);
      register(ServerApiImpl.class);
      register(SessionApiImpl.class);
      register(SrmManagementApiImpl.class);
      register(TasksApiImpl.class);
      register(VcApiImpl.class);
   }

   // Fixed to V2 no matter which endpoints are registered above.
   @Override
   public ApiVersion getVersion() {
      return ApiVersion.V2;
   }

   @Override
   public String getProduct() {
      return "srm";
   }
}
