/*
 * Names the vSphere Replication Server configuration API document and gives it version string
 * 1.0.0, reusing the package list and description file from ApiDefinitionImpl.
 */
package com.vmware.dr.restapi.config.v1.setup;

import io.swagger.v3.oas.annotations.Hidden;

/**
 * HBR Config API Definition Controller implementation
 */
@Hidden
public class HbrConfigApiDefinitionImpl extends ApiDefinitionImpl {
    @Override
    protected String getOpenApiTitle() {
        return "VMware vSphere Replication Server Configuration REST API";
    }

    @Override
    protected String getApiVersion() {
        return "1.0.0";
    }
}
