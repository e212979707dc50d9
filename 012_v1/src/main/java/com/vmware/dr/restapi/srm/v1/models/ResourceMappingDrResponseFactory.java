/*
 * Gives the response layer new, empty ResourceMapping containers, one entity or one list per call,
 * and keeps no state between calls.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ResourceMappingDrResponseFactory implements DrResponseFactory<ResourceMapping> {
    @Override
    public ResourceMappingDrResponseEntity createResponseEntity() {
        return new ResourceMappingDrResponseEntity();
    }

    @Override
    public ResourceMappingDrResponseList createResponseList() {
        return new ResourceMappingDrResponseList();
    }
}
