/*
 * Names the Site Recovery Manager configuration API document and gives it version string 1.0.0,
 * reusing the package list and description file from ApiDefinitionImpl.
 */
package com.vmware.dr.restapi.config.v1.setup;

import io.swagger.v3.oas.annotations.Hidden;

/**
 * SRM Config API Definition Controller implementation
 */
@Hidden
public class SrmConfigApiDefinitionImpl extends ApiDefinitionImpl {
    @Override
    protected String getOpenApiTitle() {
        return "VMware Site Recovery Manager Configuration REST API";
    }

    @Override
    protected String getApiVersion() {
        return "1.0.0";
    }
}
