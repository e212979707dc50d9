/*
 * Gives the generic response layer its VmDiskSeedInformation types: each call returns a new, empty
 * entity or list object, so no instance is shared between responses.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VmDiskSeedInformationDrResponseFactory implements DrResponseFactory<VmDiskSeedInformation> {

    @Override
    public VmDiskSeedInformationDrResponseEntity createResponseEntity() {
        return new VmDiskSeedInformationDrResponseEntity();
    }

    @Override
    public VmDiskSeedInformationDrResponseList createResponseList() {
        return new VmDiskSeedInformationDrResponseList();
    }

}
