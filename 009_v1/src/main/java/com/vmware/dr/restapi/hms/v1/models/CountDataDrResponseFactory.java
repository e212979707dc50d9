/*
 * Supplies CountData response wrappers, creating a new single-entity object or a new list object
 * on every call, with no state shared between them.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class CountDataDrResponseFactory
        implements DrResponseFactory<com.vmware.dr.restapi.hms.v1.models.CountData> {

    @Override
    public CountDataDrResponseEntity createResponseEntity() {
        return new CountDataDrResponseEntity();
    }

    @Override
    public CountDataDrResponseList createResponseList() {
        return new CountDataDrResponseList();
    }
}
