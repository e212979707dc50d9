/*
 * Builds new network mapping response wrappers on demand: createResponseEntity returns a fresh
 * NetworkMappingDrResponseEntity, and createResponseList returns a fresh
 * NetworkMappingDrResponseList, never a shared instance.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/** Entity response factory for {@link NetworkMapping}. */
public final class NetworkMappingDrResponseFactory
        implements DrResponseFactory<NetworkMapping> {
    @Override public NetworkMappingDrResponseEntity createResponseEntity() {
        return new NetworkMappingDrResponseEntity();
    }
    @Override public NetworkMappingDrResponseList createResponseList() {
        return new NetworkMappingDrResponseList();
    }
}
