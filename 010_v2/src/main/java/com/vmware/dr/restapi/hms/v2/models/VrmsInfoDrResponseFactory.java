/*
 * Gives the generic response layer its VrmsInfo types: each call returns a new, empty entity or
 * list object.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VrmsInfoDrResponseFactory implements DrResponseFactory<VrmsInfo> {

    @Override
    public VrmsInfoDrResponseEntity createResponseEntity() {
        return new VrmsInfoDrResponseEntity();
    }

    @Override
    public VrmsInfoDrResponseList createResponseList() {
        return new VrmsInfoDrResponseList();
    }

}
