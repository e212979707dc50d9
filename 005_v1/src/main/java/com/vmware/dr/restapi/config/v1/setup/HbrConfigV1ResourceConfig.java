/*
 * Sets up the version 1 configuration REST API for the vSphere Replication Server. The constructor
 * initialises the request handler and response factory registrars, then registers the API
 * definition and the appliance, session, services and tasks resource classes with this
 * configuration. The class annotations add tag groups and two authentication schemes to the
 * OpenAPI document, and the getters report version V1 and product name configure.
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
 * Tag names match those of the HMS and SRM configurations; only the descriptions name the product.
 */
@Tags({
        @Tag(name="authentication",
                description="APIs related to the authentication mechanism"),
        @Tag(name="certificates",
                description="APIs related to the vSphere Replication Server appliance certificates management"),
        @Tag(name="configuration",
                description="APIs related to the configuration of vSphere Replication Server service functionality"),
        @Tag(name="network",
                description="APIs related to the vSphere Replication Server appliance network management"),
        @Tag(name="appliance",
                description="APIs related to the base vSphere Replication Server appliance settings management"),
        @Tag(name="updates",
                description="APIs related to the vSphere Replication Server appliance updates management"),
        @Tag(name="services",
                description="APIs related to the services management"),
        @Tag(name="tasks",
                description="APIs related to the tasks management")

})
@SecuritySchemes({
        // Clients authenticate either with HTTP basic credentials or with a session value sent in
        // the x-dr-session request header, and operations refer to these schemes by the names
        // BasicAuth and SessionHeader.
        @SecurityScheme(type = SecuritySchemeType.HTTP, name = "BasicAuth", scheme = "basic"),
        @SecurityScheme(type = SecuritySchemeType.APIKEY, in = SecuritySchemeIn.HEADER, name = "SessionHeader", paramName = "x-dr-session")
})
public class HbrConfigV1ResourceConfig extends BaseResourceConfig {

    // Both registrar init calls come before any register call and run again each time this class
    // is constructed.
    public HbrConfigV1ResourceConfig() {
        DrRequestHandlerRegistrar.init();
        DrResponseFactoryRegistrar.init();
        // The HMS and SRM configurations register the same four resource classes; only this
        // definition class differs, and it sets the document title.
        register(HbrConfigApiDefinitionImpl.class);
        register(ApplianceApiImpl.class);
        register(SessionApiImpl.class);
        register(ServicesApiImpl.class);
        register(TasksApiImpl.class);
    }

    // The enum value is separate from the 1.0.0 string that the definition class puts in the
    // document.
    public ApiVersion getVersion() {
        return ApiVersion.V1;
    }

    // The HMS and SRM configurations return the same product name, so it does not tell the three
    // apart.
    @Override
    public String getProduct() {
        return "configure";
    }
}
