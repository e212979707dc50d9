/*
 * Creates the IPMapping response containers; every call returns a new entity or list instance, so
 * nothing is shared between responses.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class IPMappingDrResponseFactory implements DrResponseFactory<IPMapping> {
    @Override
    public IPMappingDrResponseEntity createResponseEntity() {
        return new IPMappingDrResponseEntity();
    }

    @Override
    public IPMappingDrResponseList createResponseList() {
        return new IPMappingDrResponseList();
    }
}
