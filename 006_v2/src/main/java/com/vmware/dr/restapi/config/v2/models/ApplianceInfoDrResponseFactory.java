/*
 * Creates empty appliance response wrappers, either a single entity or a list, each typed to
 * ApplianceInfo through DrResponseFactory.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ApplianceInfoDrResponseFactory implements DrResponseFactory<ApplianceInfo> {
    @Override
    public ApplianceInfoDrResponseEntity createResponseEntity() {
        return new ApplianceInfoDrResponseEntity();
    }

    @Override
    public ApplianceInfoDrResponseList createResponseList() {
        return new ApplianceInfoDrResponseList();
    }
}
