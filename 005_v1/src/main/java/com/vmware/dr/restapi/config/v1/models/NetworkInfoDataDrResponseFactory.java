/*
 * Supplies response containers for NetworkInfoData: each call builds a fresh, empty entity or
 * list, with return types narrowed from the DrResponseFactory interface to the concrete classes in
 * this package.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class NetworkInfoDataDrResponseFactory implements DrResponseFactory<com.vmware.dr.restapi.config.v1.models.NetworkInfoData> {

    @Override
    public com.vmware.dr.restapi.config.v1.models.NetworkInfoDataDrResponseEntity createResponseEntity() {
        return new com.vmware.dr.restapi.config.v1.models.NetworkInfoDataDrResponseEntity();
    }

    @Override
    public com.vmware.dr.restapi.config.v1.models.NetworkInfoDataDrResponseList createResponseList() {
        return new com.vmware.dr.restapi.config.v1.models.NetworkInfoDataDrResponseList();
    }

}
