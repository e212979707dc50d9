/*
 * Hands the response layer new wrappers for ProtectionGroupVmInfo results: a
 * ProtectionGroupVmInfoDrResponseEntity for one item and a ProtectionGroupVmInfoDrResponseList for
 * many, built fresh on every call.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ProtectionGroupVmInfoDrResponseFactory implements DrResponseFactory<ProtectionGroupVmInfo> {

    @Override
    public ProtectionGroupVmInfoDrResponseEntity createResponseEntity() {
        return new ProtectionGroupVmInfoDrResponseEntity();
    }

    @Override
    public ProtectionGroupVmInfoDrResponseList createResponseList() {
        return new ProtectionGroupVmInfoDrResponseList();
    }

}
