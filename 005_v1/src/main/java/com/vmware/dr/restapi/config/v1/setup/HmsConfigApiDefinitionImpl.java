/*
 * Names the vSphere Replication Management Server configuration API document and gives it version
 * string 1.0.0, reusing the package list and description file from ApiDefinitionImpl.
 */
package com.vmware.dr.restapi.config.v1.setup;

import io.swagger.v3.oas.annotations.Hidden;

/**
 * HMS Config API Definition Controller implementation
 */
@Hidden
public class HmsConfigApiDefinitionImpl extends ApiDefinitionImpl {
    @Override
    protected String getOpenApiTitle() {
        return "VMware vSphere Replication Management Server Configuration REST API";
    }

    @Override
    protected String getApiVersion() {
        return "1.0.0";
    }
}
