/*
 * Builds a fresh NetworkMapping response entity or response list on each call, so callers never
 * share one container.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class NetworkMappingDrResponseFactory implements DrResponseFactory<NetworkMapping> {
    @Override
    public NetworkMappingDrResponseEntity createResponseEntity() {
        return new NetworkMappingDrResponseEntity();
    }
    
    @Override
    public NetworkMappingDrResponseList createResponseList() {
        return new NetworkMappingDrResponseList();
    }
    
}
