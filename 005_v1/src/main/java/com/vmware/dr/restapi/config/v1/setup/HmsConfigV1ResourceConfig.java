/*
 * Sets up the version 1 configuration REST API for the vSphere Replication Management Server. The
 * constructor first initialises the request handler and response factory registrars, then
 * registers the HMS API definition together with the appliance, session, services and tasks
 * resource classes. The class annotations add tag groups and the basic and session-header
 * authentication schemes to the OpenAPI document, and the getters report version V1 and product
 * name configure.
 */
package com.vmware.dr.restapi.config.v1.setup;

import com.vmware.dr.restapi.config.v1.handlers.DrRequestHandlerRegistrar;
import com.vmware.dr.restapi.config.v1.impl.ApplianceApiImpl;
import com.vmware.dr.restapi.config.v1.impl.ServicesApiImpl;
import com.vmware.dr.restapi.config.v1.impl.SessionApiImpl;
import com.vmware.dr.restapi.config.v1.impl.TasksApiImpl;
import com.vmware.dr.restapi.config.v1.models.DrResponseFactoryRegistrar;
import com.vmware.dr.restapi.infrastructure.jersey.BaseResourceConfig;
import com.vmware.dr.restapi.infrastructure.versioning.ApiVersion;

import io.swagger.v3.oas.annotations.enums.SecuritySchemeIn;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.security.SecurityScheme;
import io.swagger.v3.oas.annotations.security.SecuritySchemes;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

/**
 * Tag names are shared with the HBR and SRM configurations, and only the descriptions change.
 */
@Tags({
        @Tag(name="authentication",
                description="APIs related to the authentication mechanism"),
        @Tag(name="certificates",
                description="APIs related to the vSphere Replication appliance certificates management"),
        @Tag(name="configuration",
                description="APIs related to the configuration of vSphere Replication Management Server" +
                        " service functionality"),
        @Tag(name="network",
                description="APIs related to the vSphere Replication appliance network management"),
        @Tag(name="appliance",
                description="APIs related to the base vSphere Replication appliance settings management"),
        @Tag(name="updates",
                description="APIs related to the vSphere Replication appliance updates management"),
        @Tag(name="services",
                description="APIs related to the services management"),
        @Tag(name="tasks",
                description="APIs related to the tasks management")

})
@SecuritySchemes({
        // A request may carry HTTP basic credentials or a session value in the x-dr-session
        // header, and operations name these schemes BasicAuth and SessionHeader.
        @SecurityScheme(type = SecuritySchemeType.HTTP, name = "BasicAuth", scheme = "basic"),
        @SecurityScheme(type = SecuritySchemeType.APIKEY, in = SecuritySchemeIn.HEADER, name = "SessionHeader", paramName = "x-dr-session")
})
public class HmsConfigV1ResourceConfig extends BaseResourceConfig {

    // Registrar setup precedes resource registration and is repeated on every construction of this
    // class.
    public HmsConfigV1ResourceConfig() {
        DrRequestHandlerRegistrar.init();
        DrResponseFactoryRegistrar.init();
        // The HMS definition class is the only registration that differs from the HBR and SRM
        // configurations, and it gives the document its title.
        register(HmsConfigApiDefinitionImpl.class);
        register(ApplianceApiImpl.class);
        register(SessionApiImpl.class);
        register(ServicesApiImpl.class);
        register(TasksApiImpl.class);
    }

    // This enum value is distinct from the 1.0.0 version string set by HmsConfigApiDefinitionImpl.
    public ApiVersion getVersion() {
        return ApiVersion.V1;
    }

    // The same product name is returned by the HBR and SRM configurations too.
    @Override
    public String getProduct() {
        return "configure";
    }
}
