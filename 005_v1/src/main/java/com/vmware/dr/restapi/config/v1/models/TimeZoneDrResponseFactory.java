/*
 * Builds the entity and list wrappers for TimeZone responses; every call returns a fresh, empty
 * instance, so nothing is shared.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class TimeZoneDrResponseFactory implements DrResponseFactory<TimeZone> {

    @Override
    public TimeZoneDrResponseEntity createResponseEntity() {
        return new TimeZoneDrResponseEntity();
    }

    @Override
    public TimeZoneDrResponseList createResponseList() {
        return new TimeZoneDrResponseList();
    }
}
