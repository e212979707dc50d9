/*
 * Gives the generic response layer its VmDisk types: each call returns a new, empty entity or list
 * object, so callers never share an instance.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VmDiskDrResponseFactory implements DrResponseFactory<VmDisk> {

    @Override
    public VmDiskDrResponseEntity createResponseEntity() {
        return new VmDiskDrResponseEntity();
    }

    @Override
    public VmDiskDrResponseList createResponseList() {
        return new VmDiskDrResponseList();
    }

}
