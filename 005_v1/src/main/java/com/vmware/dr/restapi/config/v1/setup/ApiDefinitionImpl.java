/*
 * Points OpenAPI generation for the configuration API at one resource package and one Markdown
 * description file, leaving title and version to the product subclasses.
 */
package com.vmware.dr.restapi.config.v1.setup;

import com.vmware.dr.restapi.infrastructure.jersey.endpoints.openApi.ApiDefinitionBase;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Config API Definition Controller implementation
 */
@Hidden
public class ApiDefinitionImpl extends ApiDefinitionBase {
    /**
     * Only the v1 config package is listed.
     */
    @Override
    protected Set<String> getOpenApiResourcePackages() {
        return Stream.of("com.vmware.dr.restapi.config.v1").collect(Collectors.toSet());
    }

    /**
     * None of the three product subclasses overrides this, so they all share one description file.
     */
    @Override
    protected String getOpenApiDescriptionFile() {
        return "getting-started-config.MD";
    }
}
