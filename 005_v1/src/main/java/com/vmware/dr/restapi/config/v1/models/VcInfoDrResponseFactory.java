/*
 * Supplies fresh VcInfo response containers, one entity or one list per call, for code working
 * through DrResponseFactory.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VcInfoDrResponseFactory
    implements DrResponseFactory<VcInfo> {

    @Override
    public VcInfoDrResponseEntity createResponseEntity() {
        return new VcInfoDrResponseEntity();
    }

    @Override
    public VcInfoDrResponseList createResponseList() {
        return new VcInfoDrResponseList();
    }
}
