/*
 * Sets up the version 1 configuration REST API for Site Recovery Manager. The constructor
 * initialises the request handler and response factory registrars before registering the SRM API
 * definition and the appliance, session, services and tasks resource classes. The class
 * annotations contribute tag groups and two authentication schemes to the OpenAPI document, and
 * the getters report version V1 and product name configure.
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
 * These tag names are identical to those of the HBR and HMS configurations, so only the
 * descriptions differ.
 */
@Tags({
        @Tag(name="authentication",
                description="APIs related to the authentication mechanism"),
        @Tag(name="certificates",
                description="APIs related to the Site Recovery Manager appliance certificates management"),
        @Tag(name="configuration",
                description="APIs related to the configuration of Site Recovery Manager service functionality"),
        @Tag(name="network",
                description="APIs related to the Site Recovery Manager appliance network management"),
        @Tag(name="appliance",
                description="APIs related to the base Site Recovery Manager appliance settings management"),
        @Tag(name="updates",
                description="APIs related to the Site Recovery Manager appliance updates management"),
        @Tag(name="services",
                description="APIs related to the services management"),
        @Tag(name="tasks",
                description="APIs related to the tasks management")

})
@SecuritySchemes({
        // Clients send either HTTP basic credentials or a session value in the x-dr-session
        // header, referred to by operations as BasicAuth and SessionHeader.
        @SecurityScheme(type = SecuritySchemeType.HTTP, name = "BasicAuth", scheme = "basic"),
        @SecurityScheme(type = SecuritySchemeType.APIKEY, in = SecuritySchemeIn.HEADER, name = "SessionHeader", paramName = "x-dr-session")
})
public class SrmConfigV1ResourceConfig extends BaseResourceConfig {

    // The registrar init calls run before any resource is registered and again on every
    // construction.
    public SrmConfigV1ResourceConfig() {
        DrRequestHandlerRegistrar.init();
        DrResponseFactoryRegistrar.init();
        // Only this definition class differs from the HBR and HMS registrations, and it sets the
        // Site Recovery Manager title.
        register(SrmConfigApiDefinitionImpl.class);
        register(ApplianceApiImpl.class);
        register(SessionApiImpl.class);
        register(ServicesApiImpl.class);
        register(TasksApiImpl.class);
    }

    // Kept apart from the 1.0.0 string that SrmConfigApiDefinitionImpl writes into the document.
    public ApiVersion getVersion() {
        return ApiVersion.V1;
    }

    // The HBR and HMS configurations return the same product name.
    @Override
    public String getProduct() {
        return "configure";
    }
}
