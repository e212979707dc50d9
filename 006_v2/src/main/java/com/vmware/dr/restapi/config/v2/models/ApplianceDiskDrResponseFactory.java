/*
 * Creates empty disk response wrappers, either a single entity or a list, each typed to
 * ApplianceDisk through DrResponseFactory.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ApplianceDiskDrResponseFactory implements DrResponseFactory<ApplianceDisk> {
    @Override
    public ApplianceDiskDrResponseEntity createResponseEntity() {
        return new ApplianceDiskDrResponseEntity();
    }

    @Override
    public ApplianceDiskDrResponseList createResponseList() {
        return new ApplianceDiskDrResponseList();
    }
}
