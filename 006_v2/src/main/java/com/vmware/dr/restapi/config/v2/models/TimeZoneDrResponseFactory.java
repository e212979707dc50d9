/*
 * Implements DrResponseFactory for TimeZone by returning a new, empty entity or list on every
 * call. Nothing is cached, so callers never share an instance.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/** Factory Class to instantiate a preconfigured instance of {@code TimeZoneDrResponseEntity} or {@code TimeZoneDrResponseList} **/
public final class TimeZoneDrResponseFactory
        
        implements DrResponseFactory<com.vmware.dr.restapi.config.v2.models.TimeZone> {

    @Override
    public TimeZoneDrResponseEntity createResponseEntity() {
        return new TimeZoneDrResponseEntity();
    }

    @Override
    public TimeZoneDrResponseList createResponseList() {
        return new TimeZoneDrResponseList();
    }

}
