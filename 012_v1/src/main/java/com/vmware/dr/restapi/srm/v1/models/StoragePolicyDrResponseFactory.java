/*
 * Implements DrResponseFactory for storage policies, creating a new, empty response entity or
 * response list on every call, so no two callers share an instance.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class StoragePolicyDrResponseFactory implements
                                                          DrResponseFactory<StoragePolicy> {

    @Override
    public StoragePolicyDrResponseEntity createResponseEntity() {
        return new StoragePolicyDrResponseEntity();
    }


    @Override
    public StoragePolicyDrResponseList createResponseList() {
        return new StoragePolicyDrResponseList();
    }
}
