/*
 * Builds new typed response containers for storage adapter details: either a single entity with a
 * _meta slot or an empty list wrapper. Each call returns a fresh instance, and the covariant
 * return types spare callers a cast.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class StorageAdapterDetailsDrResponseFactory
    implements DrResponseFactory<StorageAdapterDetails> {

    @Override
    public StorageAdapterDetailsDrResponseEntity createResponseEntity() {
        return new StorageAdapterDetailsDrResponseEntity();
    }

    @Override
    public StorageAdapterDetailsDrResponseList createResponseList() {
        return new StorageAdapterDetailsDrResponseList();
    }

}
