/*
 * Implements DrResponseFactory for storage policy mappings. Every call returns a new
 * StoragePolicyMappingDrResponseEntity or StoragePolicyMappingDrResponseList, so callers never
 * share one instance.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class StoragePolicyMappingDrResponseFactory implements
                                                          DrResponseFactory<StoragePolicyMapping> {

    @Override
    public StoragePolicyMappingDrResponseEntity createResponseEntity() {
        return new StoragePolicyMappingDrResponseEntity();
    }


    @Override
    public StoragePolicyMappingDrResponseList createResponseList() {
        return new StoragePolicyMappingDrResponseList();
    }
}
