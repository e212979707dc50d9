/*
 * Creates response containers for NetworkInterfaceInfo; both methods return a new, empty instance
 * on every call, typed as the concrete entity and list classes rather than the interface's wider
 * types.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class NetworkInterfaceInfoDrResponseFactory implements DrResponseFactory<com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfo> {

    @Override
    public com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfoDrResponseEntity createResponseEntity() {
        return new com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfoDrResponseEntity();
    }

    @Override
    public com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfoDrResponseList createResponseList() {
        return new com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfoDrResponseList();
    }

}
