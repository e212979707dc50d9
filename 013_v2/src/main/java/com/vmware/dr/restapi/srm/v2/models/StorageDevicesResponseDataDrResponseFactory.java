/*
 * Builds new typed response containers for device discovery reports: either a single entity with a
 * _meta slot or an empty list wrapper. Each call returns a fresh instance, typed as the concrete
 * subclass.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class StorageDevicesResponseDataDrResponseFactory
    implements DrResponseFactory<StorageDevicesResponseData> {

    @Override
    public StorageDevicesResponseDataDrResponseEntity createResponseEntity() {
        return new StorageDevicesResponseDataDrResponseEntity();
    }

    @Override
    public StorageDevicesResponseDataDrResponseList createResponseList() {
        return new StorageDevicesResponseDataDrResponseList();
    }

}
